/*
 * Supplies the Boolean entry for UserSettingViewModel's key-set binding by forwarding to
 * KeyModule.provide. A single shared factory instance serves every caller.
 */
package com.brabefen.luna.ui.settings.user.userSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class UserSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true returned by KeyModule.
    return provide();
  }

  public static UserSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return UserSettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when this holder class is first initialized, on the first create() call,
   * and the JVM's class-initialization rules make every caller share that one stateless factory.
   */
  public static final class InstanceHolder {
    public static final UserSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserSettingViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UserSettingViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
