/*
 * Entry point on the activity component through which NewHubSetupActivity gets its injected fields
 * when it is created.
 */
package com.brabefen.luna.ui.setup;

@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = NewHubSetupActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface NewHubSetupActivity_GeneratedInjector {
  void injectNewHubSetupActivity(NewHubSetupActivity newHubSetupActivity);
}
