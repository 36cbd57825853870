/*
 * Entry point installed in FragmentComponent. Casting the fragment's component to this interface
 * exposes the method that fills EstablishSecureConnectionFragment's injected fields.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EstablishSecureConnectionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EstablishSecureConnectionFragment_GeneratedInjector {
  void injectEstablishSecureConnectionFragment(EstablishSecureConnectionFragment fragment);
}
