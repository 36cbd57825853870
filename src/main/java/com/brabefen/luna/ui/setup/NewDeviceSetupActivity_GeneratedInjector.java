/*
 * Entry point on the activity component through which NewDeviceSetupActivity gets its injected
 * fields when it is created.
 */
package com.brabefen.luna.ui.setup;

@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = NewDeviceSetupActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface NewDeviceSetupActivity_GeneratedInjector {
  void injectNewDeviceSetupActivity(NewDeviceSetupActivity newDeviceSetupActivity);
}
