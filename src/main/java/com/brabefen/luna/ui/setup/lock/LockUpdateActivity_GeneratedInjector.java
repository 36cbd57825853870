/*
 * Declares the Hilt entry point, installed in the activity component, that injects a
 * LockUpdateActivity; Hilt_LockUpdateActivity casts its component to this interface to call it.
 */
package com.brabefen.luna.ui.setup.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockUpdateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LockUpdateActivity_GeneratedInjector {
  void injectLockUpdateActivity(LockUpdateActivity lockUpdateActivity);
}
