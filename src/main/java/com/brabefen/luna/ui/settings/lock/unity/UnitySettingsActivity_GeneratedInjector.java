/*
 * Declares the Hilt entry point, installed in the activity component, through which
 * UnitySettingsActivity receives its injected fields.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UnitySettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface UnitySettingsActivity_GeneratedInjector {
  void injectUnitySettingsActivity(UnitySettingsActivity unitySettingsActivity);
}
