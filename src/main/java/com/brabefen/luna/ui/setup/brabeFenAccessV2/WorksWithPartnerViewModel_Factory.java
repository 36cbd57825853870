/*
 * Builds WorksWithPartnerViewModel instances by combining the runtime partner and id with an
 * application, a PartnersRepository and a coroutine dispatcher taken from injected providers.
 * create wraps the three providers. get pulls a value from each provider and passes everything to
 * newInstance, which calls the constructor in its parameter order. The dispatcher binding carries
 * the IODispatcher qualifier named in the annotation.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2;

import android.app.Application;

import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.ui.setup.PartnersRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WorksWithPartnerViewModel_Factory {
  private final Provider<Application> applicationProvider;

  private final Provider<PartnersRepository> partnersRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public WorksWithPartnerViewModel_Factory(Provider<Application> applicationProvider,
      Provider<PartnersRepository> partnersRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.partnersRepositoryProvider = partnersRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public WorksWithPartnerViewModel get(BrabeFenAccessPartner partner, String id) {
    // The providers are read on every call, so whether each view model shares a repository or gets
    // a new one depends on the scope of the bindings behind them.
    return newInstance(applicationProvider.get(), partner, id, partnersRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static WorksWithPartnerViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<PartnersRepository> partnersRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new WorksWithPartnerViewModel_Factory(applicationProvider, partnersRepositoryProvider, dispatcherProvider);
  }

  public static WorksWithPartnerViewModel newInstance(Application application,
      BrabeFenAccessPartner partner, String id, PartnersRepository partnersRepository,
      CoroutineDispatcher dispatcher) {
    return new WorksWithPartnerViewModel(application, partner, id, partnersRepository, dispatcher);
  }
}
