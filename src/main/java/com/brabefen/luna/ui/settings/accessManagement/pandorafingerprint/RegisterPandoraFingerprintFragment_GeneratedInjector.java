/*
 * Entry point installed in the fragment component whose one method injects a
 * RegisterPandoraFingerprintFragment; the Hilt base fragment casts its component to this type
 * inside inject.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegisterPandoraFingerprintFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegisterPandoraFingerprintFragment_GeneratedInjector {
  void injectRegisterPandoraFingerprintFragment(
      RegisterPandoraFingerprintFragment registerPandoraFingerprintFragment);
}
