/*
 * Declares the method through which the fragment component injects a BarcodeScannerFragmentV2;
 * Hilt_BarcodeScannerFragmentV2.inject casts its component to this interface to call it.
 */
package com.brabefen.luna.ui.setup.barcode2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BarcodeScannerFragmentV2.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BarcodeScannerFragmentV2_GeneratedInjector {
  void injectBarcodeScannerFragmentV2(BarcodeScannerFragmentV2 barcodeScannerFragmentV2);
}
