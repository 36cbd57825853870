/*
 * Entry point installed in the fragment component, through whose single method Dagger Hilt injects
 * dependencies into a ModuleSettingsFragment.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ModuleSettingsFragment_GeneratedInjector {
  void injectModuleSettingsFragment(ModuleSettingsFragment moduleSettingsFragment);
}
