/*
 * Declares a Hilt entry point on the activity component whose one method injects fields into a
 * DotOnboardingActivity.
 */
package com.brabefen.luna.dot.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = DotOnboardingActivity.class
)
@GeneratedEntryPoint
public interface DotOnboardingActivity_GeneratedInjector {
  void injectDotOnboardingActivity(DotOnboardingActivity dotOnboardingActivity);
}
