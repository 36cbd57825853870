/*
 * Declares the entry point in the fragment component through which AirbnbDialogFragment gets its
 * injected fields, by passing the fragment to injectAirbnbDialogFragment.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith.Airbnb;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AirbnbDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AirbnbDialogFragment_GeneratedInjector {
  void injectAirbnbDialogFragment(AirbnbDialogFragment airbnbDialogFragment);
}
