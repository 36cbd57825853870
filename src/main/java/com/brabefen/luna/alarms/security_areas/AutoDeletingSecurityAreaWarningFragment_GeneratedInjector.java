/*
 * Declares the entry point that Hilt installs in the fragment component, so that field injection
 * into AutoDeletingSecurityAreaWarningFragment goes through its single inject method.
 */
package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AutoDeletingSecurityAreaWarningFragment.class
)
public interface AutoDeletingSecurityAreaWarningFragment_GeneratedInjector {
  void injectAutoDeletingSecurityAreaWarningFragment(
      AutoDeletingSecurityAreaWarningFragment autoDeletingSecurityAreaWarningFragment);
}
