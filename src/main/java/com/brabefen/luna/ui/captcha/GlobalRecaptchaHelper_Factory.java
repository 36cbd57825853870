/*
 * Builds GlobalRecaptchaHelper objects for Dagger from two providers, one for the Application and
 * one for the API client wrapper. Each get() call pulls a value from both providers and passes
 * them to the constructor through newInstance.
 */
package com.brabefen.luna.ui.captcha;

import android.app.Application;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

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
public final class GlobalRecaptchaHelper_Factory implements Factory<GlobalRecaptchaHelper> {
  public final Provider<Application> applicationProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public GlobalRecaptchaHelper_Factory(Provider<Application> applicationProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.applicationProvider = applicationProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  // No result is cached here. Whether repeated get() calls share a helper depends on how the
  // bindings behind the providers are scoped.
  @Override
  public GlobalRecaptchaHelper get() {
    return newInstance(applicationProvider.get(), apiClientWrapperProvider.get());
  }

  public static GlobalRecaptchaHelper_Factory create(
      Provider<Application> applicationProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new GlobalRecaptchaHelper_Factory(applicationProvider, apiClientWrapperProvider);
  }

  // Builds the helper straight from instances the caller already holds, with arguments in
  // constructor order.
  public static GlobalRecaptchaHelper newInstance(Application application,
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new GlobalRecaptchaHelper(application, apiClientWrapper);
  }
}
