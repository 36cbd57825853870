/*
 * Hilt entry point installed in the fragment component. Its one method fills the injected members
 * of a MasterCodeSetupResultFragment instance once the component is cast to this interface.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MasterCodeSetupResultFragment.class
)
public interface MasterCodeSetupResultFragment_GeneratedInjector {
  void injectMasterCodeSetupResultFragment(MasterCodeSetupResultFragment masterCodeSetupResultFragment);
}
