/*
 * Injection entry point installed in the activity component; the Hilt base activity casts its
 * component to this interface and calls its one method to fill the activity's fields.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ISSNewDeviceSetupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ISSNewDeviceSetupActivity_GeneratedInjector {
  void injectISSNewDeviceSetupActivity(ISSNewDeviceSetupActivity issNewDeviceSetupActivity);
}
