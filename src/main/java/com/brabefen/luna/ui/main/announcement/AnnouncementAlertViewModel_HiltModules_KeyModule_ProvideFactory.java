/*
 * Supplies the constant true that KeyModule contributes to Hilt's view model key set. get and the
 * static provide both forward to KeyModule.provide. create returns one shared instance held in the
 * nested InstanceHolder class, which the JVM initializes only when getInstance is first reached.
 */
package com.brabefen.luna.ui.main.announcement;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AnnouncementAlertViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnnouncementAlertViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return AnnouncementAlertViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AnnouncementAlertViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final AnnouncementAlertViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnnouncementAlertViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AnnouncementAlertViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
