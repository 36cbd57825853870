/*
 * Creates a DeepLinkHandlers around a SettingsDeepLinkHandler taken from its provider. The scope
 * metadata names the singleton scope, but get() caches nothing and constructs a new
 * DeepLinkHandlers on each call. Any reuse of a single instance has to come from the code that
 * holds this factory.
 */
package com.brabefen.luna.system.proxy;

import com.brabefen.luna.system.proxy.handler.SettingsDeepLinkHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeepLinkHandlers_Factory implements Factory<DeepLinkHandlers> {
  public final Provider<SettingsDeepLinkHandler> handlerProvider;

  public DeepLinkHandlers_Factory(Provider<SettingsDeepLinkHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public DeepLinkHandlers get() {
    return newInstance(handlerProvider.get());
  }

  public static DeepLinkHandlers_Factory create(
      Provider<SettingsDeepLinkHandler> handlerProvider) {
    return new DeepLinkHandlers_Factory(handlerProvider);
  }

  public static DeepLinkHandlers newInstance(SettingsDeepLinkHandler handler) {
    return new DeepLinkHandlers(handler);
  }
}
