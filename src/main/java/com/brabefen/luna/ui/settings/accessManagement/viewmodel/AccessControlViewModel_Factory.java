/*
 * Builds access-control view models from one caller-supplied argument object plus thirteen
 * dependencies held as providers. The constructor, or create, only stores the providers. get
 * resolves each provider at call time and hands the results, with the arguments, to newInstance,
 * which calls the view-model constructor. Because resolution happens in get and not at
 * construction, each view model receives whatever the providers return at that moment: fresh or
 * shared objects, depending on how they are bound. get, newInstance and the view-model constructor
 * all take the dependencies in the same order.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewmodel;

import android.app.Application;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockPolicyRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository;
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRemoteDataSource;
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The empty scope metadata means the factory carries no scope. The qualifier metadata names the IO
 * dispatcher qualifier, which is used by one of the dependencies taken here.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AccessControlViewModel_Factory {
  // Providers are stored instead of their values, so nothing is resolved until get runs.
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<AccessControlRepository> accessControlRepositoryProvider;

  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  // This dependency is typed to the concrete alarm repository class and not to an interface, so
  // the binding must supply that exact class.
  public final Provider<AlarmRepositoryImpl> alarmRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<RxDataStreamMediator> dataStreamMediatorProvider;

  public final Provider<DoorbellEventDetailRemoteDataSource> doorbellEventDetailRemoteDataSourceProvider;

  // The IO-qualified dispatcher handed to the view model.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // An Application is taken rather than an Activity, so the view model gets a context not tied to
  // one screen's lifecycle.
  public final Provider<Application> applicationProvider;

  // Stores the thirteen providers without calling any of them, so building the factory creates no
  // dependencies. A null provider is not checked here; it fails only when get calls it.
  public AccessControlViewModel_Factory(Provider<HouseRepository> houseRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<AccessControlRepository> accessControlRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<RxDataStreamMediator> dataStreamMediatorProvider,
      Provider<DoorbellEventDetailRemoteDataSource> doorbellEventDetailRemoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Application> applicationProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.accessControlRepositoryProvider = accessControlRepositoryProvider;
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.dataStreamMediatorProvider = dataStreamMediatorProvider;
    this.doorbellEventDetailRemoteDataSourceProvider = doorbellEventDetailRemoteDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.applicationProvider = applicationProvider;
  }

  // Java evaluates arguments left to right, so the providers are called once each in declaration
  // order, then the view model is built. Two calls give two distinct view models, and whether they
  // share dependencies depends only on the providers' bindings. If any provider throws, no view
  // model is built.
  public AccessControlViewModel get(AccessControlViewModelArgs args) {
    return newInstance(args, houseRepositoryProvider.get(), doorbellRepositoryProvider.get(), accessControlRepositoryProvider.get(), lockPolicyRepositoryProvider.get(), windowActuatorSystemRepositoryProvider.get(), subscriptionRepositoryProvider.get(), alarmRepositoryProvider.get(), lockRepositoryProvider.get(), apiClientWrapperProvider.get(), dataStreamMediatorProvider.get(), doorbellEventDetailRemoteDataSourceProvider.get(), ioDispatcherProvider.get(), applicationProvider.get());
  }

  // Same as calling the constructor directly; it adds no caching, so each call returns a new
  // factory.
  public static AccessControlViewModel_Factory create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<AccessControlRepository> accessControlRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<RxDataStreamMediator> dataStreamMediatorProvider,
      Provider<DoorbellEventDetailRemoteDataSource> doorbellEventDetailRemoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Application> applicationProvider) {
    return new AccessControlViewModel_Factory(houseRepositoryProvider, doorbellRepositoryProvider, accessControlRepositoryProvider, lockPolicyRepositoryProvider, windowActuatorSystemRepositoryProvider, subscriptionRepositoryProvider, alarmRepositoryProvider, lockRepositoryProvider, apiClientWrapperProvider, dataStreamMediatorProvider, doorbellEventDetailRemoteDataSourceProvider, ioDispatcherProvider, applicationProvider);
  }

  // Lets a caller that already holds resolved instances build a view model without providers. It
  // adds no checks of its own.
  public static AccessControlViewModel newInstance(AccessControlViewModelArgs args,
      HouseRepository houseRepository, DoorbellRepository doorbellRepository,
      AccessControlRepository accessControlRepository, LockPolicyRepository lockPolicyRepository,
      WindowActuatorSystemRepository windowActuatorSystemRepository,
      SubscriptionRepository subscriptionRepository, AlarmRepositoryImpl alarmRepository,
      LockRepository lockRepository, BrabeFenAPIClientWrapper apiClientWrapper,
      RxDataStreamMediator dataStreamMediator,
      DoorbellEventDetailRemoteDataSource doorbellEventDetailRemoteDataSource,
      CoroutineDispatcher ioDispatcher, Application application) {
    return new AccessControlViewModel(args, houseRepository, doorbellRepository, accessControlRepository, lockPolicyRepository, windowActuatorSystemRepository, subscriptionRepository, alarmRepository, lockRepository, apiClientWrapper, dataStreamMediator, doorbellEventDetailRemoteDataSource, ioDispatcher, application);
  }
}
