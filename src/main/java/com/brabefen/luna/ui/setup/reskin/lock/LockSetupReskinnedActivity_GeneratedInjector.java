/*
 * Declares the activity-component entry point that Hilt_LockSetupReskinnedActivity.inject() casts
 * to in order to inject a LockSetupReskinnedActivity.
 */
package com.brabefen.luna.ui.setup.reskin.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = LockSetupReskinnedActivity.class
)
public interface LockSetupReskinnedActivity_GeneratedInjector {
  void injectLockSetupReskinnedActivity(LockSetupReskinnedActivity lockSetupReskinnedActivity);
}
