/*
 * Exposes one injection method on the activity-scoped component so a ScanBarcodeActivity instance
 * can receive its dependencies.
 */
package com.brabefen.luna.ui.setup.barcode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScanBarcodeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ScanBarcodeActivity_GeneratedInjector {
  void injectScanBarcodeActivity(ScanBarcodeActivity scanBarcodeActivity);
}
