/*
 * Creates GetLinkedLockStateUseCase for Dagger from a DualLockRepository. create() wraps the
 * repository provider, get() asks it for a repository on each call, and newInstance passes it to
 * the constructor. No scope annotation is present, so get() builds a new use case on every call.
 */
package com.brabefen.luna.ui.settings.dualLock.usecase;

import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository;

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
public final class GetLinkedLockStateUseCase_Factory implements Factory<GetLinkedLockStateUseCase> {
  public final Provider<DualLockRepository> repositoryProvider;

  public GetLinkedLockStateUseCase_Factory(Provider<DualLockRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetLinkedLockStateUseCase get() {
    // Whether the repository object is shared between use cases depends on how the repository
    // provider is bound.
    return newInstance(repositoryProvider.get());
  }

  public static GetLinkedLockStateUseCase_Factory create(
      Provider<DualLockRepository> repositoryProvider) {
    return new GetLinkedLockStateUseCase_Factory(repositoryProvider);
  }

  public static GetLinkedLockStateUseCase newInstance(DualLockRepository repository) {
    return new GetLinkedLockStateUseCase(repository);
  }
}
