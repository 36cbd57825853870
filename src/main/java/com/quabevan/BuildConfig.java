package com.quabevan;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.quabevan";
    public static final String BUILD_TYPE = "debug";
    public static final String PARTNERVERNAME = "1.8.4";
    public static final String VERSION = "11.8.8.15";
    public static final String VERSION_NAME = "11.8.8.15";
}
