/*
 * Declares the Hilt entry point, installed in the activity component, through which the activity
 * receives its injected members.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * OriginatingElement links this interface to the activity it was generated for.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = WorksWithIntegrationActivity.class
)
@GeneratedEntryPoint
public interface WorksWithIntegrationActivity_GeneratedInjector {
  void injectWorksWithIntegrationActivity(WorksWithIntegrationActivity worksWithIntegrationActivity);
}
