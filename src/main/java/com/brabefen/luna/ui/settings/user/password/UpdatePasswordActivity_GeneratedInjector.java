/*
 * Entry point installed in ActivityComponent. Hilt_UpdatePasswordActivity.inject casts the
 * component to this interface and calls injectUpdatePasswordActivity to fill the activity's
 * injected members.
 */
package com.brabefen.luna.ui.settings.user.password;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UpdatePasswordActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface UpdatePasswordActivity_GeneratedInjector {
  void injectUpdatePasswordActivity(UpdatePasswordActivity updatePasswordActivity);
}
