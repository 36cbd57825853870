/*
 * Creates the bridge controller from four providers. get() resolves the connectivity observer,
 * lock repository and capabilities repository at once, but wraps the stream mediator provider in
 * DoubleCheck.lazy. The mediator is therefore requested only when the controller first calls get()
 * on it, and that same value is returned on later calls. Each get() of this factory builds a new
 * controller; the singleton scope named in the metadata is not enforced here.
 */
package com.brabefen.luna.system.remote.bridge;

import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.utils.rx.NetworkConnectivityObserver;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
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
public final class LunaBridgeController_Factory implements Factory<LunaBridgeController> {
  public final Provider<RxDataStreamMediator> mediatorProvider;

  public final Provider<NetworkConnectivityObserver> connectivityProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> capabilitiesRepositoryProvider;

  public LunaBridgeController_Factory(Provider<RxDataStreamMediator> mediatorProvider,
      Provider<NetworkConnectivityObserver> connectivityProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> capabilitiesRepositoryProvider) {
    this.mediatorProvider = mediatorProvider;
    this.connectivityProvider = connectivityProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.capabilitiesRepositoryProvider = capabilitiesRepositoryProvider;
  }

  @Override
  public LunaBridgeController get() {
    // Building a controller fetches no mediator. The first connection the controller creates
    // invokes the lazy, which asks mediatorProvider once, and a second connection reuses that same
    // mediator.
    return newInstance(DoubleCheck.lazy(mediatorProvider), connectivityProvider.get(), lockRepositoryProvider.get(), capabilitiesRepositoryProvider.get());
  }

  public static LunaBridgeController_Factory create(
      Provider<RxDataStreamMediator> mediatorProvider,
      Provider<NetworkConnectivityObserver> connectivityProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> capabilitiesRepositoryProvider) {
    return new LunaBridgeController_Factory(mediatorProvider, connectivityProvider, lockRepositoryProvider, capabilitiesRepositoryProvider);
  }

  // newInstance expects the mediator already wrapped as a Lazy, so a caller holding a plain value
  // must wrap it first.
  public static LunaBridgeController newInstance(
      Lazy<RxDataStreamMediator> dataStreamMediator, NetworkConnectivityObserver connectivityObserver,
      LockRepository lockRepository, LockCapabilitiesRepository capabilitiesRepository) {
    return new LunaBridgeController(dataStreamMediator, connectivityObserver, lockRepository, capabilitiesRepository);
  }
}
