/*
 * Declares the member-injection method that Hilt's FragmentComponent implements, so
 * DigitalPersonalCodeFragment gets its injected fields set when the fragment is attached.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DigitalPersonalCodeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DigitalPersonalCodeFragment_GeneratedInjector {
  void injectDigitalPersonalCodeFragment(DigitalPersonalCodeFragment digitalPersonalCodeFragment);
}
