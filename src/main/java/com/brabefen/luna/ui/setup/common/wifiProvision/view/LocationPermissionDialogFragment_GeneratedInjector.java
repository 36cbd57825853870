/*
 * Declares the Hilt entry point, installed in FragmentComponent, through which generated Hilt code
 * injects dependencies into a LocationPermissionDialogFragment instance.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LocationPermissionDialogFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface LocationPermissionDialogFragment_GeneratedInjector {
  void injectLocationPermissionDialogFragment(
      LocationPermissionDialogFragment locationPermissionDialogFragment);
}
