/*
 * Declares the entry point through which the activity component injects SetupRegistrationActivity;
 * inject() in the Hilt base class casts the component to this interface.
 */
package com.brabefen.luna.onboard.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SetupRegistrationActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SetupRegistrationActivity_GeneratedInjector {
  void injectSetupRegistrationActivity(SetupRegistrationActivity setupRegistrationActivity);
}
