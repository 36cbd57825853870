/*
 * Declares the Hilt entry point in the activity component that injects the fields of
 * RemoteFactoryResetActivity once a component is cast to this interface.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RemoteFactoryResetActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface RemoteFactoryResetActivity_GeneratedInjector {
  void injectRemoteFactoryResetActivity(RemoteFactoryResetActivity remoteFactoryResetActivity);
}
