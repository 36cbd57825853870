/*
 * Declares an empty final class that holds no state and defines no methods.
 */
package com.brabefen.luna.ui.settings;

public final class SettingsMarker {
}
