/*
 * Declares the entry point that Hilt's activity component implements, so SmartLockSetupActivity
 * can have its fields injected by passing itself to injectSmartLockSetupActivity.
 */
package com.brabefen.luna.ui.setup.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SmartLockSetupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SmartLockSetupActivity_GeneratedInjector {
  void injectSmartLockSetupActivity(SmartLockSetupActivity smartLockSetupActivity);
}
