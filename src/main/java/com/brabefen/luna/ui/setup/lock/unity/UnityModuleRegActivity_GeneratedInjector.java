/*
 * Entry point installed in the activity component; Hilt_UnityModuleRegActivity.inject() casts the
 * component to this type and calls its method to fill the activity's injected members.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = UnityModuleRegActivity.class
)
@GeneratedEntryPoint
public interface UnityModuleRegActivity_GeneratedInjector {
  void injectUnityModuleRegActivity(UnityModuleRegActivity unityModuleRegActivity);
}
