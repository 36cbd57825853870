/*
 * Empty final class with no fields or methods.
 */
package com.brabefen.luna.ui.settings;

public final class SettingsStub {}
