/*
 * Declares the member-injection entry point that Hilt installs in the fragment component. Calling
 * injectBridgeSetupRegisterFragment fills that fragment's injected fields from the component's
 * bindings.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeSetupRegisterFragment.class
)
@InstallIn(value = FragmentComponent.class)
@GeneratedEntryPoint
public interface BridgeSetupRegisterFragment_GeneratedInjector {
  void injectBridgeSetupRegisterFragment(BridgeSetupRegisterFragment bridgeSetupRegisterFragment);
}
