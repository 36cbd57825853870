/*
 * Entry point installed in the activity component; Hilt_VerifyEmailActivity.inject casts the
 * component to this interface and calls injectVerifyEmailActivity to fill the activity's fields.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VerifyEmailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VerifyEmailActivity_GeneratedInjector {
  void injectVerifyEmailActivity(VerifyEmailActivity verifyEmailActivity);
}
