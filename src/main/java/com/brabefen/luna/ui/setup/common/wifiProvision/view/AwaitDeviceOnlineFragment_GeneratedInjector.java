/*
 * Entry point that the fragment component implements so Hilt can fill the injected members of
 * AwaitDeviceOnlineFragment through injectAwaitDeviceOnlineFragment.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AwaitDeviceOnlineFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AwaitDeviceOnlineFragment_GeneratedInjector {
  void injectAwaitDeviceOnlineFragment(AwaitDeviceOnlineFragment awaitDeviceOnlineFragment);
}
