/*
 * Hilt entry-point interface installed in the fragment component; its single method injects the
 * dependencies of a ChooseSecurityAreaFragment.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChooseSecurityAreaFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChooseSecurityAreaFragment_GeneratedInjector {
  void injectChooseSecurityAreaFragment(ChooseSecurityAreaFragment chooseSecurityAreaFragment);
}
