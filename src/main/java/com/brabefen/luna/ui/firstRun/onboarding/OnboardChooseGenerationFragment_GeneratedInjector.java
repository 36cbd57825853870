/*
 * Declares the Hilt entry point, installed in FragmentComponent, through which member injection is
 * requested for OnboardChooseGenerationFragment, the class named by OriginatingElement.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OnboardChooseGenerationFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface OnboardChooseGenerationFragment_GeneratedInjector {
  void injectOnboardChooseGenerationFragment(
      OnboardChooseGenerationFragment onboardChooseGenerationFragment);
}
