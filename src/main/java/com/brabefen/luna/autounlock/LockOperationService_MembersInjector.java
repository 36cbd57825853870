/*
 * Sets the two injected fields of a LockOperationService, lockRepository and delegate, from Dagger
 * providers. create wraps the two providers in a new injector. Each injectMembers call takes one
 * value from each provider and passes it to the matching static setter, which writes the field
 * directly. The static setters can also be called on their own to assign one field without going
 * through a provider.
 */
package com.brabefen.luna.autounlock;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LockOperationService_MembersInjector implements MembersInjector<LockOperationService> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockOperationServiceDelegate> lockOperationServiceDelegateProvider;

  public LockOperationService_MembersInjector(Provider<LockRepository> lockRepositoryProvider,
      Provider<LockOperationServiceDelegate> lockOperationServiceDelegateProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockOperationServiceDelegateProvider = lockOperationServiceDelegateProvider;
  }

  public static MembersInjector<LockOperationService> create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockOperationServiceDelegate> lockOperationServiceDelegateProvider) {
    return new LockOperationService_MembersInjector(lockRepositoryProvider, lockOperationServiceDelegateProvider);
  }

  @Override
  public void injectMembers(LockOperationService instance) {
    // The repository and then the delegate are fetched from their providers on every call, so
    // whether the same objects are reused depends on how the providers are scoped.
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectDelegate(instance, lockOperationServiceDelegateProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.autounlock.LockOperationService.lockRepository")
  public static void injectLockRepository(LockOperationService instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.autounlock.LockOperationService.delegate")
  public static void injectDelegate(LockOperationService instance,
      LockOperationServiceDelegate lockOperationServiceDelegate) {
    // The value is written as given with no null check, so a null delegate replaces any earlier
    // one.
    instance.delegate = lockOperationServiceDelegate;
  }
}
