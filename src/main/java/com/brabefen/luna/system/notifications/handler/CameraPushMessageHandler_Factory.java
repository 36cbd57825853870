/*
 * Supplies CameraPushMessageHandler objects to the dependency graph. The component passes in
 * providers for the doorbell repository and the stream services. Each get() pulls one value from
 * each provider and passes them to the constructor. The factory holds no instance of its own, so
 * every get() call builds a new handler. The static create and newInstance methods build the
 * factory, or a handler, directly from values the caller already has.
 */
package com.brabefen.luna.system.notifications.handler;

import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.system.videostream.DoorbellStreamServices;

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
public final class CameraPushMessageHandler_Factory implements Factory<CameraPushMessageHandler> {
  public final Provider<DoorbellRepository> repositoryProvider;

  public final Provider<DoorbellStreamServices> servicesProvider;

  public CameraPushMessageHandler_Factory(Provider<DoorbellRepository> repositoryProvider,
      Provider<DoorbellStreamServices> servicesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.servicesProvider = servicesProvider;
  }

  @Override
  public CameraPushMessageHandler get() {
    return newInstance(repositoryProvider.get(), servicesProvider.get());
  }

  public static CameraPushMessageHandler_Factory create(
      Provider<DoorbellRepository> repositoryProvider,
      Provider<DoorbellStreamServices> servicesProvider) {
    return new CameraPushMessageHandler_Factory(repositoryProvider, servicesProvider);
  }

  public static CameraPushMessageHandler newInstance(DoorbellRepository repository,
      DoorbellStreamServices services) {
    return new CameraPushMessageHandler(repository, services);
  }
}
