/*
 * Prints a one-line summary of resources from the built package as Robolectric loads it. The names
 * come from the names system property, or, when that is blank, from every field of every nested R
 * class. Each name is looked up by identifier and described by its type: colors as hex values,
 * styles by whether they float, anything else as a drawable's class and size.
 */
package com.google.android.inputmethod.latin.overlay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, left out of the plain test run: loads the built package as its host would and prints
 * each resource named in -Dnames (type/name, split by spaces or commas), or every entry of R.java.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintResources {
    @Test
    public void print() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        List<String> names = new ArrayList<>();
        // An unset property defaults to empty, which selects every R entry.
        String given = System.getProperty("names", "").trim();
        if (given.isEmpty()) {
            for (Class<?> type : R.class.getClasses()) {
                for (Field field : type.getFields()) {
                    names.add(type.getSimpleName() + "/" + field.getName());
                }
            }
        } else {
            // Runs of whitespace or commas split the list, so "color/a, drawable/b" gives two
            // names.
            names.addAll(Arrays.asList(given.split("[\\s,]+")));
        }
        for (String name : names) {
            // With a null type, the name must carry it as "type/name"; 0 means no match.
            int id = res.getIdentifier(name, null, context.getPackageName());
            // The id is printed as eight zero-padded hex digits.
            System.out.println(id == 0 ? name + ": not found"
                    : String.format("%s 0x%08x %s", name, id, describe(res, id)));
        }
    }

    private static String describe(Resources res, int id) {
        switch (res.getResourceTypeName(id)) {
            case "color":
                ColorStateList colors = res.getColorStateList(id, null);
                // A list that is not stateful has one color, so it is printed alone.
                if (!colors.isStateful()) {
                    return hex(colors.getDefaultColor());
                }
                // The same enabled-and-pressed set the tests use.
                int[] pressed = {android.R.attr.state_enabled, android.R.attr.state_pressed};
                return "default " + hex(colors.getDefaultColor())
                        + ", pressed " + hex(colors.getColorForState(pressed, 0));
            case "style":
                Resources.Theme theme = res.newTheme();
                theme.applyStyle(id, true);
                TypedArray floating = theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating});
                boolean floats = floating.getBoolean(0, false);
                // The array is read before it is recycled.
                floating.recycle();
                return floats ? "floats" : "does not float";
            default:
                // Every other type is taken to be a drawable; the intrinsic size is -1 for
                // drawables without one.
                Drawable drawable = res.getDrawable(id, null);
                return drawable.getClass().getSimpleName()
                        + " " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
        }
    }

    private static String hex(int color) {
        // Prints all four ARGB bytes, alpha first, e.g. 0xFF000000 becomes #FF000000.
        return String.format("#%08X", color);
    }
}
