package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.view;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in FragmentComponent, so Fragment components can inject LockAccessLevelFragment through this method.
 */
@OriginatingElement(
    topLevelClass = LockAccessLevelFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LockAccessLevelFragment_GeneratedInjector {
  void injectLockAccessLevelFragment(LockAccessLevelFragment lockAccessLevelFragment);
}
