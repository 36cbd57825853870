package com.brabefen.luna;

import com.brabefen.luna.utils.FlavorType;

/**
 * The build's constants, as the Android build would write them for this app: whether this is a
 * debug build, and the flavor the app is built for.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final FlavorType FLAVOR_TYPE = FlavorType.YALE;
}
