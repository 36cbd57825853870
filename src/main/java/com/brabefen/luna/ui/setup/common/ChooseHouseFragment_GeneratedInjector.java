/*
 * Hilt entry point installed in the fragment component, through which that component injects the
 * house-choosing fragment's fields by calling injectChooseHouseFragment with the fragment.
 */
package com.brabefen.luna.ui.setup.common;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChooseHouseFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChooseHouseFragment_GeneratedInjector {
  void injectChooseHouseFragment(ChooseHouseFragment chooseHouseFragment);
}
