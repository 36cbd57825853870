/*
 * Declares the fragment-component entry point used to inject SendResetRequestFragment; calling its
 * method on a component cast to this type runs the field injection.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SendResetRequestFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface SendResetRequestFragment_GeneratedInjector {
  void injectSendResetRequestFragment(SendResetRequestFragment sendResetRequestFragment);
}
