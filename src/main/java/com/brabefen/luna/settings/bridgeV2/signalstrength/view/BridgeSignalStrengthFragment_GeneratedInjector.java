/*
 * Entry point that Hilt's fragment component implements. Hilt_BridgeSignalStrengthFragment casts
 * its component to this interface and calls the method to inject the fragment's fields.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeSignalStrengthFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface BridgeSignalStrengthFragment_GeneratedInjector {
  void injectBridgeSignalStrengthFragment(BridgeSignalStrengthFragment unsafeCast);
}
