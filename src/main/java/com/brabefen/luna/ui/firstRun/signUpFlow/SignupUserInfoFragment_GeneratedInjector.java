/*
 * Hilt entry point installed in the fragment component; it declares the method Hilt uses to fill
 * SignupUserInfoFragment's @Inject fields, such as brandedUrlCreator.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SignupUserInfoFragment.class
)
@GeneratedEntryPoint
public interface SignupUserInfoFragment_GeneratedInjector {
  void injectSignupUserInfoFragment(SignupUserInfoFragment signupUserInfoFragment);
}
