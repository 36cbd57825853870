/*
 * Entry point installed in ActivityComponent. Casting the activity's component to this interface
 * lets Hilt_ModuleCompatibleLockActivity ask Dagger to inject a ModuleCompatibleLockActivity's
 * members.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleCompatibleLockActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ModuleCompatibleLockActivity_GeneratedInjector {
  void injectModuleCompatibleLockActivity(ModuleCompatibleLockActivity moduleCompatibleLockActivity);
}
