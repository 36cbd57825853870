/*
 * Sets the brandedUrlCreator and lockRepository fields of KeypadSettingsActivity from Dagger
 * providers. injectMembers takes one value from each provider and passes it to a static method
 * that writes the public field of the same name, so renaming or hiding either field breaks these
 * assignments.
 */
package com.brabefen.luna.ui.settings;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KeypadSettingsActivity_MembersInjector implements MembersInjector<KeypadSettingsActivity> {
  // Held unresolved until injectMembers runs; values are fetched in the order of the two calls
  // there.
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public KeypadSettingsActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  // Same as the constructor, and the parameter order must match it.
  public static MembersInjector<KeypadSettingsActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new KeypadSettingsActivity_MembersInjector(brandedUrlCreatorProvider, lockRepositoryProvider);
  }

  @Override
  public void injectMembers(KeypadSettingsActivity instance) {
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.KeypadSettingsActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(KeypadSettingsActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    // A direct assignment, so it overwrites any value already in the field.
    instance.brandedUrlCreator = brandedUrlCreator;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.KeypadSettingsActivity.lockRepository")
  public static void injectLockRepository(KeypadSettingsActivity instance,
      LockRepository lockRepository) {
    // Can be called on its own to set only this field without touching brandedUrlCreator.
    instance.lockRepository = lockRepository;
  }
}
