/*
 * Fills the two @Inject fields of AutoUnlockSettingsActivity, brandedUrlCreator and
 * lockRepository, from providers. injectMembers takes one value from each provider per call and
 * passes it to a static setter that assigns the field directly. The static setters can also be
 * called on their own with any value. Injection has to finish before onCreate uses lockRepository
 * to look up the lock.
 */
package com.brabefen.luna.autounlock.ui;

import com.brabefen.luna.network.http.BrandedUrlCreator;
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
public final class AutoUnlockSettingsActivity_MembersInjector implements MembersInjector<AutoUnlockSettingsActivity> {
  // Each provider is asked for a value on every injectMembers call, not once at construction.
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public AutoUnlockSettingsActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  // A static factory that does the same as the constructor.
  public static MembersInjector<AutoUnlockSettingsActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new AutoUnlockSettingsActivity_MembersInjector(brandedUrlCreatorProvider, lockRepositoryProvider);
  }

  @Override
  public void injectMembers(AutoUnlockSettingsActivity instance) {
    // Order matters only in that both fields are set before this returns; neither setter reads the
    // other field.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  // The annotation names the target field; the setter writes it directly, which is possible
  // because the field is public.
  @InjectedFieldSignature("com.brabefen.luna.autounlock.ui.AutoUnlockSettingsActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(AutoUnlockSettingsActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }

  @InjectedFieldSignature("com.brabefen.luna.autounlock.ui.AutoUnlockSettingsActivity.lockRepository")
  public static void injectLockRepository(AutoUnlockSettingsActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
