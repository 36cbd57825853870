/*
 * Declares a Hilt entry point in the fragment component; casting that component to this interface
 * lets it fill ActivityFeedFragment's injected members.
 */
package com.brabefen.luna.ui.main.house.activityFeed;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for {@link ActivityFeedFragment}.
 */
@OriginatingElement(
    topLevelClass = ActivityFeedFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ActivityFeedFragment_GeneratedInjector {
  /**
   * Called once per fragment from Hilt_ActivityFeedFragment.inject, after the component has been
   * cast to this interface.
   */
  void injectActivityFeedFragment(ActivityFeedFragment activityFeedFragment);
}
