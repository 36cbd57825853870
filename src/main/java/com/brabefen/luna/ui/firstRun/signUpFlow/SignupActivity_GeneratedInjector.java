/*
 * Declares the entry point through which a Hilt activity component performs field injection on a
 * SignupActivity.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SignupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SignupActivity_GeneratedInjector {
  void injectSignupActivity(SignupActivity signupActivity);
}
