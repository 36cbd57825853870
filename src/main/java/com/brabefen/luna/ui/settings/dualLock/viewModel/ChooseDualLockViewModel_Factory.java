/*
 * Builds ChooseDualLockViewModel instances by combining one caller-supplied primaryDualLockId with
 * five dependencies pulled from providers at call time. get resolves every provider on each call
 * and hands the results to newInstance, which is the only place the constructor is invoked. Any
 * change to the constructor's parameter list must therefore be mirrored both there and in get. The
 * qualifier metadata marks the dispatcher as the IODispatcher-qualified binding.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository;
import com.brabefen.luna.ui.settings.dualLock.usecase.IsLinkedLockUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class ChooseDualLockViewModel_Factory {
  /**
   * Providers are stored instead of resolved values, so no dependency is looked up until get runs.
   */
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DualLockRepository> dualLockRepositoryProvider;

  public final Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ChooseDualLockViewModel_Factory(Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DualLockRepository> dualLockRepositoryProvider,
      Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dualLockRepositoryProvider = dualLockRepositoryProvider;
    this.isLinkedLockUseCaseProvider = isLinkedLockUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public ChooseDualLockViewModel get(String primaryDualLockId) {
    // Argument order matters here: primaryDualLockId goes fifth, between the use case and the
    // dispatcher, to match the constructor's parameter order. The providers are queried left to
    // right.
    return newInstance(houseRepositoryProvider.get(), lockRepositoryProvider.get(), dualLockRepositoryProvider.get(), isLinkedLockUseCaseProvider.get(), primaryDualLockId, dispatcherProvider.get());
  }

  public static ChooseDualLockViewModel_Factory create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DualLockRepository> dualLockRepositoryProvider,
      Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ChooseDualLockViewModel_Factory(houseRepositoryProvider, lockRepositoryProvider, dualLockRepositoryProvider, isLinkedLockUseCaseProvider, dispatcherProvider);
  }

  /**
   * Static, so callers that already hold resolved dependencies can build the view model without a
   * factory instance or any providers.
   */
  public static ChooseDualLockViewModel newInstance(HouseRepository houseRepository,
      LockRepository lockRepository, DualLockRepository dualLockRepository,
      IsLinkedLockUseCase isLinkedLockUseCase, String primaryDualLockId,
      CoroutineDispatcher dispatcher) {
    return new ChooseDualLockViewModel(houseRepository, lockRepository, dualLockRepository, isLinkedLockUseCase, primaryDualLockId, dispatcher);
  }
}
