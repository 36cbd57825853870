/*
 * Declares the entry point the activity component implements, so Hilt_EmptyHousesActivity can cast
 * its component to it and inject an EmptyHousesActivity.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EmptyHousesActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface EmptyHousesActivity_GeneratedInjector {
  void injectEmptyHousesActivity(EmptyHousesActivity emptyHousesActivity);
}
