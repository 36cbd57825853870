/*
 * Declares, in the fragment component, the entry point that injects a MasterCodeSetupFragment. The
 * component implements injectMasterCodeSetupFragment to fill the fragment's injected members.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MasterCodeSetupFragment.class
)
public interface MasterCodeSetupFragment_GeneratedInjector {
  void injectMasterCodeSetupFragment(MasterCodeSetupFragment masterCodeSetupFragment);
}
