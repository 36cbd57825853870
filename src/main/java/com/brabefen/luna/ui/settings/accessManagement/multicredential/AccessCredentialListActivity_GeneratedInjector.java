/*
 * Declares the entry point that the activity's base class casts its component to when injecting
 * fields. Installing it in ActivityComponent lets that component inject
 * AccessCredentialListActivity.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AccessCredentialListActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface AccessCredentialListActivity_GeneratedInjector {
  void injectAccessCredentialListActivity(AccessCredentialListActivity accessCredentialListActivity);
}
