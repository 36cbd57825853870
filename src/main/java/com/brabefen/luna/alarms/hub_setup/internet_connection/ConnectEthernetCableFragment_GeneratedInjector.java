/*
 * Hook through which the fragment-scoped Hilt component fills a ConnectEthernetCableFragment's
 * injected fields; Hilt_ConnectEthernetCableFragment casts its component to this type and calls it
 * once per instance.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ConnectEthernetCableFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ConnectEthernetCableFragment_GeneratedInjector {
  void injectConnectEthernetCableFragment(ConnectEthernetCableFragment connectEthernetCableFragment);
}
