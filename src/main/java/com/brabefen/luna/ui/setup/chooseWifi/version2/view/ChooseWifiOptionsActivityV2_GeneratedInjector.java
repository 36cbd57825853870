/*
 * Entry point installed in the activity component. Hilt_ChooseWifiOptionsActivityV2.inject casts
 * the activity's component to this interface and calls its single method to inject the activity's
 * members.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChooseWifiOptionsActivityV2.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ChooseWifiOptionsActivityV2_GeneratedInjector {
  void injectChooseWifiOptionsActivityV2(ChooseWifiOptionsActivityV2 chooseWifiOptionsActivityV2);
}
