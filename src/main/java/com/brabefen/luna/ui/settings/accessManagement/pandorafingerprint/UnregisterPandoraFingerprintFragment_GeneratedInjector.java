/*
 * Hilt entry point installed in the fragment component; calling its single method on that
 * component fills the injected fields of the given fragment.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = UnregisterPandoraFingerprintFragment.class
)
public interface UnregisterPandoraFingerprintFragment_GeneratedInjector {
  void injectUnregisterPandoraFingerprintFragment(
      UnregisterPandoraFingerprintFragment unregisterPandoraFingerprintFragment);
}
