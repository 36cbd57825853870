/*
 * Hilt installs this entry point in FragmentComponent, so that component can be cast to it and its
 * one method fills the injected members of a ModuleEnrollFragment.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleEnrollFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ModuleEnrollFragment_GeneratedInjector  {
  void injectModuleEnrollFragment(ModuleEnrollFragment moduleEnrollFragment);
}
