/*
 * Entry point installed in the activity component. Hilt_WaOtaUpdateActivity casts its generated
 * component to this type and calls injectWaOtaUpdateActivity once to fill the activity's members.
 */
package com.brabefen.luna.windowactuators.ota;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WaOtaUpdateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WaOtaUpdateActivity_GeneratedInjector {
  void injectWaOtaUpdateActivity(WaOtaUpdateActivity waOtaUpdateActivity);
}
