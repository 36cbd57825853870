/*
 * Dagger factory for ReviewHelperImpl. `create` wraps a RemoteConfigDelegate provider, and each
 * `get` takes a delegate from it and calls `newInstance`, which runs the injected constructor, so
 * every call returns a new helper.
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
public final class ReviewHelperImpl_Factory implements Factory<ReviewHelperImpl> {
  /**
   * Queried on every `get` call, not cached by the factory.
   */
  public final Provider<RemoteConfigDelegate> delegateProvider;

  public ReviewHelperImpl_Factory(Provider<RemoteConfigDelegate> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public ReviewHelperImpl get() {
    return newInstance(delegateProvider.get());
  }

  public static ReviewHelperImpl_Factory create(
      Provider<RemoteConfigDelegate> delegateProvider) {
    return new ReviewHelperImpl_Factory(delegateProvider);
  }

  public static ReviewHelperImpl newInstance(RemoteConfigDelegate remoteConfig) {
    return new ReviewHelperImpl(remoteConfig);
  }
}
