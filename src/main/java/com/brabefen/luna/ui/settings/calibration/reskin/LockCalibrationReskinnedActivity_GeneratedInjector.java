/*
 * Declares the entry point, installed in the ActivityComponent, whose single method injects a
 * LockCalibrationReskinnedActivity; Hilt_LockCalibrationReskinnedActivity.inject() casts its
 * component to this type to call it.
 */
package com.brabefen.luna.ui.settings.calibration.reskin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockCalibrationReskinnedActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LockCalibrationReskinnedActivity_GeneratedInjector {
  void injectLockCalibrationReskinnedActivity(
      LockCalibrationReskinnedActivity lockCalibrationReskinnedActivity);
}
