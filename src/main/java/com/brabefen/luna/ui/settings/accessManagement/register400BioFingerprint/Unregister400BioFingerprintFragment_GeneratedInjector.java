/*
 * Declares the call through which a fragment-scoped Hilt component injects
 * Unregister400BioFingerprintFragment; passing the fragment to
 * injectUnregister400BioFingerprintFragment fills in its injected members.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = Unregister400BioFingerprintFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface Unregister400BioFingerprintFragment_GeneratedInjector {
  void injectUnregister400BioFingerprintFragment(
      Unregister400BioFingerprintFragment ErrorRoutePattern);
}
