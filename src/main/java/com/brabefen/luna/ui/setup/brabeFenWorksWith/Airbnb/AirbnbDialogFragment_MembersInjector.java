/*
 * Fills the two @Inject fields of AirbnbDialogFragment, userPromptManager and brandedUrlCreator,
 * from Dagger providers. create or the constructor stores the providers. injectMembers then takes
 * one value from each and assigns it through the static inject methods, which can also be called
 * on their own. The fragment's click handlers read these fields, so injection must run before any
 * of them fires.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith.Airbnb;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.promt.UserPromptManager;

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
public final class AirbnbDialogFragment_MembersInjector implements MembersInjector<AirbnbDialogFragment> {
  public final Provider<UserPromptManager> userPromptManagerProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public AirbnbDialogFragment_MembersInjector(Provider<UserPromptManager> userPromptManagerProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.userPromptManagerProvider = userPromptManagerProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<AirbnbDialogFragment> create(
      Provider<UserPromptManager> userPromptManagerProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new AirbnbDialogFragment_MembersInjector(userPromptManagerProvider, brandedUrlCreatorProvider);
  }

  // Each call asks every provider again, so whether two fragments share an instance depends on the
  // provider's scope, not on this class. UserPromptManager is assigned before BrandedUrlCreator.
  @Override
  public void injectMembers(AirbnbDialogFragment instance) {
    injectUserPromptManager(instance, userPromptManagerProvider.get());
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.brabeFenWorksWith.Airbnb.AirbnbDialogFragment.userPromptManager")
  public static void injectUserPromptManager(AirbnbDialogFragment instance,
      UserPromptManager userPromptManager) {
    instance.userPromptManager = userPromptManager;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.brabeFenWorksWith.Airbnb.AirbnbDialogFragment.brandedUrlCreator")
  public static void injectBrandedUrlCreator(AirbnbDialogFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}
