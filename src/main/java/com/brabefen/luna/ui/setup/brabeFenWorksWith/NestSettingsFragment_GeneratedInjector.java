/*
 * Hilt entry point in the fragment component through which generated code injects a
 * NestSettingsFragment's fields.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * This class should only be referenced by generated code!
 */
@OriginatingElement(
    topLevelClass = NestSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NestSettingsFragment_GeneratedInjector {
  void injectNestSettingsFragment(NestSettingsFragment nestSettingsFragment);
}
