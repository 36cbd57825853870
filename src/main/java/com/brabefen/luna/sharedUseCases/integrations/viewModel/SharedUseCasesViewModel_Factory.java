/*
 * Builds SharedUseCasesViewModel instances for Dagger by taking one value from each of four
 * providers and passing them to the constructor. The providers are stored once, usually through
 * create, and get can then be called any number of times. Each call asks every provider again, so
 * whether repeated view models share a dispatcher or repositories depends on how those providers
 * are scoped.
 */
package com.brabefen.luna.sharedUseCases.integrations.viewModel;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SharedUseCasesViewModel_Factory implements Factory<SharedUseCasesViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> alarmRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<GuestListRepository> guestListRepositoryProvider;

  public SharedUseCasesViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> alarmRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<GuestListRepository> guestListRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.guestListRepositoryProvider = guestListRepositoryProvider;
  }

  @Override
  public SharedUseCasesViewModel get() {
    // Arguments are fetched in constructor order: dispatcher, alarm, doorbell, then guest list. A
    // provider that throws stops the build before any view model exists.
    return newInstance(dispatcherProvider.get(), alarmRepositoryProvider.get(), doorbellRepositoryProvider.get(), guestListRepositoryProvider.get())
        ;
  }

  public static SharedUseCasesViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> alarmRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<GuestListRepository> guestListRepositoryProvider) {
    // Only wraps the providers and calls none of them, so no dependency is resolved until get
    // runs.
    return new SharedUseCasesViewModel_Factory(dispatcherProvider, alarmRepositoryProvider, doorbellRepositoryProvider, guestListRepositoryProvider);
  }

  public static SharedUseCasesViewModel newInstance(CoroutineDispatcher dispatcher,
      AlarmRepository alarmRepository, DoorbellRepository doorbellRepository,
      GuestListRepository guestListRepository) {
    // Skips the providers entirely, so the caller must supply all four dependencies.
    return new SharedUseCasesViewModel(dispatcher, alarmRepository, doorbellRepository, guestListRepository);
  }
}
