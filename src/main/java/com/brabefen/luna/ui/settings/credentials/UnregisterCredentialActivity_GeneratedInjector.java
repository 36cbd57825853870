/*
 * Declares the activity-component entry point that Hilt_UnregisterCredentialActivity.inject casts
 * its component to. Through it, UnregisterCredentialActivity has its fields injected.
 */
package com.brabefen.luna.ui.settings.credentials;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UnregisterCredentialActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface UnregisterCredentialActivity_GeneratedInjector {
  void injectUnregisterCredentialActivity(UnregisterCredentialActivity unregisterCredentialActivity);
}
