/*
 * Declares the Hilt entry point, installed in the fragment component, that injects dependencies
 * into ModuleEnrollmentInstructionFragment.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleEnrollmentInstructionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ModuleEnrollmentInstructionFragment_GeneratedInjector {
  /**
   * Hilt calls this with the fragment instance to fill its injected members.
   */
  void injectModuleEnrollmentInstructionFragment(
      ModuleEnrollmentInstructionFragment moduleEnrollmentInstructionFragment);
}
