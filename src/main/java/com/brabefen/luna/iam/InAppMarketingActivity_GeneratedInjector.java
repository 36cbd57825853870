/*
 * Entry point installed in the activity component whose single method fills the injected members
 * of an InAppMarketingActivity when its base class calls it.
 */
package com.brabefen.luna.iam;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InAppMarketingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface InAppMarketingActivity_GeneratedInjector {
  void injectInAppMarketingActivity(InAppMarketingActivity inAppMarketingActivity);
}
