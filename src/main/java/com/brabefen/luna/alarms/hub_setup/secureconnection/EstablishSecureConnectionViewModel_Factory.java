/*
 * Dagger factory for EstablishSecureConnectionViewModel, whose constructor takes no dependencies.
 * create() returns one shared factory from InstanceHolder, created when the holder class is first
 * used. get() and newInstance() build a new view model on every call, so the factory keeps no
 * instance of it.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EstablishSecureConnectionViewModel_Factory implements Factory<EstablishSecureConnectionViewModel> {
  @Override
  public EstablishSecureConnectionViewModel get() {
    return newInstance();
  }

  public static EstablishSecureConnectionViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EstablishSecureConnectionViewModel newInstance() {
    return new EstablishSecureConnectionViewModel();
  }

  public static final class InstanceHolder {
    public static final EstablishSecureConnectionViewModel_Factory INSTANCE = new EstablishSecureConnectionViewModel_Factory();
  }
}
