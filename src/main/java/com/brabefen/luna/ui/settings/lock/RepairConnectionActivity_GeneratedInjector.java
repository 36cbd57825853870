/*
 * Declares a Hilt entry point in the activity component. Through it, the component injects the
 * fields of a RepairConnectionActivity instance.
 */
package com.brabefen.luna.ui.settings.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = RepairConnectionActivity.class
)
@GeneratedEntryPoint
public interface RepairConnectionActivity_GeneratedInjector {
  void injectRepairConnectionActivity(RepairConnectionActivity repairConnectionActivity);
}
