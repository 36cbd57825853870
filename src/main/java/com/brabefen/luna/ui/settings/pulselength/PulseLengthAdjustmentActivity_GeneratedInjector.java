/*
 * Entry point implemented by Hilt's activity component.
 * Hilt_PulseLengthAdjustmentActivity.inject() casts the component to this interface and calls its
 * single method to fill the activity's injected fields.
 */
package com.brabefen.luna.ui.settings.pulselength;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PulseLengthAdjustmentActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PulseLengthAdjustmentActivity_GeneratedInjector {
  void injectPulseLengthAdjustmentActivity(
      PulseLengthAdjustmentActivity pulseLengthAdjustmentActivity);
}
