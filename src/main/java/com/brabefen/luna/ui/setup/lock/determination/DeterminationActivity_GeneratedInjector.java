/*
 * Entry point implemented by the activity component. Hilt_DeterminationActivity casts its
 * component to this type and calls injectDeterminationActivity to fill the activity's injected
 * members.
 */
package com.brabefen.luna.ui.setup.lock.determination;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeterminationActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeterminationActivity_GeneratedInjector {
  void injectDeterminationActivity(DeterminationActivity determinationActivity);
}
