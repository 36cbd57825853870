/*
 * Declares the Hilt entry point in the fragment component through which a DisconnectBridgeFragment
 * receives its injected fields, via injectDisconnectBridgeFragment.
 */
package com.brabefen.luna.ui.settings.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * This interface should only be referenced by generated code.
 */
@OriginatingElement(
    topLevelClass = DisconnectBridgeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DisconnectBridgeFragment_GeneratedInjector {
  void injectDisconnectBridgeFragment(DisconnectBridgeFragment disconnectBridgeFragment);
}
