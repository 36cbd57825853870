/*
 * Declares the Hilt entry point, installed in FragmentComponent, that generated Hilt code uses to
 * inject dependencies into a SendWifiCredentialFragment instance.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SendWifiCredentialFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface SendWifiCredentialFragment_GeneratedInjector {
  void injectSendWifiCredentialFragment(SendWifiCredentialFragment sendWifiCredentialFragment);
}
