/*
 * Hilt entry point installed in FragmentComponent. The component implements
 * injectKeyFobSetupFragment to supply the injected members of the KeyFobSetupFragment passed to
 * it.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = KeyFobSetupFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface KeyFobSetupFragment_GeneratedInjector {
  void injectKeyFobSetupFragment(KeyFobSetupFragment keyFobSetupFragment);
}
