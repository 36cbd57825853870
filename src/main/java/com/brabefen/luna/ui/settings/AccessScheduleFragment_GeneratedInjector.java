/*
 * Declares the one method that Hilt's fragment component implements to fill
 * AccessScheduleFragment's @Inject fields.
 */
package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point in FragmentComponent through which Hilt fills AccessScheduleFragment's injected
 * fields.
 */
@OriginatingElement(
    topLevelClass = AccessScheduleFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AccessScheduleFragment_GeneratedInjector {
  /**
   * Takes the concrete fragment type, so the component can assign its fields directly.
   */
  void injectAccessScheduleFragment(AccessScheduleFragment accessScheduleFragment);
}
