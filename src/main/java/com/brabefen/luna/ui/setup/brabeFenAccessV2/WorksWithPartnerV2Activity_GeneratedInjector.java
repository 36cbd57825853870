package com.brabefen.luna.ui.setup.brabeFenAccessV2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Lives in the activity component, so Hilt_WorksWithPartnerV2Activity can cast its component to
 * this type.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = WorksWithPartnerV2Activity.class
)
@GeneratedEntryPoint
public interface WorksWithPartnerV2Activity_GeneratedInjector {
  void injectWorksWithPartnerV2Activity(WorksWithPartnerV2Activity worksWithPartnerV2Activity);
}
