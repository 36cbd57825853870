/*
 * Entry point in the activity component; Hilt_FingerPrintScannerActivity casts its generated
 * component to this type and calls the method below to inject the activity.
 */
package com.brabefen.luna.keypads.fingerPrintScanner;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FingerPrintScannerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FingerPrintScannerActivity_GeneratedInjector {
  void injectFingerPrintScannerActivity(FingerPrintScannerActivity fingerPrintScannerActivity);
}
