/*
 * Builds an ActivityFeedViewModel from five dependencies: three repositories, the Application and
 * a coroutine dispatcher. Each dependency is held as a Provider from construction. get resolves
 * all five and passes them to newInstance, which calls the view model constructor. The qualifier
 * metadata lists IODispatcher as used on these parameters. The scope metadata is empty, so nothing
 * is cached and every get call returns a new view model.
 */
package com.brabefen.luna.ui.main.house.activityFeed;

import android.app.Application;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class ActivityFeedViewModel_Factory implements Factory<ActivityFeedViewModel> {
  /**
   * Only the provider is kept here, so the repository is looked up each time a view model is
   * built, not when the factory is created.
   */
  public final Provider<ActivityFeedRepository> activityFeedRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<Application> applicationProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ActivityFeedViewModel_Factory(
      Provider<ActivityFeedRepository> activityFeedRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.activityFeedRepositoryProvider = activityFeedRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ActivityFeedViewModel get() {
    // All five providers are resolved on every call, in constructor argument order; any caching of
    // the repositories comes from their own bindings, not from this factory.
    return newInstance(activityFeedRepositoryProvider.get(), houseRepositoryProvider.get(), lockRepositoryProvider.get(), applicationProvider.get(), dispatcherProvider.get());
  }

  public static ActivityFeedViewModel_Factory create(
      Provider<ActivityFeedRepository> activityFeedRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider, Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ActivityFeedViewModel_Factory(activityFeedRepositoryProvider, houseRepositoryProvider, lockRepositoryProvider, applicationProvider, dispatcherProvider);
  }

  /**
   * Shared by get and by callers that already hold the instances; the argument order must match
   * the ActivityFeedViewModel constructor exactly.
   */
  public static ActivityFeedViewModel newInstance(
      ActivityFeedRepository activityFeedRepository, HouseRepository houseRepository,
      LockRepository lockRepository, Application app, CoroutineDispatcher dispatcher) {
    return new ActivityFeedViewModel(activityFeedRepository, houseRepository, lockRepository, app, dispatcher);
  }
}
