/*
 * Hilt entry point in the fragment component whose single method injects dependencies into a
 * ModuleImageFragment, tied to that class by @OriginatingElement.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleImageFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ModuleImageFragment_GeneratedInjector {
  void injectModuleImageFragment(ModuleImageFragment moduleImageFragment);
}
