/*
 * Writes the two injectable fields of EagleVulcanController.Factory, dispatcher and
 * endpointsResolver, by direct assignment. injectMembers pulls one value from each provider and
 * passes it to the matching static inject method. EagleVulcanController_Factory_Factory calls
 * those same static methods from its get, so both paths write the fields the same way. Neither
 * field depends on the other, and the dispatcher is written first.
 */
package com.brabefen.luna.system.videostream.eagle;

import com.brabefen.luna.system.videostream.eagle.signaling.KinesisEndpointsResolver;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@QualifierMetadata
@DaggerGenerated
public final class EagleVulcanController_Factory_MembersInjector implements MembersInjector<EagleVulcanController.Factory> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<KinesisEndpointsResolver> endpointsResolverProvider;

  public EagleVulcanController_Factory_MembersInjector(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<KinesisEndpointsResolver> endpointsResolverProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.endpointsResolverProvider = endpointsResolverProvider;
  }

  public static MembersInjector<EagleVulcanController.Factory> create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<KinesisEndpointsResolver> endpointsResolverProvider) {
    return new EagleVulcanController_Factory_MembersInjector(dispatcherProvider, endpointsResolverProvider);
  }

  @Override
  public void injectMembers(EagleVulcanController.Factory instance) {
    // Each call asks both providers again and overwrites whatever the instance already held, so
    // injecting the same Factory twice replaces both fields.
    injectDispatcher(instance, dispatcherProvider.get());
    injectEndpointsResolver(instance, endpointsResolverProvider.get());
  }

  /**
   * The annotation string names the field this method writes, and the field must not be private
   * because it is assigned from this separate class.
   */
  @InjectedFieldSignature("com.brabefen.luna.system.videostream.eagle.EagleVulcanController.Factory.dispatcher")
  public static void injectDispatcher(EagleVulcanController.Factory instance,
      CoroutineDispatcher dispatcher) {
    // No null check is made: whatever the caller passes is stored as is.
    instance.dispatcher = dispatcher;
  }

  @InjectedFieldSignature("com.brabefen.luna.system.videostream.eagle.EagleVulcanController.Factory.endpointsResolver")
  public static void injectEndpointsResolver(EagleVulcanController.Factory instance,
      KinesisEndpointsResolver endpointsResolver) {
    instance.endpointsResolver = endpointsResolver;
  }
}
