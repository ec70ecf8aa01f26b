package com.pelveno.uzerme;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
