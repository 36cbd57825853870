/*
 * Dagger factory that builds VideoOnlineViewModel from a SubscriptionRepository provider and a
 * SavedStateHandle provider. The constructor and create() only store the providers; each get()
 * call resolves both and builds a new view model, caching nothing.
 */
package com.brabefen.luna.ui.videostreaming;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.settings.subscriptions.SubscriptionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VideoOnlineViewModel_Factory implements Factory<VideoOnlineViewModel> {
  public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public VideoOnlineViewModel_Factory(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VideoOnlineViewModel get() {
    // Arguments follow constructor order, repository first and saved-state handle second; the
    // types differ, so a swap would not compile.
    return newInstance(subscriptionRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static VideoOnlineViewModel_Factory create(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VideoOnlineViewModel_Factory(subscriptionRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds both values build the view model without going through
   * providers.
   */
  public static VideoOnlineViewModel newInstance(
      SubscriptionRepository subscriptionRepository, SavedStateHandle savedStateHandle) {
    return new VideoOnlineViewModel(subscriptionRepository, savedStateHandle);
  }
}
