/*
 * Declares a Hilt entry point installed in the fragment component, whose single method injects
 * dependencies into a given OnboardWelcomeFragment.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OnboardWelcomeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OnboardWelcomeFragment_GeneratedInjector {
  void injectOnboardWelcomeFragment(OnboardWelcomeFragment arg0);
}
