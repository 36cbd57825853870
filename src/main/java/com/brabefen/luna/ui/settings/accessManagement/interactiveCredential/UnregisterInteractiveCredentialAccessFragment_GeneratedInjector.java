/*
 * Declares the Hilt entry point, installed in FragmentComponent, through which the fragment
 * component injects its dependencies into UnregisterInteractiveCredentialAccessFragment. Its
 * single method takes the fragment instance to fill.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UnregisterInteractiveCredentialAccessFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UnregisterInteractiveCredentialAccessFragment_GeneratedInjector {
  void injectUnregisterInteractiveCredentialAccessFragment(
      UnregisterInteractiveCredentialAccessFragment unregisterInteractiveCredentialAccessFragment);
}
