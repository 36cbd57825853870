/*
 * Creates IsLinkedLockUseCase for Dagger from a GetLinkedLockStateUseCase. create() wraps that
 * provider, get() asks it for a value each time, and newInstance passes the value to the
 * constructor. The two use-case factories chain, with this one depending on the other's output.
 */
package com.brabefen.luna.ui.settings.dualLock.usecase;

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
public final class IsLinkedLockUseCase_Factory implements Factory<IsLinkedLockUseCase> {
  public final Provider<GetLinkedLockStateUseCase> getLinkedLockStateUseCaseProvider;

  public IsLinkedLockUseCase_Factory(
      Provider<GetLinkedLockStateUseCase> getLinkedLockStateUseCaseProvider) {
    this.getLinkedLockStateUseCaseProvider = getLinkedLockStateUseCaseProvider;
  }

  @Override
  public IsLinkedLockUseCase get() {
    // When the dependency is supplied by GetLinkedLockStateUseCase_Factory, each call here builds
    // a fresh GetLinkedLockStateUseCase as well.
    return newInstance(getLinkedLockStateUseCaseProvider.get());
  }

  public static IsLinkedLockUseCase_Factory create(
      Provider<GetLinkedLockStateUseCase> getLinkedLockStateUseCaseProvider) {
    return new IsLinkedLockUseCase_Factory(getLinkedLockStateUseCaseProvider);
  }

  public static IsLinkedLockUseCase newInstance(
      GetLinkedLockStateUseCase getLinkedLockStateUseCase) {
    return new IsLinkedLockUseCase(getLinkedLockStateUseCase);
  }
}
