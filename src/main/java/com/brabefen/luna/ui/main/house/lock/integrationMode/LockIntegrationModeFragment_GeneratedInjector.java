/*
 * Declares the Hilt entry point in the fragment component. Its single method injects a
 * LockIntegrationModeFragment; the Hilt base class calls it once on attach.
 */
package com.brabefen.luna.ui.main.house.lock.integrationMode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockIntegrationModeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LockIntegrationModeFragment_GeneratedInjector {
  void injectLockIntegrationModeFragment(LockIntegrationModeFragment lockIntegrationModeFragment);
}
