/*
 * Entry point in the activity component whose single method Hilt_KeypadScannerActivity calls,
 * after casting its generated component, to inject the activity.
 */
package com.brabefen.luna.keypads.keypadScanSetup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = KeypadScannerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface KeypadScannerActivity_GeneratedInjector {
  void injectKeypadScannerActivity(KeypadScannerActivity keypadScannerActivity);
}
