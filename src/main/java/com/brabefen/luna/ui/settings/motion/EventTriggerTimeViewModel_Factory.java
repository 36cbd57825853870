/*
 * Creates EventTriggerTimeViewModel from four Dagger providers: a SavedStateHandle and three
 * repositories. get() takes one value from each provider per call and passes them to newInstance
 * in constructor order. No caller-supplied arguments are needed, so unlike the Matter view-model
 * factory this class implements Factory directly.
 */
package com.brabefen.luna.ui.settings.motion;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.LockPolicyRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.videostreaming.VideoStreamingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EventTriggerTimeViewModel_Factory implements Factory<EventTriggerTimeViewModel> {
  /**
   * Hilt's view-model component provides a SavedStateHandle bound to the view model being created.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public final Provider<VideoStreamingRepository> videoStreamingRepositoryProvider;

  public EventTriggerTimeViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<VideoStreamingRepository> videoStreamingRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
    this.videoStreamingRepositoryProvider = videoStreamingRepositoryProvider;
  }

  @Override
  public EventTriggerTimeViewModel get() {
    // Each provider is invoked on every call, so reuse across view models depends on each
    // binding's own scope. The argument order must match newInstance.
    return newInstance(savedStateHandleProvider.get(), lockRepositoryProvider.get(), lockPolicyRepositoryProvider.get(), videoStreamingRepositoryProvider.get());
  }

  public static EventTriggerTimeViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<VideoStreamingRepository> videoStreamingRepositoryProvider) {
    return new EventTriggerTimeViewModel_Factory(savedStateHandleProvider, lockRepositoryProvider, lockPolicyRepositoryProvider, videoStreamingRepositoryProvider);
  }

  public static EventTriggerTimeViewModel newInstance(SavedStateHandle savedStateHandle,
      LockRepository lockRepository, LockPolicyRepository lockPolicyRepository,
      VideoStreamingRepository videoStreamingRepository) {
    return new EventTriggerTimeViewModel(savedStateHandle, lockRepository, lockPolicyRepository, videoStreamingRepository);
  }
}
