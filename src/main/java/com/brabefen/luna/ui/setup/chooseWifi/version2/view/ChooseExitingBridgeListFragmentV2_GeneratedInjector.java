/*
 * Declares the entry point through which the fragment component injects dependencies into a
 * ChooseExitingBridgeListFragmentV2, through its single inject method that takes the fragment
 * instance.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChooseExitingBridgeListFragmentV2.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChooseExitingBridgeListFragmentV2_GeneratedInjector {
  void injectChooseExitingBridgeListFragmentV2(
      ChooseExitingBridgeListFragmentV2 chooseExitingBridgeListFragmentV2);
}
