/*
 * Declares a Hilt entry point in the fragment component whose one method injects the dependencies
 * of a BridgeSetupGetHelpFragment.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeSetupGetHelpFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BridgeSetupGetHelpFragment_GeneratedInjector {
  void injectBridgeSetupGetHelpFragment(BridgeSetupGetHelpFragment bridgeSetupGetHelpFragment);
}
