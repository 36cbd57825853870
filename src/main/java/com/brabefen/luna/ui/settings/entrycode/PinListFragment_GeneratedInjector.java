/*
 * Hilt entry point installed in the fragment component; its single method receives a
 * PinListFragment and injects the fragment's members.
 */
package com.brabefen.luna.ui.settings.entrycode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PinListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PinListFragment_GeneratedInjector {
  void injectPinListFragment(PinListFragment fragment);
}
