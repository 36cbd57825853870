/*
 * Declares the Hilt entry point, installed in FragmentComponent, through which Hilt fills the
 * injected members of SelectLockForCredentialFragment; OriginatingElement ties this interface to
 * that fragment class.
 */
package com.brabefen.luna.ui.settings.credentials.chooser;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectLockForCredentialFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectLockForCredentialFragment_GeneratedInjector {
  void injectSelectLockForCredentialFragment(SelectLockForCredentialFragment selectLockForCredentialFragment);
}
