package com.brabefen.luna.ui.settings.dualLock.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Generated entry point to inject the fields and methods defined on {@link PrimaryDualLockRegisterFragment}. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = PrimaryDualLockRegisterFragment.class)
public interface PrimaryDualLockRegisterFragment_GeneratedInjector {
  /**
   * The fragment component implements this. Calling it fills the fragment's injected members from
   * that component.
   */
  void injectPrimaryDualLockRegisterFragment(
      PrimaryDualLockRegisterFragment primaryDualLockRegisterFragment);
}
