/*
 * Builds Authenticator objects for Dagger from a Lock, an API client wrapper and an Android
 * Context. The three providers are stored when the factory is built. Each get() call reads every
 * provider once, in lock, wrapper, context order, and hands the values to newInstance, so every
 * call returns a new Authenticator.
 */
package com.brabefen.luna.system.authentication;

import android.content.Context;

import com.brabefen.luna.model.Lock;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class Authenticator_Factory implements Factory<Authenticator> {
  /**
   * Nothing is pulled from these providers at construction. Each get() pulls one value from each,
   * so a binding is first resolved when an Authenticator is actually requested.
   */
  public final Provider<Lock> lockProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public final Provider<Context> contextProvider;

  public Authenticator_Factory(Provider<Lock> lockProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider, Provider<Context> contextProvider) {
    this.lockProvider = lockProvider;
    this.wrapperProvider = wrapperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Authenticator get() {
    return newInstance(lockProvider.get(), wrapperProvider.get(), contextProvider.get());
  }

  public static Authenticator_Factory create(Provider<Lock> lockProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider, Provider<Context> contextProvider) {
    return new Authenticator_Factory(lockProvider, wrapperProvider, contextProvider);
  }

  /**
   * Builds an Authenticator without any providers, for callers that already hold the three values.
   * get() also routes through here, so the constructor call lives in one place.
   */
  public static Authenticator newInstance(Lock lock, BrabeFenAPIClientWrapper wrapper,
      Context context) {
    return new Authenticator(lock, wrapper, context);
  }
}
