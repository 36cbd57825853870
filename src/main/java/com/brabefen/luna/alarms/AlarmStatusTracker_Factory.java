/*
 * Creates AlarmStatusTracker from three providers: an Application, an AlarmRepository and a
 * CoroutineDispatcher. get resolves all three and passes them to newInstance, and create wraps the
 * given providers in a new factory. The Singleton scope metadata marks the binding as
 * singleton-scoped. Dagger caches scoped bindings outside the factory, so get itself does no
 * caching and builds a new tracker on each call.
 */
package com.brabefen.luna.alarms;

import android.app.Application;

import com.brabefen.luna.alarms.data.AlarmRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AlarmStatusTracker_Factory implements Factory<AlarmStatusTracker> {
  public final Provider<Application> applicationProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AlarmStatusTracker_Factory(Provider<Application> applicationProvider,
      Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AlarmStatusTracker get() {
    // The providers are asked in constructor order: application, repository, dispatcher. Each get
    // here may create a dependency, so calling this more than once can create more than one of
    // each.
    return newInstance(applicationProvider.get(), repositoryProvider.get(), dispatcherProvider.get());
  }

  public static AlarmStatusTracker_Factory create(Provider<Application> applicationProvider,
      Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AlarmStatusTracker_Factory(applicationProvider, repositoryProvider, dispatcherProvider);
  }

  /**
   * Static so code can build a tracker from ready values without any providers.
   */
  public static AlarmStatusTracker newInstance(Application application, AlarmRepository repository,
      CoroutineDispatcher dispatcher) {
    return new AlarmStatusTracker(application, repository, dispatcher);
  }
}
