/*
 * Builds SecurityAreasViewModel instances for dependency injection. It holds one Provider per
 * constructor dependency. get() asks each provider for a value at call time and passes the four
 * results to newInstance, which calls the constructor. create() is the static entry point that
 * wraps a set of providers in a new factory.
 */
package com.brabefen.luna.alarms.security_areas;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository;
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class SecurityAreasViewModel_Factory implements Factory<SecurityAreasViewModel> {
  // Providers are kept instead of values, so each get() fetches dependencies at that moment from
  // whatever scope backs them. The four fields follow the constructor's parameter order.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> alarmRepositoryProvider;

  public final Provider<GuestListRepository> guestListRepositoryProvider;

  public final Provider<AccessControlRepository> accessControlRepositoryProvider;

  public SecurityAreasViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> alarmRepositoryProvider,
      Provider<GuestListRepository> guestListRepositoryProvider,
      Provider<AccessControlRepository> accessControlRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.guestListRepositoryProvider = guestListRepositoryProvider;
    this.accessControlRepositoryProvider = accessControlRepositoryProvider;
  }

  @Override
  public SecurityAreasViewModel get() {
    // Every call queries all four providers in constructor order and caches nothing. Whether two
    // view models share a repository depends only on the scope of the provider that supplies it.
    return newInstance(dispatcherProvider.get(), alarmRepositoryProvider.get(), guestListRepositoryProvider.get(), accessControlRepositoryProvider.get());
  }

  // Takes the same four providers as the constructor and adds no checks or caching of its own.
  public static SecurityAreasViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> alarmRepositoryProvider,
      Provider<GuestListRepository> guestListRepositoryProvider,
      Provider<AccessControlRepository> accessControlRepositoryProvider) {
    return new SecurityAreasViewModel_Factory(dispatcherProvider, alarmRepositoryProvider, guestListRepositoryProvider, accessControlRepositoryProvider);
  }

  // Lets a caller that already holds the four dependencies build the view model without going
  // through providers.
  public static SecurityAreasViewModel newInstance(CoroutineDispatcher dispatcher,
      AlarmRepository alarmRepository, GuestListRepository guestListRepository,
      AccessControlRepository accessControlRepository) {
    return new SecurityAreasViewModel(dispatcher, alarmRepository, guestListRepository, accessControlRepository);
  }
}
