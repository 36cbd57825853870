/*
 * Entry point installed in FragmentComponent.
 * Hilt_ErrorEstablishingSecureConnectionFragment.inject() casts the fragment's component to this
 * interface and calls its method to fill ErrorEstablishingSecureConnectionFragment's fields.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ErrorEstablishingSecureConnectionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ErrorEstablishingSecureConnectionFragment_GeneratedInjector {
  void injectErrorEstablishingSecureConnectionFragment(
      ErrorEstablishingSecureConnectionFragment fragment);
}
