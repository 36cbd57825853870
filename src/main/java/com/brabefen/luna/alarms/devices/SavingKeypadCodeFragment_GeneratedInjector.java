package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into SavingKeypadCodeFragment within the fragment
 * component.
 */
@OriginatingElement(
    topLevelClass = SavingKeypadCodeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SavingKeypadCodeFragment_GeneratedInjector {
  void injectSavingKeypadCodeFragment(SavingKeypadCodeFragment savingKeypadCodeFragment);
}
