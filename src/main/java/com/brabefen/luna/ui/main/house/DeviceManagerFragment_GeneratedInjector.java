/*
 * Declares the entry point, installed in the fragment component, through which
 * DeviceManagerFragment receives its injected fields.
 */
package com.brabefen.luna.ui.main.house;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeviceManagerFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeviceManagerFragment_GeneratedInjector {
  void injectDeviceManagerFragment(DeviceManagerFragment deviceManagerFragment);
}
