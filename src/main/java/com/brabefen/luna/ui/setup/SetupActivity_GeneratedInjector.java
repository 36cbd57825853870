/*
 * Entry point on the activity component through which SetupActivity gets its injected fields when
 * it is created.
 */
package com.brabefen.luna.ui.setup;

@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = SetupActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface SetupActivity_GeneratedInjector {
  void injectSetupActivity(SetupActivity setupActivity);
}
