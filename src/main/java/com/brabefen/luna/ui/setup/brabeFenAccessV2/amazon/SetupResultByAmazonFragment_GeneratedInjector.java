/*
 * Declares the fragment-component entry point that Hilt_SetupResultByAmazonFragment.inject()
 * reaches through a cast of its component, injecting the members of SetupResultByAmazonFragment.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SetupResultByAmazonFragment.class
)
@GeneratedEntryPoint
public interface SetupResultByAmazonFragment_GeneratedInjector {
  void injectSetupResultByAmazonFragment(SetupResultByAmazonFragment setupResultByAmazonFragment);
}
