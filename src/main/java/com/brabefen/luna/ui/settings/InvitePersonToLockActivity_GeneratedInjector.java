/*
 * Declares the single method through which the activity-scoped Hilt component injects
 * InvitePersonToLockActivity, and installs it in ActivityComponent.
 */
package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InvitePersonToLockActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface InvitePersonToLockActivity_GeneratedInjector {
  void injectInvitePersonToLockActivity(InvitePersonToLockActivity invitePersonToLockActivity);
}
