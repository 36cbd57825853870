/*
 * Declares a Hilt entry point in the fragment component, whose single method the generated
 * component implements to inject the dependencies of a WorksWithPartnerV2Fragment instance.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WorksWithPartnerV2Fragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WorksWithPartnerV2Fragment_GeneratedInjector {
  void injectWorksWithPartnerV2Fragment(WorksWithPartnerV2Fragment worksWithPartnerV2Fragment);
}
