/*
 * Hilt entry point installed in the fragment component, through which a
 * SelectCredentialContactFragmentV2 instance receives its injected dependencies.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SelectCredentialContactFragmentV2.class
)
@GeneratedEntryPoint
public interface SelectCredentialContactFragmentV2_GeneratedInjector {
  void injectSelectCredentialContactFragmentV2(SelectCredentialContactFragmentV2 selectCredentialContactFragmentV2);
}
