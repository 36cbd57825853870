/*
 * Installs a method into Hilt's FragmentComponent that injects the fields of
 * UnityModuleRegInstructionsFragment, and @OriginatingElement ties this interface to that fragment
 * class.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UnityModuleRegInstructionsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UnityModuleRegInstructionsFragment_GeneratedInjector {
  void injectUnityModuleRegInstructionsFragment(
      UnityModuleRegInstructionsFragment unityModuleRegInstructionsFragment);
}
