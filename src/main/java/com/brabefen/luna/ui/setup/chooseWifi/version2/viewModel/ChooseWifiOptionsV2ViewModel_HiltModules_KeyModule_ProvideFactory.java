/*
 * Supplies the Boolean map value for KeyModule's view model key by delegating to
 * KeyModule.provide, which always returns true. One stateless instance in the nested holder class
 * serves every create call, and Java builds it only when InstanceHolder is first touched.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ChooseWifiOptionsV2ViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean to satisfy Factory.
    return provide();
  }

  public static ChooseWifiOptionsV2ViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ChooseWifiOptionsV2ViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final ChooseWifiOptionsV2ViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseWifiOptionsV2ViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ChooseWifiOptionsV2ViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
