/*
 * Declares the entry point, installed in the fragment component, that injects
 * UnityRingtoneSettingsFragment; the fragment's inject() casts generatedComponent() to this type
 * before calling it.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UnityRingtoneSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UnityRingtoneSettingsFragment_GeneratedInjector {
  void injectUnityRingtoneSettingsFragment(
      UnityRingtoneSettingsFragment unityRingtoneSettingsFragment);
}
