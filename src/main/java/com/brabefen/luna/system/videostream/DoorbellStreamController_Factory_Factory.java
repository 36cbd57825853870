/*
 * Supplies DoorbellStreamController.Factory objects, which are built with a no-argument
 * constructor and then completed by field injection. get first creates the instance, then sets its
 * vulcanFactory field through the static helper in the members injector. The returned object
 * therefore already holds an EagleVulcanController.Factory.
 */
package com.brabefen.luna.system.videostream;

import com.brabefen.luna.system.videostream.eagle.EagleVulcanController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DoorbellStreamController_Factory_Factory implements Factory<DoorbellStreamController.Factory> {
  public final Provider<EagleVulcanController.Factory> vulcanControllerFactoryProvider;

  public DoorbellStreamController_Factory_Factory(
      Provider<EagleVulcanController.Factory> vulcanControllerFactoryProvider) {
    this.vulcanControllerFactoryProvider = vulcanControllerFactoryProvider;
  }

  @Override
  public DoorbellStreamController.Factory get() {
    // Construction and injection are two separate steps, and vulcanFactory is unset until the next
    // line runs. Code that calls newInstance directly must inject that field itself before using
    // the object.
    DoorbellStreamController.Factory instance = newInstance();
    DoorbellStreamController_Factory_MembersInjector.injectVulcanFactory(instance, vulcanControllerFactoryProvider.get());
    return instance;
  }

  public static DoorbellStreamController_Factory_Factory create(
      Provider<EagleVulcanController.Factory> vulcanControllerFactoryProvider) {
    return new DoorbellStreamController_Factory_Factory(vulcanControllerFactoryProvider);
  }

  public static DoorbellStreamController.Factory newInstance() {
    return new DoorbellStreamController.Factory();
  }
}
