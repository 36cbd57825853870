/*
 * Declares the entry point in FragmentComponent through which a
 * UnityModuleRegistrationResultFragment receives its members. The component supplies the body of
 * the single method.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UnityModuleRegistrationResultFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UnityModuleRegistrationResultFragment_GeneratedInjector {
  void injectUnityModuleRegistrationResultFragment(
      UnityModuleRegistrationResultFragment unityModuleRegistrationResultFragment);
}
