package com.a.a;

/**
 * Build configuration values for SDK2.
 */
public final class AppConfig2 {

    /**
     * The flag is parsed from a string literal, so it is true as written.
     */
    public static final boolean enabled = Boolean.parseBoolean("true");

    public static final String appTag = "com.sdk.test";

    public static final String buildType = "debug";
}
