/*
 * Creates LockStatusTextViewModel from a LogCountDownTimeManager provider. Each get() reads the
 * provider and builds a new view model, so how long an instance lives is decided by whoever holds
 * it, not by this factory.
 */
package com.brabefen.luna.ui.common.dashboard;

import com.brabefen.luna.ui.main.house.lock.LogCountDownTimeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LockStatusTextViewModel_Factory implements Factory<LockStatusTextViewModel> {
  public final Provider<LogCountDownTimeManager> logCountDownTimeManagerProvider;

  public LockStatusTextViewModel_Factory(
      Provider<LogCountDownTimeManager> logCountDownTimeManagerProvider) {
    this.logCountDownTimeManagerProvider = logCountDownTimeManagerProvider;
  }

  @Override
  public LockStatusTextViewModel get() {
    // The provider is queried on every call. A manager shared across view models therefore depends
    // on that binding's scope.
    return newInstance(logCountDownTimeManagerProvider.get());
  }

  public static LockStatusTextViewModel_Factory create(
      Provider<LogCountDownTimeManager> logCountDownTimeManagerProvider) {
    return new LockStatusTextViewModel_Factory(logCountDownTimeManagerProvider);
  }

  // Lets callers that already hold a manager build the view model without a provider.
  public static LockStatusTextViewModel newInstance(LogCountDownTimeManager logCountDownTimeManager) {
    return new LockStatusTextViewModel(logCountDownTimeManager);
  }
}
