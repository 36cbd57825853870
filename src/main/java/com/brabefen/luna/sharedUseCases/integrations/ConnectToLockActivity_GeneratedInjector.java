/*
 * Declares the entry point through which the activity component injects ConnectToLockActivity.
 * Hilt_ConnectToLockActivity casts its component to this interface and calls the method at most
 * once per instance.
 */
package com.brabefen.luna.sharedUseCases.integrations;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ConnectToLockActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConnectToLockActivity_GeneratedInjector {
  void injectConnectToLockActivity(ConnectToLockActivity connectToLockActivity);
}
