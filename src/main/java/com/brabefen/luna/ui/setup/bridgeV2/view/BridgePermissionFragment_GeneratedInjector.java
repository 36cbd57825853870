/*
 * Hilt entry point installed in the fragment component; its one method receives a
 * BridgePermissionFragment so the component can inject that fragment's members.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgePermissionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BridgePermissionFragment_GeneratedInjector {
  void injectBridgePermissionFragment(BridgePermissionFragment bridgePermissionFragment);
}
