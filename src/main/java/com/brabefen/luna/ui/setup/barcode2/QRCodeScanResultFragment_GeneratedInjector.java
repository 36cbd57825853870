/*
 * Declares the entry point Hilt installs in FragmentComponent. Hilt_QRCodeScanResultFragment casts
 * its component to this type to call the injection method on the fragment.
 */
package com.brabefen.luna.ui.setup.barcode2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QRCodeScanResultFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QRCodeScanResultFragment_GeneratedInjector {
  void injectQRCodeScanResultFragment(QRCodeScanResultFragment qRCodeScanResultFragment);
}
