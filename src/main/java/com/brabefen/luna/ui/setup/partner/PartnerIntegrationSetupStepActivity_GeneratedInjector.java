/*
 * Hilt entry point on ActivityComponent. Hilt_PartnerIntegrationSetupStepActivity casts its
 * component to it and calls the one method to inject the activity.
 */
package com.brabefen.luna.ui.setup.partner;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = PartnerIntegrationSetupStepActivity.class
)
public interface PartnerIntegrationSetupStepActivity_GeneratedInjector {
  void injectPartnerIntegrationSetupStepActivity(
      PartnerIntegrationSetupStepActivity partnerIntegrationSetupStepActivity);
}
