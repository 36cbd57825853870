/*
 * Dagger members injector for OtaActivity. It keeps a provider of LockRepository, and on
 * injectMembers it takes one instance from that provider and writes it straight into the
 * activity's lockRepository field. The static injectLockRepository performs only the assignment.
 */
package com.brabefen.luna.ui.setup.lock.ota;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OtaActivity_MembersInjector implements MembersInjector<OtaActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public OtaActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<OtaActivity> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new OtaActivity_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(OtaActivity instance) {
    // Each injection makes a fresh get call, so whether two activities share one repository
    // depends on how the LockRepository binding is scoped.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.ota.OtaActivity.lockRepository")
  public static void injectLockRepository(OtaActivity instance, LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
