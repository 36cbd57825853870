/*
 * Fills the two injectable fields of a ZWaveSettingsActivity from Dagger providers. The
 * constructor or create keeps one provider per dependency. injectMembers then asks each provider
 * for a value and passes it to a static setter that writes the activity's package-visible field
 * directly. Each static setter can also be called alone to set just its field.
 */
package com.brabefen.luna.ui.settings.lock;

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
public final class ZWaveSettingsActivity_MembersInjector implements MembersInjector<ZWaveSettingsActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public ZWaveSettingsActivity_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<ZWaveSettingsActivity> create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new ZWaveSettingsActivity_MembersInjector(lockRepositoryProvider, brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(ZWaveSettingsActivity instance) {
    // The repository is set first, then the URL creator. Each get() call returns whatever the
    // provider's scope dictates, so it is either a shared instance or a new one.
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  // The annotation records the fully qualified name of the field that this setter writes.
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.ZWaveSettingsActivity.lockRepository")
  public static void injectLockRepository(ZWaveSettingsActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  // Writes the field directly, so the activity's brandedUrlCreator must stay visible from this
  // package.
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.ZWaveSettingsActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(ZWaveSettingsActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}
