/*
 * Builds AlarmWifiViewModel from a mix of caller-supplied and injected values. The hub, the
 * product image URL and two flags come in through get. The Application, CoroutineDispatcher and
 * AlarmRepository come from providers held in fields. The class does not implement Factory,
 * because the view model cannot be built from injected values alone.
 * AlarmWifiViewModelFactory_Impl supplies the runtime arguments.
 */
package com.brabefen.luna.alarms;

import android.app.Application;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.alarms.model.AlarmHub;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class AlarmWifiViewModel_Factory {
  public final Provider<Application> applicationProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  public AlarmWifiViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call asks all three providers again and returns a new view model. Nothing is cached
   * between calls.
   */
  public AlarmWifiViewModel get(AlarmHub hub, String productImageUrl, boolean showQuitDialog,
      boolean skipWifiSetup) {
    // The view model constructor interleaves runtime and injected values: hub, application,
    // dispatcher, productImageUrl, showQuitDialog, skipWifiSetup, repository. The two booleans are
    // adjacent and of the same type. Swapping them would still compile, but showQuitDialog would
    // then receive skipWifiSetup's value.
    return newInstance(hub, applicationProvider.get(), dispatcherProvider.get(), productImageUrl, showQuitDialog, skipWifiSetup, repositoryProvider.get());
  }

  public static AlarmWifiViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    return new AlarmWifiViewModel_Factory(applicationProvider, dispatcherProvider, repositoryProvider);
  }

  /**
   * Static so the view model can be built from ready values without providers, using the same
   * argument order as the constructor.
   */
  public static AlarmWifiViewModel newInstance(AlarmHub hub, Application application,
      CoroutineDispatcher dispatcher, String productImageUrl, boolean showQuitDialog,
      boolean skipWifiSetup, AlarmRepository repository) {
    return new AlarmWifiViewModel(hub, application, dispatcher, productImageUrl, showQuitDialog, skipWifiSetup, repository);
  }
}
