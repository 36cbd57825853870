/*
 * Builds UpdateLatchingTimeUseCase with a LockPolicyRepository that is taken from a provider when
 * get runs, not when the factory is built. The factory keeps that provider as state, so create
 * makes a new factory on each call instead of returning a shared one.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.usecase;

import com.brabefen.luna.repository.LockPolicyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class UpdateLatchingTimeUseCase_Factory implements Factory<UpdateLatchingTimeUseCase> {
  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public UpdateLatchingTimeUseCase_Factory(
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider) {
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
  }

  @Override
  public UpdateLatchingTimeUseCase get() {
    // The provider is asked again on every get, so whether use cases share one repository depends
    // on how that provider is scoped.
    return newInstance(lockPolicyRepositoryProvider.get());
  }

  public static UpdateLatchingTimeUseCase_Factory create(
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider) {
    return new UpdateLatchingTimeUseCase_Factory(lockPolicyRepositoryProvider);
  }

  public static UpdateLatchingTimeUseCase newInstance(
      LockPolicyRepository lockPolicyRepository) {
    return new UpdateLatchingTimeUseCase(lockPolicyRepository);
  }
}
