/*
 * Hilt entry point in ActivityComponent. Hilt_LockSelectWifiOptionActivity casts its component to
 * this interface and calls its one method to inject the activity.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = LockSelectWifiOptionActivity.class
)
public interface LockSelectWifiOptionActivity_GeneratedInjector {
  void injectLockSelectWifiOptionActivity(
      LockSelectWifiOptionActivity lockSelectWifiOptionActivity);
}
