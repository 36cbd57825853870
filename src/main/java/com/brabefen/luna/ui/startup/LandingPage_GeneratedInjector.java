/*
 * Hilt entry point in the activity component through which LandingPage gets its injected fields.
 */
package com.brabefen.luna.ui.startup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LandingPage.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface LandingPage_GeneratedInjector {
  /**
   * Called by the generated Hilt base class before the activity's onCreate body runs.
   */
  void injectLandingPage(LandingPage landingPage);
}
