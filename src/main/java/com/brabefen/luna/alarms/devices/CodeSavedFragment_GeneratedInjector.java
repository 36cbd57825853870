/*
 * Hilt entry-point interface in the fragment component; its method injects the dependencies of a
 * CodeSavedFragment.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CodeSavedFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CodeSavedFragment_GeneratedInjector {
  void injectCodeSavedFragment(CodeSavedFragment codeSavedFragment);
}
