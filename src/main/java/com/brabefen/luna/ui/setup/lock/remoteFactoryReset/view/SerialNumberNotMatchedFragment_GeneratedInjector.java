/*
 * Declares the Hilt entry point in the fragment component whose method, called on a component cast
 * to this interface, injects the fields of SerialNumberNotMatchedFragment.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SerialNumberNotMatchedFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface SerialNumberNotMatchedFragment_GeneratedInjector {
  void injectSerialNumberNotMatchedFragment(
      SerialNumberNotMatchedFragment serialNumberNotMatchedFragment);
}
