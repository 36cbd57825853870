/*
 * Hilt entry point, installed in the fragment component, through which generated code injects the
 * fragment's fields.
 */
package com.brabefen.luna.ui.firstRun.forgotPasswordFlow;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = IdentifierValidationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface IdentifierValidationFragment_GeneratedInjector {
  void injectIdentifierValidationFragment(IdentifierValidationFragment identifierValidationFragment);
}
