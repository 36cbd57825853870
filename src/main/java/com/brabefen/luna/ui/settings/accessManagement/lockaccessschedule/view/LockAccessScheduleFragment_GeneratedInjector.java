/*
 * Declares the entry point that Hilt_LockAccessScheduleFragment casts its generated component to,
 * inside inject(), when the fragment attaches.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.view;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in FragmentComponent, so Fragment components can inject LockAccessScheduleFragment through this method.
 */
@OriginatingElement(
    topLevelClass = LockAccessScheduleFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LockAccessScheduleFragment_GeneratedInjector {
  /**
   * Runs once per fragment instance, because of the injected flag in the base class.
   */
  void injectLockAccessScheduleFragment(LockAccessScheduleFragment lockAccessScheduleFragment);
}
