/*
 * Declares a members-injection method for TestSignalFragment, installed in Hilt's
 * FragmentComponent, so that component can fill that fragment's injected fields.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TestSignalFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TestSignalFragment_GeneratedInjector {
  void injectTestSignalFragment(TestSignalFragment testSignalFragment);
}
