/*
 * Builds SettingsDeepLinkHandler objects from a lock repository provider. get() resolves the
 * provider and calls the constructor, so each call returns a new handler. The type it produces is
 * the one DeepLinkHandlers_Factory asks its own provider for.
 */
package com.brabefen.luna.system.proxy.handler;

import com.brabefen.luna.repository.LockRepository;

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
public final class SettingsDeepLinkHandler_Factory implements Factory<SettingsDeepLinkHandler> {
  public final Provider<LockRepository> repositoryProvider;

  public SettingsDeepLinkHandler_Factory(Provider<LockRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingsDeepLinkHandler get() {
    return newInstance(repositoryProvider.get());
  }

  public static SettingsDeepLinkHandler_Factory create(
      Provider<LockRepository> repositoryProvider) {
    return new SettingsDeepLinkHandler_Factory(repositoryProvider);
  }

  public static SettingsDeepLinkHandler newInstance(LockRepository repository) {
    return new SettingsDeepLinkHandler(repository);
  }
}
