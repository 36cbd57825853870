/*
 * Fills the vulcanFactory field of an existing DoorbellStreamController.Factory. injectMembers
 * resolves the stored provider at call time and passes the result to injectVulcanFactory, which
 * does a plain field assignment. DoorbellStreamController_Factory_Factory calls that static helper
 * directly after building its instance.
 */
package com.brabefen.luna.system.videostream;

import com.brabefen.luna.system.videostream.eagle.EagleVulcanController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DoorbellStreamController_Factory_MembersInjector implements MembersInjector<DoorbellStreamController.Factory> {
  public final Provider<EagleVulcanController.Factory> vulcanFactoryProvider;

  public DoorbellStreamController_Factory_MembersInjector(
      Provider<EagleVulcanController.Factory> vulcanFactoryProvider) {
    this.vulcanFactoryProvider = vulcanFactoryProvider;
  }

  @Override
  public void injectMembers(DoorbellStreamController.Factory instance) {
    // Calling this again on the same instance overwrites vulcanFactory with whatever the provider
    // returns at that moment.
    injectVulcanFactory(instance, vulcanFactoryProvider.get());
  }

  public static MembersInjector<DoorbellStreamController.Factory> create(
      Provider<EagleVulcanController.Factory> vulcanFactoryProvider) {
    return new DoorbellStreamController_Factory_MembersInjector(vulcanFactoryProvider);
  }

  /**
   * The annotation records which field is assigned. The assignment compiles only while
   * vulcanFactory stays non-final and visible from this package.
   */
  @InjectedFieldSignature("com.brabefen.luna.system.videostream.DoorbellStreamController.Factory.vulcanFactory")
  public static void injectVulcanFactory(DoorbellStreamController.Factory instance,
      EagleVulcanController.Factory vulcanFactory) {
    instance.vulcanFactory = vulcanFactory;
  }
}
