/*
 * Builds NetworkConnectivityObserver instances for the injection graph from a provider of the
 * Application. create() wraps the provider that the component passes in, and get() reads it and
 * calls the module's static method. The result is checked for null before it is returned. The
 * binding is unscoped, so this factory holds no observer between calls.
 */
package com.brabefen.luna.dagger;

import android.app.Application;

import com.brabefen.luna.utils.rx.NetworkConnectivityObserver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkConnectivityObserverModule_ProvideNetworkObserverFactory implements Factory<NetworkConnectivityObserver> {
  public final Provider<Application> applicationProvider;

  public NetworkConnectivityObserverModule_ProvideNetworkObserverFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NetworkConnectivityObserver get() {
    // The provider is read here, not in the constructor, so resolving the Application is deferred
    // until an observer is requested. Each call returns a new observer.
    return provideNetworkObserver(applicationProvider.get());
  }

  public static NetworkConnectivityObserverModule_ProvideNetworkObserverFactory create(
      Provider<Application> applicationProvider) {
    return new NetworkConnectivityObserverModule_ProvideNetworkObserverFactory(applicationProvider);
  }

  public static NetworkConnectivityObserver provideNetworkObserver(Application application) {
    return Preconditions.checkNotNullFromProvides(NetworkConnectivityObserverModule.provideNetworkObserver(application));
  }
}
