/*
 * Entry point in the Hilt activity component. The activity's injection code casts the component to
 * this interface and calls injectRegisterDualLockActivity to fill a RegisterDualLockActivity's
 * injected members.
 */
package com.brabefen.luna.ui.settings.dualLock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegisterDualLockActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RegisterDualLockActivity_GeneratedInjector {
  void injectRegisterDualLockActivity(RegisterDualLockActivity registerDualLockActivity);
}
