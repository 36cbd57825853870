/*
 * Builds LockCalibrationViewModel from four injected dependencies plus two schedulers supplied per
 * call. The providers are held from construction. get reads each provider at call time and passes
 * the results, followed by the schedulers, to newInstance, which calls the view model constructor.
 * No dependency is fetched until get runs.
 */
package com.brabefen.luna.ui.settings.calibration;

import com.brabefen.luna.repository.LockPolicyRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata({"com.brabefen.luna.dagger.IODispatcher"})
public final class LockCalibrationViewModel_Factory {
   // This provider and the three below are read only inside get, once per view model created.
   public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;
   public final Provider<LockCalibrationRepository> lockCalibrationRepositoryProvider;
   public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;
   // Supplies the coroutine dispatcher passed as the fourth constructor argument.
   public final Provider<CoroutineDispatcher> dispatcherProvider;

   public LockCalibrationViewModel_Factory(Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider, Provider<LockCalibrationRepository> lockCalibrationRepositoryProvider, Provider<LockPolicyRepository> lockPolicyRepositoryProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
      this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
      this.lockCalibrationRepositoryProvider = lockCalibrationRepositoryProvider;
      this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   public static LockCalibrationViewModel_Factory create(Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider, Provider<LockCalibrationRepository> lockCalibrationRepositoryProvider, Provider<LockPolicyRepository> lockPolicyRepositoryProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
      return new LockCalibrationViewModel_Factory(lockCapabilitiesRepositoryProvider, lockCalibrationRepositoryProvider, lockPolicyRepositoryProvider, dispatcherProvider);
   }

   // Arguments are positional, in constructor order. The two Scheduler parameters share a type, so
   // swapping them would still compile but change which scheduler each role gets.
   public static LockCalibrationViewModel newInstance(LockCapabilitiesRepository lockCapabilitiesRepository, LockCalibrationRepository lockCalibrationRepository, LockPolicyRepository lockPolicyRepository, CoroutineDispatcher dispatcher, Scheduler scheduler, Scheduler scheduler1) {
      return new LockCalibrationViewModel(lockCapabilitiesRepository, lockCalibrationRepository, lockPolicyRepository, dispatcher, scheduler, scheduler1);
   }

   public LockCalibrationViewModel get(Scheduler scheduler, Scheduler scheduler1) {
      // Each call reads every provider again. Whether two view models share a repository therefore
      // depends on the scope of that provider's binding.
      return newInstance(this.lockCapabilitiesRepositoryProvider.get(), this.lockCalibrationRepositoryProvider.get(), this.lockPolicyRepositoryProvider.get(), this.dispatcherProvider.get(), scheduler, scheduler1);
   }
}
