/*
 * Hilt entry point in the activity component through which FirstTimeSetupActivity gets its
 * injected fields.
 */
package com.brabefen.luna.ui.startup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FirstTimeSetupActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface FirstTimeSetupActivity_GeneratedInjector {
  /**
   * Called by the generated Hilt base class to fill setupOnboardHelper.
   */
  void injectFirstTimeSetupActivity(FirstTimeSetupActivity firstTimeSetupActivity);
}
