/*
 * Entry point installed in Hilt's fragment component; the component implements it, and calling
 * injectHandingLockResultFragment fills the fragment's injected fields.
 */
package com.brabefen.luna.ui.setup.lock.handing.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HandingLockResultFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HandingLockResultFragment_GeneratedInjector {
  void injectHandingLockResultFragment(HandingLockResultFragment handingLockResultFragment);
}
