/*
 * Fills the injectable fields of BrabeFenStoreWebViewActivity from three providers. injectMembers
 * first sets the two fields inherited from AbstractNavigationActivity, using that class's own
 * injector. It then sets brandedUrlCreator2 through injectBrandedUrlCreator2. Two separate
 * BrandedUrlCreator providers are held, one per field, so each field draws its value from its own
 * provider.
 */
package com.brabefen.luna.ui.main.store;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.ui.main.AbstractNavigationActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BrabeFenStoreWebViewActivity_MembersInjector implements MembersInjector<BrabeFenStoreWebViewActivity> {
  /**
   * Feeds the inherited BrandedUrlCreator field, not brandedUrlCreator2.
   */
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  /**
   * Feeds brandedUrlCreator2 only.
   */
  public final Provider<BrandedUrlCreator> activityBrandedUrlCreatorProvider;

  public BrabeFenStoreWebViewActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<BrandedUrlCreator> activityBrandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.activityBrandedUrlCreatorProvider = activityBrandedUrlCreatorProvider;
  }

  public static MembersInjector<BrabeFenStoreWebViewActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<BrandedUrlCreator> activityBrandedUrlCreatorProvider) {
    return new BrabeFenStoreWebViewActivity_MembersInjector(brandedUrlCreatorProvider, keypadCapabilitiesRepositoryProvider, activityBrandedUrlCreatorProvider);
  }

  /**
   * Each call asks every provider for one value and overwrites the fields. Inherited fields are
   * written first, then brandedUrlCreator2.
   */
  @Override
  public void injectMembers(BrabeFenStoreWebViewActivity instance) {
    AbstractNavigationActivity_MembersInjector.injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    AbstractNavigationActivity_MembersInjector.injectKeypadCapabilitiesRepository(instance, keypadCapabilitiesRepositoryProvider.get());
    injectBrandedUrlCreator2(instance, activityBrandedUrlCreatorProvider.get());
  }

  /**
   * Static so the field can be written without a MembersInjector instance. The annotation records
   * which field this method writes.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.main.store.BrabeFenStoreWebViewActivity.brandedUrlCreator2")
  public static void injectBrandedUrlCreator2(BrabeFenStoreWebViewActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator2 = brandedUrlCreator;
  }
}
