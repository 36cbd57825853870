/*
 * Declares the Hilt entry point in the activity component that injects members into
 * UnityLostKeyActivity instances.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UnityLostKeyActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface UnityLostKeyActivity_GeneratedInjector {
  /**
   * Fills the activity's injectable fields, such as its lock repository.
   */
  void injectUnityLostKeyActivity(UnityLostKeyActivity unityLostKeyActivity);
}
