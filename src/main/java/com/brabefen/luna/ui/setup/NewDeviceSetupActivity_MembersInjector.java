/*
 * Fills NewDeviceSetupActivity's injected fields from three providers. The URL creator and keypad
 * capabilities repository are set through AbstractNavigationActivity's injector, since those
 * fields belong to that ancestor, and lockRepository is set directly. Each provider is asked for a
 * value once per injectMembers call.
 */
package com.brabefen.luna.ui.setup;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.main.AbstractNavigationActivity_MembersInjector;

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
public final class NewDeviceSetupActivity_MembersInjector implements MembersInjector<NewDeviceSetupActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public NewDeviceSetupActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  // Only wraps the constructor; no provider is queried until injectMembers runs.
  public static MembersInjector<NewDeviceSetupActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new NewDeviceSetupActivity_MembersInjector(brandedUrlCreatorProvider, keypadCapabilitiesRepositoryProvider, lockRepositoryProvider);
  }

  @Override
  public void injectMembers(NewDeviceSetupActivity instance) {
    // Ancestor fields are set first, then this class's own field.
    AbstractNavigationActivity_MembersInjector.injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    AbstractNavigationActivity_MembersInjector.injectKeypadCapabilitiesRepository(instance, keypadCapabilitiesRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.NewDeviceSetupActivity.lockRepository")
  public static void injectLockRepository(NewDeviceSetupActivity instance, LockRepository mLockRepository) {
    instance.lockRepository = mLockRepository;
  }
}
