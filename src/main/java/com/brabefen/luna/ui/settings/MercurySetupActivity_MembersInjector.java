/*
 * Fills three fields of MercurySetupActivity: a URL creator, a lock repository and a keypad
 * repository. Each comes from its own Provider. injectMembers calls get() on each provider once
 * per injection and assigns the values through the static helpers, in the order the fields are
 * declared. The static helpers can also be called on their own with a ready value, bypassing the
 * providers.
 */
package com.brabefen.luna.ui.settings;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class MercurySetupActivity_MembersInjector implements MembersInjector<MercurySetupActivity> {
  /**
   * Held for the injector's lifetime; get() is called again each time injectMembers runs.
   */
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public MercurySetupActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<MercurySetupActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider) {
    return new MercurySetupActivity_MembersInjector(brandedUrlCreatorProvider, lockRepositoryProvider, keypadRepositoryProvider);
  }

  @Override
  public void injectMembers(MercurySetupActivity instance) {
    // Each provider's get() runs before its matching field is assigned, so a provider that throws
    // leaves the later fields unset.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectKeypadRepository(instance, keypadRepositoryProvider.get());
  }

  /**
   * The annotation names the target field that this helper writes, which must be reachable from
   * this package.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.MercurySetupActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(MercurySetupActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.MercurySetupActivity.lockRepository")
  public static void injectLockRepository(MercurySetupActivity instance,
      LockRepository lockRepository) {
    // Assigns directly with no null check, so a null value passed here is stored as is.
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.MercurySetupActivity.keypadRepository")
  public static void injectKeypadRepository(MercurySetupActivity instance,
      KeypadRepository keypadRepository) {
    instance.keypadRepository = keypadRepository;
  }
}
