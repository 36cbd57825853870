package com.brabefen.luna.ui.settings.accessManagement.doorbell.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point on the fragment component. Hilt_DoorbellAccessLevelFragment casts its component to this
 * type to inject the fragment.
 */
@OriginatingElement(
    topLevelClass = DoorbellAccessLevelFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DoorbellAccessLevelFragment_GeneratedInjector {
  void injectDoorbellAccessLevelFragment(DoorbellAccessLevelFragment doorbellAccessLevelFragment);
}
