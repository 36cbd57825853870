/*
 * Declares the member-injection entry point that Hilt installs in the fragment component. Calling
 * injectBridgeSetupIntroFragment fills that fragment's injected fields from the component's
 * bindings.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeSetupIntroFragment.class
)
@InstallIn(value = FragmentComponent.class)
@GeneratedEntryPoint
public interface BridgeSetupIntroFragment_GeneratedInjector {
  void injectBridgeSetupIntroFragment(BridgeSetupIntroFragment bridgeSetupIntroFragment);
}
