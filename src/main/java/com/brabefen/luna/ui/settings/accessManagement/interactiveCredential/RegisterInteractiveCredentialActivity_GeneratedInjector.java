/*
 * Lets Hilt's activity-level component inject RegisterInteractiveCredentialActivity. Hilt's
 * generated code obtains this interface from the component and calls its single method with the
 * activity instance, which populates the activity's injected members.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point that injects the activity, installed in
 * {@link ActivityComponent}.
 */
@OriginatingElement(
    topLevelClass = RegisterInteractiveCredentialActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RegisterInteractiveCredentialActivity_GeneratedInjector {
  void injectRegisterInteractiveCredentialActivity(
      RegisterInteractiveCredentialActivity registerInteractiveCredentialActivity);
}
