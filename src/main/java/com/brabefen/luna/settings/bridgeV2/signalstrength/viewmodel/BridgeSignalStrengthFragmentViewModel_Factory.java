/*
 * Builds BridgeSignalStrengthFragmentViewModel instances by combining two identifiers from the
 * caller with five dependencies taken from providers. get resolves every provider at call time and
 * hands the values to newInstance, the one place that invokes the view model constructor. The
 * static create is simply another way to call the constructor. The qualifier metadata names
 * IODispatcher, the qualifier carried by one of the injected dependencies.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.viewmodel;

import android.app.Application;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class BridgeSignalStrengthFragmentViewModel_Factory {
  /**
   * Providers are held rather than values, so each get call asks them again. Whether that yields a
   * shared object or a fresh one depends on how the binding is scoped.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider;

  public final Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public BridgeSignalStrengthFragmentViewModel_Factory(Provider<Application> applicationProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.bridgeSettingRepositoryProvider = bridgeSettingRepositoryProvider;
    this.bridgeCapabilitiesRepositoryProvider = bridgeCapabilitiesRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * lockId and bridgeId are assisted arguments from the caller and do not come from the graph. The
   * argument order here must match newInstance and the view model constructor, or values of the
   * same type, such as the two Strings, would silently swap.
   */
  public BridgeSignalStrengthFragmentViewModel get(String lockId, String bridgeId) {
    return newInstance(applicationProvider.get(), lockId, bridgeId, lockRepositoryProvider.get(), bridgeSettingRepositoryProvider.get(), bridgeCapabilitiesRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static BridgeSignalStrengthFragmentViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BridgeSignalStrengthFragmentViewModel_Factory(applicationProvider, lockRepositoryProvider, bridgeSettingRepositoryProvider, bridgeCapabilitiesRepositoryProvider, dispatcherProvider);
  }

  /**
   * Direct construction path that bypasses the providers, for use when all seven values are
   * already at hand. Its parameter order mirrors the constructor exactly.
   */
  public static BridgeSignalStrengthFragmentViewModel newInstance(Application application,
      String lockId, String bridgeId, LockRepository lockRepository,
      BridgeSettingRepository bridgeSettingRepository,
      BridgeCapabilitiesRepository bridgeCapabilitiesRepository,
      CoroutineDispatcher dispatcher) {
    return new BridgeSignalStrengthFragmentViewModel(application, lockId, bridgeId, lockRepository, bridgeSettingRepository, bridgeCapabilitiesRepository, dispatcher);
  }
}
