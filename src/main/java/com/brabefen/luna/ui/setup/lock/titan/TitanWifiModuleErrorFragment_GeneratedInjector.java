/*
 * Hilt entry point installed in the fragment component; Hilt_TitanWifiModuleErrorFragment casts
 * its component to this interface to inject the fragment's fields.
 */
package com.brabefen.luna.ui.setup.lock.titan;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = TitanWifiModuleErrorFragment.class
)
public interface TitanWifiModuleErrorFragment_GeneratedInjector {
  void injectTitanWifiModuleErrorFragment(TitanWifiModuleErrorFragment titanWifiModuleErrorFragment);
}
