/*
 * Hilt entry point installed in the activity component; its one method injects the @Inject fields
 * of NewSmartAlertActivity.
 */
package com.brabefen.luna.ui.smartAlerts.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(
        topLevelClass = NewSmartAlertActivity.class
)
@GeneratedEntryPoint
public interface NewSmartAlertActivity_GeneratedInjector {
  void injectNewSmartAlertActivity(NewSmartAlertActivity activity);
}
