/*
 * Declares the injection method for ChooseDualLockFragment on the fragment-level component.
 * Hilt_ChooseDualLockFragment casts its component to this interface inside inject.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point used to inject {@link ChooseDualLockFragment}.
 */
@OriginatingElement(topLevelClass = ChooseDualLockFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ChooseDualLockFragment_GeneratedInjector {
  void injectChooseDualLockFragment(ChooseDualLockFragment chooseDualLockFragment);
}
