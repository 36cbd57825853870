/*
 * Hilt entry point installed in FragmentComponent. The fragment component implements
 * injectKeyFobSecurityAreaAccessFragment to supply the injected members of the
 * KeyFobSecurityAreaAccessFragment instance it receives.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = KeyFobSecurityAreaAccessFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface KeyFobSecurityAreaAccessFragment_GeneratedInjector {
  void injectKeyFobSecurityAreaAccessFragment(
      KeyFobSecurityAreaAccessFragment keyFobSecurityAreaAccessFragment);
}
