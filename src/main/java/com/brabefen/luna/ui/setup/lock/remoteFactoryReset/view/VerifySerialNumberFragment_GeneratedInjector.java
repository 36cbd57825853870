/*
 * Declares the Hilt entry point in the fragment component through which a
 * VerifySerialNumberFragment instance gets its injected members.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VerifySerialNumberFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VerifySerialNumberFragment_GeneratedInjector {
  void injectVerifySerialNumberFragment(VerifySerialNumberFragment verifySerialNumberFragment);
}
