/*
 * Declares a Hilt entry point installed in the fragment component, whose one method lets that
 * component inject dependencies into a SecurityAreaHomeFragment.
 */
package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SecurityAreaHomeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SecurityAreaHomeFragment_GeneratedInjector {
  void injectSecurityAreaHomeFragment(SecurityAreaHomeFragment securityAreaHomeFragment);
}
