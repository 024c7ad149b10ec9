package com.google.android.inputmethod.latin.overlay;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
