/*
 * Hilt entry point installed in the fragment component; its one method fills the injected members
 * of a given SelectSecurityAreaFragment instance, and the OriginatingElement annotation ties it to
 * that class.
 */
package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectSecurityAreaFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectSecurityAreaFragment_GeneratedInjector {
  void injectSelectSecurityAreaFragment(SelectSecurityAreaFragment selectSecurityAreaFragment);
}
