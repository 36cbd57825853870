package com.brabefen.luna.ui.settings.bridge;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
   topLevelClass = WifiSignalStrengthActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface WifiSignalStrengthActivity_GeneratedInjector {
   void injectWifiSignalStrengthActivity(WifiSignalStrengthActivity activity);
}
