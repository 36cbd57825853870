/*
 * Declares the Hilt entry point, installed in ActivityComponent, through which member injection is
 * requested for BrabeFenSetupOnboardingActivity, the class named by OriginatingElement.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BrabeFenSetupOnboardingActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface BrabeFenSetupOnboardingActivity_GeneratedInjector {
  void injectBrabeFenSetupOnboardingActivity(
      BrabeFenSetupOnboardingActivity brabeFenSetupOnboardingActivity);
}
