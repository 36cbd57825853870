/*
 * Fills the injected fields of a KeychainActivity from six Providers, one per field. injectMembers
 * asks every provider for a value and assigns them in a fixed order. The branded URL creator and
 * keypad capabilities repository go first, through AbstractNavigationActivity_MembersInjector. The
 * network listener, house repository, prompt manager and privacy consent helper follow, through
 * this class's static inject methods. Each static method writes one field and can be reused by any
 * caller that already holds the value.
 */
package com.brabefen.luna.ui.main.keychain;

import com.brabefen.luna.datastore.PrivacyPolicyConsentHelper;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.promt.UserPromptManager;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.ui.main.AbstractNavigationActivity_MembersInjector;
import com.brabefen.luna.utils.NetworkConnectionListener;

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
public final class KeychainActivity_MembersInjector implements MembersInjector<KeychainActivity> {
  // Providers are stored rather than values, so each injectMembers call fetches again, and sharing
  // between activities depends only on how each bound type is scoped.
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  public final Provider<NetworkConnectionListener> networkConnectionListenerProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<UserPromptManager> userPromptManagerProvider;

  public final Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider;

  // Only stores the providers; nothing is fetched until injectMembers runs, so building the
  // injector never builds a dependency.
  public KeychainActivity_MembersInjector(Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<UserPromptManager> userPromptManagerProvider,
      Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.networkConnectionListenerProvider = networkConnectionListenerProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.userPromptManagerProvider = userPromptManagerProvider;
    this.privacyPolicyConsentHelperProvider = privacyPolicyConsentHelperProvider;
  }

  // Returns the interface type, so callers depend only on injectMembers.
  public static MembersInjector<KeychainActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<UserPromptManager> userPromptManagerProvider,
      Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider) {
    return new KeychainActivity_MembersInjector(brandedUrlCreatorProvider, keypadCapabilitiesRepositoryProvider, networkConnectionListenerProvider, houseRepositoryProvider, userPromptManagerProvider, privacyPolicyConsentHelperProvider);
  }

  @Override
  public void injectMembers(KeychainActivity instance) {
    // These two values are set through the navigation activity's injector rather than here, and
    // are assigned before the four fields below.
    AbstractNavigationActivity_MembersInjector.injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    AbstractNavigationActivity_MembersInjector.injectKeypadCapabilitiesRepository(instance, keypadCapabilitiesRepositoryProvider.get());
    injectNetworkConnectionListener(instance, networkConnectionListenerProvider.get());
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectUserPromptManager(instance, userPromptManagerProvider.get());
    injectPrivacyPolicyConsentHelper(instance, privacyPolicyConsentHelperProvider.get());
  }

  // Writes the field directly, so KeychainActivity.houseRepository must stay reachable from this
  // package; the annotation records exactly which field is set.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.keychain.KeychainActivity.houseRepository")
  public static void injectHouseRepository(KeychainActivity instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }

  // Same direct write; the value is stored exactly as given, with no null check.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.keychain.KeychainActivity.networkConnectionListener")
  public static void injectNetworkConnectionListener(KeychainActivity instance,
      NetworkConnectionListener networkConnectionListener) {
    instance.networkConnectionListener = networkConnectionListener;
  }

  // The consent helper is the last field set by injectMembers, after every other one.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.keychain.KeychainActivity.privacyPolicyConsentHelper")
  public static void injectPrivacyPolicyConsentHelper(KeychainActivity instance,
      PrivacyPolicyConsentHelper privacyPolicyConsentHelper) {
    instance.privacyPolicyConsentHelper = privacyPolicyConsentHelper;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.keychain.KeychainActivity.userPromptManager")
  public static void injectUserPromptManager(KeychainActivity instance,
      UserPromptManager userPromptManager) {
    instance.userPromptManager = userPromptManager;
  }
}
