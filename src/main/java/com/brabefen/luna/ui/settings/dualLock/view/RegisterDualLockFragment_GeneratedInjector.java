package com.brabefen.luna.ui.settings.dualLock.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The generated entrypoint called by components to inject into a Fragment.
 */
@OriginatingElement(
    topLevelClass = RegisterDualLockFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface RegisterDualLockFragment_GeneratedInjector {
  /**
   * Hilt's fragment component implements this and calls it to fill the fragment's injected
   * members.
   */
  void injectRegisterDualLockFragment(RegisterDualLockFragment registerDualLockFragment);
}
