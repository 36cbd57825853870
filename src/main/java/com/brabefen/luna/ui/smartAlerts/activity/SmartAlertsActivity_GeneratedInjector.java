/*
 * Declares the Hilt entry point whose single method injects a SmartAlertsActivity, and installs it
 * in ActivityComponent so each activity component can do that injection.
 */
package com.brabefen.luna.ui.smartAlerts.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(
        topLevelClass = SmartAlertsActivity.class
)
@GeneratedEntryPoint
public interface SmartAlertsActivity_GeneratedInjector {
  void injectSmartAlertsActivity(SmartAlertsActivity activity);
}
