/*
 * Declares the entry point, installed in the FragmentComponent, that Dagger uses to fill a
 * TestLockCalibrationFragment's members when its single method is called with that fragment.
 */
package com.brabefen.luna.ui.settings.calibration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TestLockCalibrationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TestLockCalibrationFragment_GeneratedInjector {
  void injectTestLockCalibrationFragment(TestLockCalibrationFragment testLockCalibrationFragment);
}
