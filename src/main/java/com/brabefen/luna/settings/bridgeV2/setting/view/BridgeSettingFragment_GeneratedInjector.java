/*
 * Declares the entry point through which the fragment component injects a BridgeSettingFragment's
 * members; Hilt_BridgeSettingFragment.inject casts the component to this interface and calls its
 * one method.
 */
package com.brabefen.luna.settings.bridgeV2.setting.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeSettingFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BridgeSettingFragment_GeneratedInjector {
  void injectBridgeSettingFragment(BridgeSettingFragment bridgeSettingFragment);
}
