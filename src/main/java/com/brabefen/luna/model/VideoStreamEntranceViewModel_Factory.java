/*
 * Builds VideoStreamEntranceViewModel objects for Dagger from seven providers: a coroutine
 * dispatcher, remote device, lock and subscription repositories, the Application, a network
 * connection listener and a SavedStateHandle. The constructor or create only keeps the providers.
 * Each call to get pulls one value from every provider and passes them to newInstance, which calls
 * the view model constructor directly. Because nothing is cached, every get call produces a new
 * view model built from whatever the providers return at that moment.
 */
package com.brabefen.luna.model;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository;
import com.brabefen.luna.system.remote.remoteDevice.RemoteDeviceRepository;
import com.brabefen.luna.utils.NetworkConnectionListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class VideoStreamEntranceViewModel_Factory implements Factory<VideoStreamEntranceViewModel> {
  /**
   * Final provider fields, set once in the constructor and read on every get call.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<RemoteDeviceRepository> remoteDeviceRepositoryProvider;

  private final Provider<LockRepository> lockRepositoryProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<Application> contextProvider;

  private final Provider<NetworkConnectionListener> networkConnectionListenerProvider;

  /**
   * Queried on each get like the others, so each view model receives the SavedStateHandle this
   * provider hands out at construction time.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Providers are stored without null checks, so a null one fails only when get calls it.
   */
  public VideoStreamEntranceViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RemoteDeviceRepository> remoteDeviceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<Application> contextProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.remoteDeviceRepositoryProvider = remoteDeviceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.contextProvider = contextProvider;
    this.networkConnectionListenerProvider = networkConnectionListenerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * All seven providers are called in argument order before the view model is built; if any of
   * them throws, no view model is created.
   */
  @Override
  public VideoStreamEntranceViewModel get() {
    return newInstance(dispatcherProvider.get(), remoteDeviceRepositoryProvider.get(), lockRepositoryProvider.get(), subscriptionRepositoryProvider.get(), contextProvider.get(), networkConnectionListenerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Same as the constructor; the providers are forwarded in the same order.
   */
  public static VideoStreamEntranceViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RemoteDeviceRepository> remoteDeviceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<Application> contextProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VideoStreamEntranceViewModel_Factory(dispatcherProvider, remoteDeviceRepositoryProvider, lockRepositoryProvider, subscriptionRepositoryProvider, contextProvider, networkConnectionListenerProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller build the view model from ready values without providers; the arguments go to
   * the view model constructor in the same positions.
   */
  public static VideoStreamEntranceViewModel newInstance(CoroutineDispatcher dispatcher,
      RemoteDeviceRepository remoteDeviceRepository, LockRepository lockRepository,
      SubscriptionRepository subscriptionRepository, Application context,
      NetworkConnectionListener networkConnectionListener, SavedStateHandle savedStateHandle) {
    return new VideoStreamEntranceViewModel(dispatcher, remoteDeviceRepository, lockRepository, subscriptionRepository, context, networkConnectionListener, savedStateHandle);
  }
}
