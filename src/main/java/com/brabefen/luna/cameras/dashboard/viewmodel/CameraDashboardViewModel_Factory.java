/*
 * Dagger factory that builds a CameraDashboardViewModel from four providers: a coroutine
 * dispatcher, the doorbell repository, the stream services and the Application. create stores the
 * providers. Each get call pulls a value from every provider and passes them to newInstance, which
 * calls the constructor. Nothing is cached here, so any reuse of instances depends on the
 * providers and the component.
 */
package com.brabefen.luna.cameras.dashboard.viewmodel;

import android.app.Application;

import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.system.videostream.DoorbellStreamServices;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CameraDashboardViewModel_Factory implements Factory<CameraDashboardViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DoorbellRepository> repositoryProvider;

  public final Provider<DoorbellStreamServices> servicesProvider;

  public final Provider<Application> applicationProvider;

  public CameraDashboardViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DoorbellRepository> repositoryProvider,
      Provider<DoorbellStreamServices> servicesProvider,
      Provider<Application> applicationProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
    this.servicesProvider = servicesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CameraDashboardViewModel get() {
    // Each call builds a new view model, with the arguments taken in constructor order.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get(), servicesProvider.get(), applicationProvider.get());
  }

  public static CameraDashboardViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DoorbellRepository> repositoryProvider,
      Provider<DoorbellStreamServices> servicesProvider,
      Provider<Application> applicationProvider) {
    return new CameraDashboardViewModel_Factory(dispatcherProvider, repositoryProvider, servicesProvider, applicationProvider);
  }

  // Static path for callers that already hold the four dependencies; the parameter order must
  // match the CameraDashboardViewModel constructor.
  public static CameraDashboardViewModel newInstance(CoroutineDispatcher dispatcher,
      DoorbellRepository repository, DoorbellStreamServices services, Application application) {
    return new CameraDashboardViewModel(dispatcher, repository, services, application);
  }
}
