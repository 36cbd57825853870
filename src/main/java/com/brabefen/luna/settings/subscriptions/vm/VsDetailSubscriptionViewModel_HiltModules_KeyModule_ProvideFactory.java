/*
 * Supplies the constant flag returned by
 * VsDetailSubscriptionViewModel_HiltModules.KeyModule.provide, behind Dagger's Factory interface
 * so a component can request it as a Boolean. Both get and the static provide end in that same
 * module method, and every caller shares one instance through the nested holder.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VsDetailSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VsDetailSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return VsDetailSubscriptionViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched, so create returns this same object on every
     * call.
     */
    public static final VsDetailSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VsDetailSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory();

    public static VsDetailSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
