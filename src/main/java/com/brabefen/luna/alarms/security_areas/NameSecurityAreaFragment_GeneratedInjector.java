package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into NameSecurityAreaFragment within the fragment
 * component.
 */
@OriginatingElement(
    topLevelClass = NameSecurityAreaFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NameSecurityAreaFragment_GeneratedInjector {
  void injectNameSecurityAreaFragment(NameSecurityAreaFragment nameSecurityAreaFragment);
}
