/*
 * Hilt entry point installed in FragmentComponent. Hilt_Register400BioFingerprintFragment.inject()
 * casts the component to this interface and calls its single method once to fill the fragment's
 * injected fields.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = Register400BioFingerprintFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface Register400BioFingerprintFragment_GeneratedInjector {
  void injectRegister400BioFingerprintFragment(
      Register400BioFingerprintFragment register400BioFingerprintFragment);
}
