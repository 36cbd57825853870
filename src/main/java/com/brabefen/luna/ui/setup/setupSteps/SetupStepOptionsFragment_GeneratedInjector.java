/*
 * Declares the injection method that the fragment component must implement to fill a
 * SetupStepOptionsFragment's injected fields.
 */
package com.brabefen.luna.ui.setup.setupSteps;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SetupStepOptionsFragment.class
)
public interface SetupStepOptionsFragment_GeneratedInjector {
  void injectSetupStepOptionsFragment(SetupStepOptionsFragment setupStepOptionsFragment);
}
