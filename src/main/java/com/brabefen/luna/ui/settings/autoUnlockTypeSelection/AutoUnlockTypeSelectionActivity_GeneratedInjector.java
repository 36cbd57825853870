/*
 * Declares the Hilt entry point that the activity component implements to inject fields into
 * AutoUnlockTypeSelectionActivity.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = AutoUnlockTypeSelectionActivity.class
)
public interface AutoUnlockTypeSelectionActivity_GeneratedInjector {
  /**
   * Invoked from the Hilt base activity's inject method, which runs it at most once per activity
   * instance.
   */
  void injectAutoUnlockTypeSelectionActivity(AutoUnlockTypeSelectionActivity activity);
}
