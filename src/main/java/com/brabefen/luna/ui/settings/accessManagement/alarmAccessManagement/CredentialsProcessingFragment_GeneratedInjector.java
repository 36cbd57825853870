/*
 * Declares the one injection method that FragmentComponent exposes for
 * CredentialsProcessingFragment, tied to that fragment class by OriginatingElement and installed
 * in FragmentComponent.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CredentialsProcessingFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CredentialsProcessingFragment_GeneratedInjector {
  void injectCredentialsProcessingFragment(CredentialsProcessingFragment credentialsProcessingFragment);
}
