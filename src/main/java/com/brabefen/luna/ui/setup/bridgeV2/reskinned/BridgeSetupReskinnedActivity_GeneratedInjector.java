/*
 * Entry point in ActivityComponent. Hilt_BridgeSetupReskinnedActivity casts its component to this
 * interface to inject the members of a BridgeSetupReskinnedActivity.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeSetupReskinnedActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BridgeSetupReskinnedActivity_GeneratedInjector {
  void injectBridgeSetupReskinnedActivity(
      BridgeSetupReskinnedActivity bridgeSetupReskinnedActivity);
}
