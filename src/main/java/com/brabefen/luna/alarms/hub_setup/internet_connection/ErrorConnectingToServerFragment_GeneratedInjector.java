/*
 * Hook through which the fragment-scoped Hilt component fills an ErrorConnectingToServerFragment's
 * injected fields; Hilt_ErrorConnectingToServerFragment casts its component to this type and calls
 * it once per instance.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ErrorConnectingToServerFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ErrorConnectingToServerFragment_GeneratedInjector {
  void injectErrorConnectingToServerFragment(ErrorConnectingToServerFragment errorConnectingToServerFragment);
}
