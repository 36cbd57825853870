/*
 * Constructs DoorbellStreamServices from a doorbell repository and a
 * DoorbellStreamController.Factory, both taken from providers when get runs. newInstance passes
 * the two values to the constructor in the same order. create only stores the providers, so
 * nothing is resolved until the first get.
 */
package com.brabefen.luna.system.videostream;

import com.brabefen.luna.repository.DoorbellRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton scope is recorded here but not enforced by this class, because get builds a new
 * DoorbellStreamServices on every call. A single shared instance depends on the graph caching this
 * factory's result.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DoorbellStreamServices_Factory implements Factory<DoorbellStreamServices> {
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<DoorbellStreamController.Factory> doorbellStreamControllerFactoryProvider;

  public DoorbellStreamServices_Factory(Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<DoorbellStreamController.Factory> doorbellStreamControllerFactoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.doorbellStreamControllerFactoryProvider = doorbellStreamControllerFactoryProvider;
  }

  @Override
  public DoorbellStreamServices get() {
    return newInstance(doorbellRepositoryProvider.get(), doorbellStreamControllerFactoryProvider.get());
  }

  public static DoorbellStreamServices_Factory create(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<DoorbellStreamController.Factory> doorbellStreamControllerFactoryProvider) {
    return new DoorbellStreamServices_Factory(doorbellRepositoryProvider, doorbellStreamControllerFactoryProvider);
  }

  public static DoorbellStreamServices newInstance(DoorbellRepository doorbellRepository,
      DoorbellStreamController.Factory doorbellStreamControllerFactory) {
    return new DoorbellStreamServices(doorbellRepository, doorbellStreamControllerFactory);
  }
}
