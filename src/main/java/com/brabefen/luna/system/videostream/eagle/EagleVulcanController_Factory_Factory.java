/*
 * Builds EagleVulcanController.Factory objects for Dagger. newInstance calls the no-argument
 * constructor, then get fills the dispatcher and endpoints resolver fields through the static
 * setters on EagleVulcanController_Factory_MembersInjector. The two providers are kept from
 * construction and asked for a value on each get call, and each call returns a newly built
 * Factory.
 */
package com.brabefen.luna.system.videostream.eagle;

import com.brabefen.luna.system.videostream.eagle.signaling.KinesisEndpointsResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EagleVulcanController_Factory_Factory implements Factory<EagleVulcanController.Factory> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<KinesisEndpointsResolver> endpointsResolverProvider;

  public EagleVulcanController_Factory_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<KinesisEndpointsResolver> endpointsResolverProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.endpointsResolverProvider = endpointsResolverProvider;
  }

  @Override
  public EagleVulcanController.Factory get() {
    // The Factory takes nothing in its constructor, so both dependencies are written into fields
    // afterwards, and both must be set before the instance leaves get.
    EagleVulcanController.Factory instance = newInstance();
    EagleVulcanController_Factory_MembersInjector.injectDispatcher(instance, dispatcherProvider.get());
    EagleVulcanController_Factory_MembersInjector.injectEndpointsResolver(instance, endpointsResolverProvider.get());
    return instance;
  }

  public static EagleVulcanController_Factory_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<KinesisEndpointsResolver> endpointsResolverProvider) {
    return new EagleVulcanController_Factory_Factory(dispatcherProvider, endpointsResolverProvider);
  }

  /**
   * Returns a Factory whose dispatcher and endpointsResolver are still unset, so a caller using
   * this directly must inject both fields itself.
   */
  public static EagleVulcanController.Factory newInstance() {
    return new EagleVulcanController.Factory();
  }
}
