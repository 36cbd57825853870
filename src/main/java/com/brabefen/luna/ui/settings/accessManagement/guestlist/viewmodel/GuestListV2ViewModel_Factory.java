/*
 * Builds GuestListV2ViewModel objects from one caller-supplied house id plus six injected
 * dependencies. get pulls a value from each provider at call time and passes everything to
 * newInstance. newInstance calls the constructor in a fixed argument order: application, houseId,
 * the four repositories, then the dispatcher. The qualifier annotation records that the
 * CoroutineDispatcher binding is the one qualified as IODispatcher.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel;

import android.app.Application;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockPolicyRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class GuestListV2ViewModel_Factory {
  public final Provider<Application> applicationProvider;

  public final Provider<GuestListRepository> guestListRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public GuestListV2ViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GuestListRepository> guestListRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.guestListRepositoryProvider = guestListRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Providers are read on every call rather than cached here. Whether two view models share a
   * repository therefore depends on each binding's scope, not on this factory.
   */
  public GuestListV2ViewModel get(String houseId) {
    return newInstance(applicationProvider.get(), houseId, guestListRepositoryProvider.get(), houseRepositoryProvider.get(), lockRepositoryProvider.get(), lockPolicyRepositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static GuestListV2ViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GuestListRepository> guestListRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new GuestListV2ViewModel_Factory(applicationProvider, guestListRepositoryProvider, houseRepositoryProvider, lockRepositoryProvider, lockPolicyRepositoryProvider, dispatcherProvider);
  }

  /**
   * Static, so a caller that already has every dependency can build the view model without
   * providers. Note that houseId is the second argument here, while it is the only argument of
   * get.
   */
  public static GuestListV2ViewModel newInstance(Application application, String houseId,
      GuestListRepository guestListRepository, HouseRepository houseRepository,
      LockRepository lockRepository, LockPolicyRepository lockPolicyRepository,
      CoroutineDispatcher dispatcher) {
    return new GuestListV2ViewModel(application, houseId, guestListRepository, houseRepository, lockRepository, lockPolicyRepository, dispatcher);
  }
}
