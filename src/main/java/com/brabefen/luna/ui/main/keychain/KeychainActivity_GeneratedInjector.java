/*
 * Lets the activity-scoped component inject a KeychainActivity's fields through
 * injectKeychainActivity.
 */
package com.brabefen.luna.ui.main.keychain;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = KeychainActivity.class
)
public interface KeychainActivity_GeneratedInjector {
  void injectKeychainActivity(KeychainActivity activity);
}
