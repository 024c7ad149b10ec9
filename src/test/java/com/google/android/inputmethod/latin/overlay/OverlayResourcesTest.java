/*
 * Checks the resource package Robolectric loads as the application against the generated R class.
 * One test walks every nested R type by reflection, maps each field's id back to its name and
 * loads the value as a color, a style or a drawable. The others check that state lists pick the
 * right color per state, that only the dialog theme floats, and that the manifest icon is the
 * launcher mipmap. Shared helpers resolve a color list under a state set and build a theme from
 * one style.
 */
package com.google.android.inputmethod.latin.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loads the resource APK that aapt built as the application, and resolves R.java against it. */
@RunWith(RobolectricTestRunner.class)
public class OverlayResourcesTest {
    /**
     * State sets passed to getColorForState; a list picks its first item whose required states all
     * appear in the set.
     */
    private static final int[] ENABLED = {android.R.attr.state_enabled};
    private static final int[] PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    private static final int[] FOCUSED = {android.R.attr.state_enabled, android.R.attr.state_focused};
    /**
     * Holding no state_enabled, this set cannot match an item that requires enabled, so lists fall
     * to their disabled entry.
     */
    private static final int[] DISABLED = {};

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyFieldResolvesToItsOwnResourceAndLoads() throws Exception {
        int fields = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // R fields are static, so no instance is needed.
                int id = field.getInt(null);
                String name = type.getSimpleName() + "/" + field.getName();
                // The reverse lookup must give back this package and the same type/name, proving
                // the id is not shared with or shifted to another entry.
                assertEquals(context.getPackageName() + ":" + name, res.getResourceName(id));
                switch (type.getSimpleName()) {
                    case "color":
                        // Throws if the color cannot be resolved, failing the test.
                        res.getColor(id, null);
                        break;
                    case "style":
                        // The style must set or inherit windowIsFloating, or hasValue(0) is false.
                        assertTrue(name, themed(id).hasValue(0));
                        break;
                    // Every type other than color and style, mipmap included, is loaded as a
                    // drawable.
                    default:
                        assertNotNull(name, res.getDrawable(id, null));
                }
                fields++;
            }
        }
        // The total must match the sum exactly, so adding or removing a resource means updating
        // these counts.
        assertEquals(90 + 111 + 1 + 3, fields);
    }

    @Test
    public void stateListsChooseByState() {
        assertChooses(R.color.common_signin_btn_text_dark, PRESSED, R.color.common_signin_btn_dark_text_pressed);
        assertChooses(R.color.common_signin_btn_text_dark, FOCUSED, R.color.common_signin_btn_dark_text_focused);
        assertChooses(R.color.common_signin_btn_text_dark, DISABLED, R.color.common_signin_btn_dark_text_disabled);
        assertChooses(R.color.common_signin_btn_text_dark, ENABLED, R.color.common_signin_btn_dark_text_default);
        assertChooses(R.color.common_signin_btn_text_light, PRESSED, R.color.common_signin_btn_light_text_pressed);
        assertChooses(R.color.common_signin_btn_text_light, FOCUSED, R.color.common_signin_btn_light_text_focused);
        assertChooses(R.color.common_signin_btn_text_light, DISABLED, R.color.common_signin_btn_light_text_disabled);
        assertChooses(R.color.common_signin_btn_text_light, ENABLED, R.color.common_signin_btn_light_text_default);
        assertChooses(R.color.wallet_primary_text_holo_light, DISABLED, R.color.wallet_bright_foreground_disabled_holo_light);
        assertChooses(R.color.wallet_primary_text_holo_light, PRESSED, R.color.wallet_bright_foreground_holo_light);
        assertChooses(R.color.wallet_secondary_text_holo_dark, DISABLED, R.color.wallet_dim_foreground_disabled_holo_dark);
        assertChooses(R.color.wallet_secondary_text_holo_dark, PRESSED, R.color.wallet_dim_foreground_holo_dark);
        assertChooses(R.color.setup_step_action_color, ENABLED, R.color.setup_text_action);
        assertChooses(R.color.setup_step_action_background, ENABLED, R.color.setup_step_background);
        // A pressed state must yield a color different from the enabled one, so these lists hold a
        // distinct pressed entry.
        assertNotEquals(res.getColor(R.color.setup_text_action, null), colorFor(R.color.setup_step_action_color, PRESSED));
        assertNotEquals(res.getColor(R.color.setup_step_background, null), colorFor(R.color.setup_step_action_background, PRESSED));
    }

    @Test
    public void onlyTheDialogThemeFloats() {
        // Each default is the opposite of the expected value, so a theme lacking the attribute
        // fails.
        assertFalse(themed(R.style.platformActivityTheme).getBoolean(0, true));
        assertFalse(themed(R.style.platformSettingsTheme).getBoolean(0, true));
        assertTrue(themed(R.style.platformDialogTheme).getBoolean(0, false));
    }

    @Test
    public void applicationIconIsTheLauncherMipmap() {
        // The manifest icon must be the same id R gives the launcher mipmap.
        assertEquals(R.mipmap.ic_keyboard_layer_launcher, context.getApplicationInfo().icon);
    }

    private void assertChooses(int list, int[] states, int expected) {
        // The entry name labels the failure message.
        assertEquals(res.getResourceEntryName(list), res.getColor(expected, null), colorFor(list, states));
    }

    private int colorFor(int list, int[] states) {
        // Returns 0 when no item in the list matches the states.
        return res.getColorStateList(list, null).getColorForState(states, 0);
    }

    private TypedArray themed(int style) {
        // A fresh theme per call keeps styles from earlier calls out of the result.
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(style, true);
        // Only windowIsFloating is read, at index 0.
        return theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating});
    }
}
