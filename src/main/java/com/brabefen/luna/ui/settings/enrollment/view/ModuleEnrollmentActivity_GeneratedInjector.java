/*
 * Hilt installs this entry point in ActivityComponent, so the activity's component can be cast to
 * it and its single method injects the members of a ModuleEnrollmentActivity.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleEnrollmentActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ModuleEnrollmentActivity_GeneratedInjector  {
  void injectModuleEnrollmentActivity(ModuleEnrollmentActivity moduleEnrollmentActivity);
}
