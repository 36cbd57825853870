/*
 * Hilt entry point installed in the fragment component; Hilt_TitanWifiProvisionFragment casts its
 * component to this interface to inject TitanWifiProvisionFragment's fields.
 */
package com.brabefen.luna.ui.setup.lock.titan;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = TitanWifiProvisionFragment.class
)
public interface TitanWifiProvisionFragment_GeneratedInjector {
  void injectTitanWifiProvisionFragment(TitanWifiProvisionFragment titanWifiProvisionFragment);
}
