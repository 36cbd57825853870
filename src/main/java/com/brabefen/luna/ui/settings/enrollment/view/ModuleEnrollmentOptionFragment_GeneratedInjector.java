/*
 * Hilt entry point installed in the fragment component; its single method lets that component
 * inject dependencies into a ModuleEnrollmentOptionFragment, and @OriginatingElement ties it to
 * that class.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleEnrollmentOptionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ModuleEnrollmentOptionFragment_GeneratedInjector {
  void injectModuleEnrollmentOptionFragment(ModuleEnrollmentOptionFragment moduleEnrollmentOptionFragment);
}
