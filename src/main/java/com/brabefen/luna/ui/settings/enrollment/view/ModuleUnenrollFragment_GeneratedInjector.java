/*
 * Declares the entry point through which the fragment component injects dependencies into a
 * ModuleUnenrollFragment; it is installed in FragmentComponent and has a single injection method.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleUnenrollFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface ModuleUnenrollFragment_GeneratedInjector {
  void injectModuleUnenrollFragment(ModuleUnenrollFragment moduleUnenrollFragment);
}
