/*
 * Dagger factory that builds OnlineHandshakeCallbacks from a LockRepository provider; the
 * Singleton scope is recorded only as metadata here.
 */
package com.brabefen.luna.ble2;

import com.brabefen.luna.repository.LockRepository;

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
    "rawtypes"
})
public final class OnlineHandshakeCallbacks_Factory implements Factory<OnlineHandshakeCallbacks> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public OnlineHandshakeCallbacks_Factory(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public OnlineHandshakeCallbacks get() {
    // No caching in this class: each get resolves the repository provider again and constructs a
    // new object.
    return newInstance(lockRepositoryProvider.get());
  }

  public static OnlineHandshakeCallbacks_Factory create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new OnlineHandshakeCallbacks_Factory(lockRepositoryProvider);
  }

  // Static path for callers that already hold a repository, bypassing the provider.
  public static OnlineHandshakeCallbacks newInstance(LockRepository lockRepository) {
    return new OnlineHandshakeCallbacks(lockRepository);
  }
}
