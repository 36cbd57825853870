/*
 * Declares the Hilt entry point in the fragment component. Its single method takes a LockFragment
 * and fills that fragment's injectable fields.
 */
package com.brabefen.luna.ui.main.house.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LockFragment_GeneratedInjector {
  void injectLockFragment(LockFragment lockFragment);
}
