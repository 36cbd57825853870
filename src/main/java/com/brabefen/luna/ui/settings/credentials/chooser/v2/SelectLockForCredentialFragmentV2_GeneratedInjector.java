/*
 * Declares the member-injection entry point that Hilt installs in the fragment component. Passing
 * a SelectLockForCredentialFragmentV2 to the single method here fills that fragment's injected
 * fields.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectLockForCredentialFragmentV2.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectLockForCredentialFragmentV2_GeneratedInjector {
  void injectSelectLockForCredentialFragmentV2(
      SelectLockForCredentialFragmentV2 selectLockForCredentialFragmentV2);
}
