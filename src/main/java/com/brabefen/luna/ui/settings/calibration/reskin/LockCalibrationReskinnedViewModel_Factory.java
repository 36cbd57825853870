/*
 * Builds LockCalibrationReskinnedViewModel instances for Dagger from six providers: a
 * SavedStateHandle, a LockCalibrationRepository, three calibration use cases and a LockRepository.
 * create() stores the providers, and each get() asks every provider for a value in constructor
 * order and passes the values to newInstance(), which calls the view model constructor. The static
 * newInstance() also lets callers build a view model from values they already hold, without going
 * through providers.
 */
package com.brabefen.luna.ui.settings.calibration.reskin;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.calibration.LockCalibrationRepository;
import com.brabefen.luna.ui.settings.calibration.reskin.usecase.ShouldAutoCalibrateAfterUpdateUiUseCase;
import com.brabefen.luna.ui.settings.calibration.reskin.usecase.ShouldUpdateCalibrationInstructionUseCase;
import com.brabefen.luna.ui.settings.calibration.reskin.usecase.UpdateLatchingTimeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LockCalibrationReskinnedViewModel_Factory implements Factory<LockCalibrationReskinnedViewModel> {
  /**
   * Each provider is read on every get(), so each new view model gets whatever that provider
   * returns at that moment, which may be a shared scoped object or a fresh one.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<LockCalibrationRepository> lockCalibrationRepositoryProvider;

  public final Provider<UpdateLatchingTimeUseCase> updateLatchingTimeUseCaseProvider;

  public final Provider<ShouldUpdateCalibrationInstructionUseCase> shouldUpdateCalibrationInstructionUseCaseProvider;

  public final Provider<ShouldAutoCalibrateAfterUpdateUiUseCase> shouldAutoCalibrateAfterUpdateUiUseCaseProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  /**
   * Parameter order must match the LockCalibrationReskinnedViewModel constructor, because
   * newInstance() forwards its arguments by position; adding a dependency means changing the
   * constructor, this signature, create(), get() and newInstance() together.
   */
  public LockCalibrationReskinnedViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockCalibrationRepository> lockCalibrationRepositoryProvider,
      Provider<UpdateLatchingTimeUseCase> updateLatchingTimeUseCaseProvider,
      Provider<ShouldUpdateCalibrationInstructionUseCase> shouldUpdateCalibrationInstructionUseCaseProvider,
      Provider<ShouldAutoCalibrateAfterUpdateUiUseCase> shouldAutoCalibrateAfterUpdateUiUseCaseProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.lockCalibrationRepositoryProvider = lockCalibrationRepositoryProvider;
    this.updateLatchingTimeUseCaseProvider = updateLatchingTimeUseCaseProvider;
    this.shouldUpdateCalibrationInstructionUseCaseProvider = shouldUpdateCalibrationInstructionUseCaseProvider;
    this.shouldAutoCalibrateAfterUpdateUiUseCaseProvider = shouldAutoCalibrateAfterUpdateUiUseCaseProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public LockCalibrationReskinnedViewModel get() {
    // Providers are called left to right, so any side effects of building the dependencies happen
    // in this fixed order; nothing is cached, so two get() calls give two separate view models.
    return newInstance(savedStateHandleProvider.get(), lockCalibrationRepositoryProvider.get(), updateLatchingTimeUseCaseProvider.get(), shouldUpdateCalibrationInstructionUseCaseProvider.get(), shouldAutoCalibrateAfterUpdateUiUseCaseProvider.get(), lockRepositoryProvider.get());
  }

  /**
   * Static entry point for the component wiring; it only wraps the providers, so no dependency is
   * resolved until get() runs.
   */
  public static LockCalibrationReskinnedViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockCalibrationRepository> lockCalibrationRepositoryProvider,
      Provider<UpdateLatchingTimeUseCase> updateLatchingTimeUseCaseProvider,
      Provider<ShouldUpdateCalibrationInstructionUseCase> shouldUpdateCalibrationInstructionUseCaseProvider,
      Provider<ShouldAutoCalibrateAfterUpdateUiUseCase> shouldAutoCalibrateAfterUpdateUiUseCaseProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new LockCalibrationReskinnedViewModel_Factory(savedStateHandleProvider, lockCalibrationRepositoryProvider, updateLatchingTimeUseCaseProvider, shouldUpdateCalibrationInstructionUseCaseProvider, shouldAutoCalibrateAfterUpdateUiUseCaseProvider, lockRepositoryProvider);
  }

  public static LockCalibrationReskinnedViewModel newInstance(SavedStateHandle savedStateHandle,
      LockCalibrationRepository lockCalibrationRepository,
      UpdateLatchingTimeUseCase updateLatchingTimeUseCase,
      ShouldUpdateCalibrationInstructionUseCase shouldUpdateCalibrationInstructionUseCase,
      ShouldAutoCalibrateAfterUpdateUiUseCase shouldAutoCalibrateAfterUpdateUiUseCase,
      LockRepository lockRepository) {
    // No null checks happen here; each argument goes straight into the constructor.
    return new LockCalibrationReskinnedViewModel(savedStateHandle, lockCalibrationRepository, updateLatchingTimeUseCase, shouldUpdateCalibrationInstructionUseCase, shouldAutoCalibrateAfterUpdateUiUseCase, lockRepository);
  }
}
