/*
 * Hilt entry point installed in the activity component; Hilt_TitanWiFiSetupActivity casts its
 * component to this interface to inject TitanWiFiSetupActivity's fields.
 */
package com.brabefen.luna.ui.setup.lock.titan;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = TitanWiFiSetupActivity.class
)
public interface TitanWiFiSetupActivity_GeneratedInjector {
  void injectTitanWiFiSetupActivity(TitanWiFiSetupActivity titanWiFiSetupActivity);
}
