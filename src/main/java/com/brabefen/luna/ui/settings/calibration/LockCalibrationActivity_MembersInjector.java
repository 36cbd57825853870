/*
 * Sets the lockRepository field of a LockCalibrationActivity. injectMembers reads the provider on
 * each call and hands the value to the static injectLockRepository, which callers holding a
 * repository can also use directly.
 */
package com.brabefen.luna.ui.settings.calibration;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class LockCalibrationActivity_MembersInjector implements MembersInjector<LockCalibrationActivity> {
   /**
    * Queried every time injectMembers runs. Whether instances are shared depends on the
    * repository's binding.
    */
   public final Provider<LockRepository> lockRepositoryProvider;

   public LockCalibrationActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider) {
      this.lockRepositoryProvider = lockRepositoryProvider;
   }

   public static MembersInjector<LockCalibrationActivity> create(Provider<LockRepository> lockRepositoryProvider) {
      return new LockCalibrationActivity_MembersInjector(lockRepositoryProvider);
   }

   @InjectedFieldSignature("com.brabefen.luna.ui.settings.calibration.LockCalibrationActivity.lockRepository")
   public static void injectLockRepository(LockCalibrationActivity activity, LockRepository lockRepository) {
      // Plain field assignment, so the field must be visible from this package.
      activity.lockRepository = lockRepository;
   }

   @Override
   public void injectMembers(LockCalibrationActivity activity) {
      injectLockRepository(activity, this.lockRepositoryProvider.get());
   }
}
