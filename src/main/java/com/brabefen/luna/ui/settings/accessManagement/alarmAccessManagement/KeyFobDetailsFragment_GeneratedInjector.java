/*
 * Hilt entry point installed in FragmentComponent. The component implements
 * injectKeyFobDetailsFragment, which fills the injected members of a KeyFobDetailsFragment
 * instance passed in.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = KeyFobDetailsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface KeyFobDetailsFragment_GeneratedInjector {
  void injectKeyFobDetailsFragment(KeyFobDetailsFragment keyFobDetailsFragment);
}
