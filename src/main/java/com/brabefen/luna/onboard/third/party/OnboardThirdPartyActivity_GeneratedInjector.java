/*
 * Declares the entry point that the activity component implements, letting
 * Hilt_OnboardThirdPartyActivity cast generatedComponent() to this type and inject the activity's
 * fields.
 */
package com.brabefen.luna.onboard.third.party;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = OnboardThirdPartyActivity.class
)
public interface OnboardThirdPartyActivity_GeneratedInjector {
  /**
   * Called once from Hilt_OnboardThirdPartyActivity.inject() with the activity cast to its
   * subclass type.
   */
  void injectOnboardThirdPartyActivity(OnboardThirdPartyActivity unsafeCast);
}
