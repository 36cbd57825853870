/*
 * Declares the entry point, installed in the fragment component, through which that component
 * injects the fields of a SettingsTabFragment.
 */
package com.brabefen.luna.ui.main.house;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SettingsTabFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SettingsTabFragment_GeneratedInjector {
  void injectSettingsTabFragment(SettingsTabFragment settingsTabFragment);
}
