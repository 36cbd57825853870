/*
 * Fills the single injected field of an IncompatiblePhoneForSetupActivity, its BrandedUrlCreator,
 * from a provider given at construction. injectMembers fetches from the provider on each call and
 * hands the value to a static setter that assigns the field directly.
 */
package com.brabefen.luna.ui.setup.lock;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class IncompatiblePhoneForSetupActivity_MembersInjector implements MembersInjector<IncompatiblePhoneForSetupActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public IncompatiblePhoneForSetupActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<IncompatiblePhoneForSetupActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new IncompatiblePhoneForSetupActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(IncompatiblePhoneForSetupActivity instance) {
    // A new get() call on every injection; what it returns, shared or fresh, depends on the
    // provider's scope.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.IncompatiblePhoneForSetupActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(IncompatiblePhoneForSetupActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    // Plain field assignment with no null check; the activity later uses this object to build the
    // support and compatibility intents.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}
