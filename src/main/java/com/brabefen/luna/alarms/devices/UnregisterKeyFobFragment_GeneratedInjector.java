package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into UnregisterKeyFobFragment within the fragment
 * component.
 */
@OriginatingElement(
    topLevelClass = UnregisterKeyFobFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UnregisterKeyFobFragment_GeneratedInjector {
  void injectUnregisterKeyFobFragment(UnregisterKeyFobFragment unregisterKeyFobFragment);
}
