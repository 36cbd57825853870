/*
 * Dagger factory that builds a KinesisEndpointsResolver from a BrabeFenAPIClientWrapper. get takes
 * a wrapper from the provider and hands it to newInstance, which calls the constructor. The
 * Singleton scope metadata only records the scope, and no caching happens in this class, so each
 * get call here builds a new resolver.
 */
package com.brabefen.luna.system.videostream.eagle.signaling;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class KinesisEndpointsResolver_Factory implements Factory<KinesisEndpointsResolver> {
  private final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public KinesisEndpointsResolver_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public KinesisEndpointsResolver get() {
    return newInstance(apiClientWrapperProvider.get());
  }

  public static KinesisEndpointsResolver_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new KinesisEndpointsResolver_Factory(apiClientWrapperProvider);
  }

  /**
   * Lets a caller that already holds a wrapper build a resolver without going through a provider.
   */
  public static KinesisEndpointsResolver newInstance(BrabeFenAPIClientWrapper apiClientWrapper) {
    return new KinesisEndpointsResolver(apiClientWrapper);
  }
}
