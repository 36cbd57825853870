package com.brabefen.luna.ui.smartAlerts.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in FragmentComponent, so each fragment component can inject ChooseEventFragment
 * through this method.
 */
@OriginatingElement(
    topLevelClass = ChooseEventFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChooseEventFragment_GeneratedInjector {
  void injectChooseEventFragment(ChooseEventFragment chooseEventFragment);
}
