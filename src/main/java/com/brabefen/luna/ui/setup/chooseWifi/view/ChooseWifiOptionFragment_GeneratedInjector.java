/*
 * Fragment-component entry point that Hilt_ChooseWifiOptionFragment casts its component to; its
 * one method injects the fragment's fields, called at most once per instance.
 */
package com.brabefen.luna.ui.setup.chooseWifi.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChooseWifiOptionFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ChooseWifiOptionFragment_GeneratedInjector {
  void injectChooseWifiOptionFragment(ChooseWifiOptionFragment chooseWifiOptionFragment);
}
