/*
 * Declares a Hilt entry point, installed in the activity component. Its single method fills the
 * @Inject fields of a DoorAjarNotificationsActivity instance.
 */
package com.brabefen.luna.ui.settings.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DoorAjarNotificationsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DoorAjarNotificationsActivity_GeneratedInjector {
  void injectDoorAjarNotificationsActivity(DoorAjarNotificationsActivity doorAjarNotificationsActivity);
}
