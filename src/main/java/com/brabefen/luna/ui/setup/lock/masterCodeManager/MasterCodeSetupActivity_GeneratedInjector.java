/*
 * Declares, in the activity component, the entry point that injects a MasterCodeSetupActivity. The
 * component implements injectMasterCodeSetupActivity to fill the activity's injected members.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = MasterCodeSetupActivity.class
)
public interface MasterCodeSetupActivity_GeneratedInjector {
  void injectMasterCodeSetupActivity(MasterCodeSetupActivity masterCodeSetupActivity);
}
