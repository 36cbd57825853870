/*
 * Builds GcmMessageHandlerV2 objects from two providers: a house repository and a
 * CameraPushMessageHandler. This lets the push-message handler receive its camera handler from the
 * same graph. Each get() resolves both providers and calls the constructor. Nothing is cached
 * here, so every call yields a new handler. newInstance is the plain-argument path for callers
 * that already hold both values.
 */
package com.brabefen.luna.system.notifications.handler;

import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GcmMessageHandlerV2_Factory implements Factory<GcmMessageHandlerV2> {
  public final Provider<HouseRepository> repositoryProvider;

  public final Provider<CameraPushMessageHandler> handlerProvider;

  public GcmMessageHandlerV2_Factory(Provider<HouseRepository> repositoryProvider,
      Provider<CameraPushMessageHandler> handlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public GcmMessageHandlerV2 get() {
    return newInstance(repositoryProvider.get(), handlerProvider.get());
  }

  public static GcmMessageHandlerV2_Factory create(Provider<HouseRepository> repositoryProvider,
      Provider<CameraPushMessageHandler> handlerProvider) {
    return new GcmMessageHandlerV2_Factory(repositoryProvider, handlerProvider);
  }

  public static GcmMessageHandlerV2 newInstance(HouseRepository repository,
      CameraPushMessageHandler handler) {
    return new GcmMessageHandlerV2(repository, handler);
  }
}
