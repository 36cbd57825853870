/*
 * Hilt installs this entry point in FragmentComponent, so that component can be cast to it and its
 * single method fills the injected members of a ModuleConfigurationErrorFragment.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleConfigurationErrorFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ModuleConfigurationErrorFragment_GeneratedInjector  {
  /**
   * Must receive the fragment after it is attached, since the component it injects from is scoped
   * to that fragment.
   */
  void injectModuleConfigurationErrorFragment(ModuleConfigurationErrorFragment moduleConfigurationErrorFragment);
}
