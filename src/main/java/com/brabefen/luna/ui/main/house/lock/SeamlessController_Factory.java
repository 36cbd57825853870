/*
 * Builds SeamlessController objects by combining six injected services with three values given by
 * the caller: a Lock, a LockOperationListener and a DotContent model. Because get needs those
 * caller values, this class does not implement Dagger's Factory interface;
 * SeamlessController_Factory_Impl wraps it to provide SeamlessController.Factory. get resolves
 * every provider and forwards all nine values to newInstance, which calls the constructor.
 */
package com.brabefen.luna.ui.main.house.lock;

import android.app.Application;

import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.dot.model.DotContent;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository;
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository;
import com.brabefen.luna.utils.BrabeFenDateFormat;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SeamlessController_Factory {
  // Providers for the injected services. None of them is resolved until get is called.
  public final Provider<BrabeFenDateFormat> dateFormatProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DualLockRepository> dualLockRepositoryProvider;

  public final Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider;

  public final Provider<Application> applicationProvider;

  public final Provider<CrashlyticsHelper> crashlyticsHelperProvider;

  public SeamlessController_Factory(Provider<BrabeFenDateFormat> dateFormatProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DualLockRepository> dualLockRepositoryProvider,
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<Application> applicationProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider) {
    this.dateFormatProvider = dateFormatProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dualLockRepositoryProvider = dualLockRepositoryProvider;
    this.bridgeSettingRepositoryProvider = bridgeSettingRepositoryProvider;
    this.applicationProvider = applicationProvider;
    this.crashlyticsHelperProvider = crashlyticsHelperProvider;
  }

  // Each call resolves all six providers again and builds a fresh controller. The lock, listener
  // and model pass through unchanged, so a null value reaches the constructor as it is.
  public SeamlessController get(Lock lock, LockOperationListener lockOperationListener,
      DotContent model) {
    return newInstance(dateFormatProvider.get(), lockRepositoryProvider.get(), dualLockRepositoryProvider.get(), bridgeSettingRepositoryProvider.get(), applicationProvider.get(), crashlyticsHelperProvider.get(), lock, lockOperationListener, model);
  }

  public static SeamlessController_Factory create(Provider<BrabeFenDateFormat> dateFormatProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DualLockRepository> dualLockRepositoryProvider,
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<Application> applicationProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider) {
    return new SeamlessController_Factory(dateFormatProvider, lockRepositoryProvider, dualLockRepositoryProvider, bridgeSettingRepositoryProvider, applicationProvider, crashlyticsHelperProvider);
  }

  // The argument order must match the SeamlessController constructor: the six injected services
  // first, then lock, listener and model.
  public static SeamlessController newInstance(BrabeFenDateFormat dateFormat,
      LockRepository lockRepository, DualLockRepository dualLockRepository,
      BridgeSettingRepository bridgeSettingRepository, Application application,
      CrashlyticsHelper crashlyticsHelper, Lock lock,
      LockOperationListener lockOperationListener, DotContent model) {
    return new SeamlessController(dateFormat, lockRepository, dualLockRepository, bridgeSettingRepository, application, crashlyticsHelper, lock, lockOperationListener, model);
  }
}
