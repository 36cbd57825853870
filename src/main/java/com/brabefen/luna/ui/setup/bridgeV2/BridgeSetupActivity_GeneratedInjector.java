/*
 * Entry point installed in ActivityComponent. Hilt_BridgeSetupActivity casts its component to this
 * interface to inject BridgeSetupActivity's members.
 */
package com.brabefen.luna.ui.setup.bridgeV2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeSetupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BridgeSetupActivity_GeneratedInjector {
  void injectBridgeSetupActivity(BridgeSetupActivity bridgeSetupActivity);
}
