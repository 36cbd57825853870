/*
 * Fills the two injectable fields of a RepairConnectionActivity from Dagger providers. The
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
public final class RepairConnectionActivity_MembersInjector implements MembersInjector<RepairConnectionActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public RepairConnectionActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<RepairConnectionActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new RepairConnectionActivity_MembersInjector(brandedUrlCreatorProvider, lockRepositoryProvider);
  }

  @Override
  public void injectMembers(RepairConnectionActivity instance) {
    // The URL creator is set first, then the repository. Each get() call returns whatever the
    // provider's scope dictates, so it is either a shared instance or a new one.
    injectUrlCreator(instance, brandedUrlCreatorProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  // The annotation records the fully qualified name of the field that this setter writes.
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.RepairConnectionActivity.urlCreator")
  public static void injectUrlCreator(RepairConnectionActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.urlCreator = brandedUrlCreator;
  }

  // Writes the field directly, so the activity's lockRepository must stay visible from this
  // package.
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.RepairConnectionActivity.lockRepository")
  public static void injectLockRepository(RepairConnectionActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
