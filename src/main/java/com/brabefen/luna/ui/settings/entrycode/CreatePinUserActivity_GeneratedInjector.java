/*
 * Declares the entry point, installed in the activity component, through which Hilt injects the
 * fields of CreatePinUserActivity.
 */
package com.brabefen.luna.ui.settings.entrycode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CreatePinUserActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CreatePinUserActivity_GeneratedInjector {
  void injectCreatePinUserActivity(CreatePinUserActivity createPinUserActivity);
}
