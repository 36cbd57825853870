/*
 * Creates PrivacyMessageUseCase objects from an Application and a BrandedUrlCreator. The
 * constructor only stores the two providers, and create is a static way to build the factory. get
 * resolves both providers and passes the values to newInstance, which calls the constructor. Each
 * get call therefore builds a new use case.
 */
package com.brabefen.luna.onboard.common.usecase;

import android.app.Application;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PrivacyMessageUseCase_Factory implements Factory<PrivacyMessageUseCase> {
  public final Provider<Application> applicationProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public PrivacyMessageUseCase_Factory(Provider<Application> applicationProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.applicationProvider = applicationProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  @Override
  public PrivacyMessageUseCase get() {
    // The providers are resolved at call time, not when the factory is built, so the factory can
    // exist before its dependencies do. The argument order, application first and then the URL
    // creator, must match newInstance.
    return newInstance(applicationProvider.get(), brandedUrlCreatorProvider.get());
  }

  public static PrivacyMessageUseCase_Factory create(Provider<Application> applicationProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new PrivacyMessageUseCase_Factory(applicationProvider, brandedUrlCreatorProvider);
  }

  public static PrivacyMessageUseCase newInstance(Application application,
      BrandedUrlCreator brandedUrlCreator) {
    return new PrivacyMessageUseCase(application, brandedUrlCreator);
  }
}
