/*
 * Declares the method through which the fragment component injects IdentifierCollectFragment's
 * @Inject fields; @InstallIn places it in FragmentComponent and @OriginatingElement ties it to
 * IdentifierCollectFragment.
 */
package com.brabefen.luna.ui.firstRun.forgotPasswordFlow;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = IdentifierCollectFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface IdentifierCollectFragment_GeneratedInjector {
  void injectIdentifierCollectFragment(IdentifierCollectFragment identifierCollectFragment);
}
