/*
 * Declares the entry point, installed in the activity component, through which
 * HavingProblemsActivity receives its injected fields.
 */
package com.brabefen.luna.ui.main.feedback;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HavingProblemsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HavingProblemsActivity_GeneratedInjector {
  void injectHavingProblemsActivity(HavingProblemsActivity havingProblemsActivity);
}
