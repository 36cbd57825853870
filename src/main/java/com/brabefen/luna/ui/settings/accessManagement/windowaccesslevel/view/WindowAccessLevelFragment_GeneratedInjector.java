/*
 * Declares the injection method that the fragment base class reaches by casting its component. It
 * is installed in the fragment component, so that component implements it for each
 * WindowAccessLevelFragment.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WindowAccessLevelFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WindowAccessLevelFragment_GeneratedInjector {
  void injectWindowAccessLevelFragment(WindowAccessLevelFragment windowAccessLevelFragment);
}
