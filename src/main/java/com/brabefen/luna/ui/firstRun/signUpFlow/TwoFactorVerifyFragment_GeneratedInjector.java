/*
 * Entry point installed in the fragment component; a fragment component is cast to it, and
 * injectTwoFactorVerifyFragment fills the fragment's injected members.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TwoFactorVerifyFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TwoFactorVerifyFragment_GeneratedInjector {
  void injectTwoFactorVerifyFragment(TwoFactorVerifyFragment twoFactorVerifyFragment);
}
