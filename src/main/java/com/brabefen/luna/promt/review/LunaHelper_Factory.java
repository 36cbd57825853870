/*
 * Dagger factory for LunaHelper. It keeps a provider for RemoteConfigDelegate, and on each `get`
 * it asks the provider for a delegate and passes it to the LunaHelper constructor, so every call
 * builds a new helper.
 */
package com.brabefen.luna.promt.review;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LunaHelper_Factory implements Factory<LunaHelper> {
  /**
   * Queried on every `get` call rather than once at construction.
   */
  public final Provider<RemoteConfigDelegate> delegateProvider;

  public LunaHelper_Factory(Provider<RemoteConfigDelegate> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public LunaHelper get() {
    return newInstance(delegateProvider.get());
  }

  public static LunaHelper_Factory create(Provider<RemoteConfigDelegate> delegateProvider) {
    return new LunaHelper_Factory(delegateProvider);
  }

  public static LunaHelper newInstance(RemoteConfigDelegate remoteConfig) {
    return new LunaHelper(remoteConfig);
  }
}
