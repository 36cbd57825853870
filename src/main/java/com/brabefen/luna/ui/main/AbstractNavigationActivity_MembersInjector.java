/*
 * Fills the two injected fields of an AbstractNavigationActivity, a BrandedUrlCreator and a
 * KeypadCapabilitiesRepository, from providers held by this injector. injectMembers resolves each
 * provider and passes the value to a static setter that assigns the field directly. Because of
 * that direct assignment, both fields must be accessible from this package rather than private.
 */
package com.brabefen.luna.ui.main;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;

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
public final class AbstractNavigationActivity_MembersInjector implements MembersInjector<AbstractNavigationActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  public AbstractNavigationActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
  }

  public static MembersInjector<AbstractNavigationActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider) {
    return new AbstractNavigationActivity_MembersInjector(brandedUrlCreatorProvider, keypadCapabilitiesRepositoryProvider);
  }

  @Override
  public void injectMembers(AbstractNavigationActivity instance) {
    // Each call resolves both providers again, so injecting the same activity twice replaces both
    // fields with whatever the providers return at that moment.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    injectKeypadCapabilitiesRepository(instance, keypadCapabilitiesRepositoryProvider.get());
  }

  // The static setters can be called alone to set one field, without building an injector or
  // touching any provider.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.AbstractNavigationActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(AbstractNavigationActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }

  // Assigns the value exactly as given, with no null check, so a null from the provider leaves the
  // field null.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.AbstractNavigationActivity.keypadCapabilitiesRepository")
  public static void injectKeypadCapabilitiesRepository(AbstractNavigationActivity instance,
      KeypadCapabilitiesRepository keypadCapabilitiesRepository) {
    instance.keypadCapabilitiesRepository = keypadCapabilitiesRepository;
  }
}
