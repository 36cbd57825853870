/*
 * Hilt entry point installed in the fragment component. Its single method injects the dependencies
 * of a TryOutDualLockRegisterFragment instance.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TryOutDualLockRegisterFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@SuppressWarnings("deprecation")
public interface TryOutDualLockRegisterFragment_GeneratedInjector {
  void injectTryOutDualLockRegisterFragment(TryOutDualLockRegisterFragment tryOutDualLockRegisterFragment);
}
