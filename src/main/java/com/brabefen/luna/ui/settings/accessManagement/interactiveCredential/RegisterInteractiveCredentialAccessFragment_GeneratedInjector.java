/*
 * Lets Hilt's fragment-level component inject RegisterInteractiveCredentialAccessFragment. Hilt's
 * generated code obtains this interface from the component and calls its single method with the
 * fragment instance, which populates the fragment's injected members.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point that injects the fragment, installed in
 * {@link FragmentComponent}.
 */
@OriginatingElement(
    topLevelClass = RegisterInteractiveCredentialAccessFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegisterInteractiveCredentialAccessFragment_GeneratedInjector {
  void injectRegisterInteractiveCredentialAccessFragment(
      RegisterInteractiveCredentialAccessFragment registerInteractiveCredentialAccessFragment);
}
