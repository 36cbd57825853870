/*
 * Declares the Hilt entry point, installed in the activity component, through which
 * RFRNotificationActivity receives its field injection when a component is cast to this interface.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RFRNotificationActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface RFRNotificationActivity_GeneratedInjector {
  void injectRFRNotificationActivity(RFRNotificationActivity rFRNotificationActivity);
}
