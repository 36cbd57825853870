/*
 * Builds LockAccessScheduleViewModel instances from two runtime ids given by the caller plus five
 * dependencies taken from Dagger providers. The constructor only stores the providers. get asks
 * each provider for a value on every call and hands everything to newInstance, which calls the
 * view model constructor. The QualifierMetadata annotation records that one binding carries the
 * IODispatcher qualifier; judging by the imports, that is the CoroutineDispatcher.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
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
public final class LockAccessScheduleViewModel_Factory {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public LockAccessScheduleViewModel_Factory(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
  }

  /**
   * Each provider's get runs once per call, in constructor-argument order. Whether two view models
   * share a repository depends on how those providers are scoped, not on this class. For example,
   * get("u1", "l7") returns a new view model for profile user u1 and lock l7.
   */
  public LockAccessScheduleViewModel get(String profileUserId, String lockId) {
    return newInstance(profileUserId, lockId, houseRepositoryProvider.get(), lockRepositoryProvider.get(), apiClientWrapperProvider.get(), dispatcherProvider.get(), lockPolicyRepositoryProvider.get());
  }

  /**
   * Static entry point that only forwards the five providers to the constructor and resolves none
   * of them.
   */
  public static LockAccessScheduleViewModel_Factory create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider) {
    return new LockAccessScheduleViewModel_Factory(houseRepositoryProvider, lockRepositoryProvider, apiClientWrapperProvider, dispatcherProvider, lockPolicyRepositoryProvider);
  }

  /**
   * Builds the view model from dependencies the caller has already resolved, with no providers
   * involved. The argument order must match the view model constructor exactly.
   */
  public static LockAccessScheduleViewModel newInstance(String profileUserId, String lockId,
      HouseRepository houseRepository, LockRepository lockRepository,
      BrabeFenAPIClientWrapper apiClientWrapper, CoroutineDispatcher dispatcher,
      LockPolicyRepository lockPolicyRepository) {
    return new LockAccessScheduleViewModel(profileUserId, lockId, houseRepository, lockRepository, apiClientWrapper, dispatcher, lockPolicyRepository);
  }
}
