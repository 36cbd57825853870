/*
 * A Hilt entry point in the fragment component that injects the panic-button fragment's
 * dependencies.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PanicButtonFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PanicButtonFragment_GeneratedInjector {
  /**
   * Fills the given fragment's injected members.
   */
  void injectPanicButtonFragment(PanicButtonFragment panicButtonFragment);
}
