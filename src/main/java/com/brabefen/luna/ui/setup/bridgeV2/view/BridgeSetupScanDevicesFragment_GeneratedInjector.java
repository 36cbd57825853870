/*
 * Hilt entry point installed in the fragment component; its single method fills the injected
 * members of a BridgeSetupScanDevicesFragment once a component has been cast to this interface.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeSetupScanDevicesFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface BridgeSetupScanDevicesFragment_GeneratedInjector {
  void injectBridgeSetupScanDevicesFragment(BridgeSetupScanDevicesFragment bridgeSetupScanDevicesFragment);
}
