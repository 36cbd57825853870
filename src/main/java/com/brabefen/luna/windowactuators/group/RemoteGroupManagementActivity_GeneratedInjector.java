/*
 * Declares the entry point, installed in the activity component, through which Hilt injects fields
 * into RemoteGroupManagementActivity. The activity's base class casts its component to this
 * interface and calls the method at most once.
 */
package com.brabefen.luna.windowactuators.group;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RemoteGroupManagementActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RemoteGroupManagementActivity_GeneratedInjector {
  void injectRemoteGroupManagementActivity(RemoteGroupManagementActivity remoteGroupManagementActivity);
}
