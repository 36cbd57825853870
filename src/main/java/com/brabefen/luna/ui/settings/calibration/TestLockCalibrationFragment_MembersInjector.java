/*
 * Fills the lockRepository field of a TestLockCalibrationFragment from a LockRepository Provider:
 * create() wraps the provider, and injectMembers() fetches one instance per call and hands it to
 * the static setter.
 */
package com.brabefen.luna.ui.settings.calibration;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TestLockCalibrationFragment_MembersInjector implements MembersInjector<TestLockCalibrationFragment> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public TestLockCalibrationFragment_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<TestLockCalibrationFragment> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new TestLockCalibrationFragment_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(TestLockCalibrationFragment instance) {
    // Calls get() on every injection, so whether fragments share a repository depends on the
    // provider's binding scope, not on this class.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be non-private and visible from this package;
   * the annotation names the field being set.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.calibration.TestLockCalibrationFragment.lockRepository")
  public static void injectLockRepository(TestLockCalibrationFragment instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
