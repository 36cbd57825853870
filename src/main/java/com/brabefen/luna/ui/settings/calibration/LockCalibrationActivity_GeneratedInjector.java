/*
 * Hilt entry point in the activity component. The activity base class casts its component to this
 * interface to inject LockCalibrationActivity.
 */
package com.brabefen.luna.ui.settings.calibration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
   topLevelClass = LockCalibrationActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface LockCalibrationActivity_GeneratedInjector {
   void injectLockCalibrationActivity(LockCalibrationActivity activity);
}
