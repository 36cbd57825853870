/*
 * Declares the activity-component entry point through which HiltAbstractNavigationActivity.inject
 * casts its component and fills the fields of an AbstractNavigationActivity.
 */
package com.brabefen.luna.ui.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AbstractNavigationActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AbstractNavigationActivity_GeneratedInjector {
  void injectAbstractNavigationActivity(AbstractNavigationActivity abstractNavigationActivity);
}
