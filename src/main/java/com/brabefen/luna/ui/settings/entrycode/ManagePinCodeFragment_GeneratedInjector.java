/*
 * Declares the Hilt entry point installed in the fragment component, whose single method injects
 * the dependencies of a ManagePinCodeFragment instance.
 */
package com.brabefen.luna.ui.settings.entrycode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ManagePinCodeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ManagePinCodeFragment_GeneratedInjector {
  void injectManagePinCodeFragment(ManagePinCodeFragment managePinCodeFragment);
}
