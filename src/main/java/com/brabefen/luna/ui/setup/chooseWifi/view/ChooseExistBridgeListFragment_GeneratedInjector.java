/*
 * Fragment-component entry point that the Hilt base class casts its component to, calling its
 * single method once per fragment to inject its fields.
 */
package com.brabefen.luna.ui.setup.chooseWifi.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChooseExistBridgeListFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ChooseExistBridgeListFragment_GeneratedInjector {
  void injectChooseExistBridgeListFragment(
      ChooseExistBridgeListFragment chooseExistBridgeListFragment);
}
