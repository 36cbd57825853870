/*
 * Hilt entry point installed in the activity component. Its single method fills the injected
 * members of a RegisterLockActivity, and it is reached by casting the component in
 * Hilt_RegisterLockActivity.inject.
 */
package com.brabefen.luna.ui.setup.lock.register.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = RegisterLockActivity.class
)
public interface RegisterLockActivity_GeneratedInjector {
  void injectRegisterLockActivity(RegisterLockActivity registerLockActivity);
}
