/*
 * Hilt entry point, installed in FragmentComponent, through which a GetWifiCredentialFragment
 * receives its injected dependencies.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GetWifiCredentialFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GetWifiCredentialFragment_GeneratedInjector {
  void injectGetWifiCredentialFragment(GetWifiCredentialFragment getWifiCredentialFragment);
}
