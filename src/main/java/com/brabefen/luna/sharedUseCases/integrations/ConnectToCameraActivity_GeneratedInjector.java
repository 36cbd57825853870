/*
 * Declares the entry point through which the activity component injects ConnectToCameraActivity.
 * Hilt_ConnectToCameraActivity casts its component to this interface and calls the method at most
 * once per instance.
 */
package com.brabefen.luna.sharedUseCases.integrations;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ConnectToCameraActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConnectToCameraActivity_GeneratedInjector {
  void injectConnectToCameraActivity(ConnectToCameraActivity connectToCameraActivity);
}
