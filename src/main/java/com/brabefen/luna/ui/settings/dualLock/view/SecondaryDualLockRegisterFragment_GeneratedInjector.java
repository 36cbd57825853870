/*
 * Hilt entry point installed in the fragment component. Its single method injects the dependencies
 * of a SecondaryDualLockRegisterFragment instance.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SecondaryDualLockRegisterFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@SuppressWarnings("deprecation")
public interface SecondaryDualLockRegisterFragment_GeneratedInjector {
  void injectSecondaryDualLockRegisterFragment(
      SecondaryDualLockRegisterFragment secondaryDualLockRegisterFragment);
}
