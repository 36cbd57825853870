/*
 * Declares the entry point through which the activity component injects dependencies into a
 * ChooseWifiOptionActivity; Hilt_ChooseWifiOptionActivity casts its component to this interface to
 * perform that injection.
 */
package com.brabefen.luna.ui.setup.chooseWifi;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChooseWifiOptionActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ChooseWifiOptionActivity_GeneratedInjector {
  void injectChooseWifiOptionActivity(ChooseWifiOptionActivity chooseWifiOptionActivity);
}
