/*
 * Lets Hilt's fragment component inject a BluetoothTestSignalFragment: the component implements
 * the one method, which fills the fragment's injected members when called.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BluetoothTestSignalFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BluetoothTestSignalFragment_GeneratedInjector {
  void injectBluetoothTestSignalFragment(
      BluetoothTestSignalFragment bluetoothTestSignalFragment);
}
