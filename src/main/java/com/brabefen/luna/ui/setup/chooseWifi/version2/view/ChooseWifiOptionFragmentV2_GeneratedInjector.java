/*
 * Entry point installed in the fragment component. Hilt_ChooseWifiOptionFragmentV2.inject casts
 * the fragment's component to this interface and calls its single method to inject the fragment's
 * members.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChooseWifiOptionFragmentV2.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChooseWifiOptionFragmentV2_GeneratedInjector {
  void injectChooseWifiOptionFragmentV2(ChooseWifiOptionFragmentV2 chooseWifiOptionFragmentV2);
}
