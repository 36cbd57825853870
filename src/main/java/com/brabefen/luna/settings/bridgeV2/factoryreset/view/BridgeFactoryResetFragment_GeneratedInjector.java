/*
 * Hilt entry point in the fragment component: casting that component to this interface and calling
 * its method injects the dependencies of a BridgeFactoryResetFragment.
 */
package com.brabefen.luna.settings.bridgeV2.factoryreset.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeFactoryResetFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BridgeFactoryResetFragment_GeneratedInjector {
  void injectBridgeFactoryResetFragment(BridgeFactoryResetFragment bridgeFactoryResetFragment);
}
