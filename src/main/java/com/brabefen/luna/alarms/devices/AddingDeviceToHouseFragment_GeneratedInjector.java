/*
 * Hilt entry-point interface installed in the fragment component; it declares the injection method
 * that fills an AddingDeviceToHouseFragment with its dependencies.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AddingDeviceToHouseFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AddingDeviceToHouseFragment_GeneratedInjector {
  void injectAddingDeviceToHouseFragment(AddingDeviceToHouseFragment addingDeviceToHouseFragment);
}
