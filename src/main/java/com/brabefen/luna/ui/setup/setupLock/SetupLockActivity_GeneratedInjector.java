/*
 * Entry point installed in the activity component; Hilt_SetupLockActivity casts its component to
 * this interface and calls injectSetupLockActivity once to fill the activity's injected members.
 */
package com.brabefen.luna.ui.setup.setupLock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SetupLockActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SetupLockActivity_GeneratedInjector {
  void injectSetupLockActivity(SetupLockActivity setupLockActivity);
}
