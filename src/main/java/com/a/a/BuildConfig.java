package com.a.a;

/**
 * Build configuration values for SDK2.
 */
public final class BuildConfig {

    /**
     * The flag is parsed from a string literal, so it is true as written.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    public static final String APPLICATION_ID = "com.sdk.test";

    public static final String BUILD_TYPE = "debug";
}
