/*
 * Dagger members injector for DoorAjarNotificationsActivity; its only job is to set the activity's
 * lockRepository field from a Provider given at construction.
 */
package com.brabefen.luna.ui.settings.lock;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DoorAjarNotificationsActivity_MembersInjector implements MembersInjector<DoorAjarNotificationsActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public DoorAjarNotificationsActivity_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<DoorAjarNotificationsActivity> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new DoorAjarNotificationsActivity_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(DoorAjarNotificationsActivity instance) {
    // Calls the provider once for each injection, so the scope the provider is bound with decides
    // whether instances share one repository.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.DoorAjarNotificationsActivity.lockRepository")
  public static void injectLockRepository(DoorAjarNotificationsActivity instance,
      LockRepository lockRepository) {
    // A plain field assignment, which is why the field must not be private. The static form lets
    // code assign the field without an injector instance.
    instance.lockRepository = lockRepository;
  }
}
