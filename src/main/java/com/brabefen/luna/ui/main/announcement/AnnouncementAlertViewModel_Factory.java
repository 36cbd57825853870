/*
 * Builds AnnouncementAlertViewModel from two injected providers and two values the caller supplies
 * when it creates the view model. get pulls a repository and an IO-qualified coroutine dispatcher
 * from the providers and passes them, with userID and houseId, to newInstance, which calls the
 * constructor directly. create only wraps the two providers.
 */
package com.brabefen.luna.ui.main.announcement;

import com.brabefen.luna.repository.AnnouncementAlertRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class AnnouncementAlertViewModel_Factory {
  public final Provider<AnnouncementAlertRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AnnouncementAlertViewModel_Factory(Provider<AnnouncementAlertRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public AnnouncementAlertViewModel get(String userID, String houseId) {
    // Each call asks both providers again, so whether view models share a repository or dispatcher
    // depends on how those bindings are scoped.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get(), userID, houseId);
  }

  public static AnnouncementAlertViewModel_Factory create(
      Provider<AnnouncementAlertRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AnnouncementAlertViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static AnnouncementAlertViewModel newInstance(AnnouncementAlertRepository repository,
      CoroutineDispatcher dispatcher, String userID, String houseId) {
    return new AnnouncementAlertViewModel(repository, dispatcher, userID, houseId);
  }
}
