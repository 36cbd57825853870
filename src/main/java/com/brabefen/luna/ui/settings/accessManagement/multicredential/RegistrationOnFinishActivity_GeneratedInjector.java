/*
 * Declares the entry point that the activity's base class casts its component to. Installing it in
 * ActivityComponent lets that component inject RegistrationOnFinishActivity's fields.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegistrationOnFinishActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface RegistrationOnFinishActivity_GeneratedInjector {
  void injectRegistrationOnFinishActivity(RegistrationOnFinishActivity registrationOnFinishActivity);
}
