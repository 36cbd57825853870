/*
 * Hilt entry point, installed in ActivityComponent, through which AUReportThankYouActivity
 * receives its injected members.
 */
package com.brabefen.luna.autounlock.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = AUReportThankYouActivity.class
)
@GeneratedEntryPoint
public interface AUReportThankYouActivity_GeneratedInjector {
  void injectAUReportThankYouActivity(AUReportThankYouActivity reportThankYouActivity);
}
