/*
 * Builds CameraLiveStreamViewModel instances from nine dependency providers plus one value the
 * caller supplies per instance, the buttonPush flag. create and the constructor only store the
 * providers; get(buttonPush) resolves each provider at call time and passes the results to
 * newInstance, which calls the view-model constructor. The CoroutineDispatcher is the one tagged
 * by the IODispatcher qualifier listed in the class annotation.
 */
package com.brabefen.luna.cameras.livestream.viewmodel;

import android.app.Application;

import com.brabefen.luna.cameras.CameraSnapshotManager;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.system.videostream.DoorbellAudioManager;
import com.brabefen.luna.system.videostream.DoorbellStreamServices;
import com.brabefen.luna.ui.main.house.lock.LogCountDownTimeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CameraLiveStreamViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  // Supplies the dispatcher bound under the IODispatcher qualifier, not an unqualified
  // CoroutineDispatcher.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<DoorbellAudioManager> doorbellAudioManagerProvider;

  public final Provider<CameraSnapshotManager> cameraSnapshotManagerProvider;

  public final Provider<DoorbellStreamServices> doorbellStreamServicesProvider;

  public final Provider<Application> applicationProvider;

  // Its value reaches the constructor through the parameter named ecosystemAPIClientWrapper in
  // newInstance.
  public final Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider;

  public final Provider<LogCountDownTimeManager> logCountDownTimeManagerProvider;

  // Stores the providers without calling them, so building the factory creates no dependency; the
  // parameter order here differs from newInstance, where buttonPush sits between the application
  // and the API client wrapper.
  public CameraLiveStreamViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DoorbellAudioManager> doorbellAudioManagerProvider,
      Provider<CameraSnapshotManager> cameraSnapshotManagerProvider,
      Provider<DoorbellStreamServices> doorbellStreamServicesProvider,
      Provider<Application> applicationProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider,
      Provider<LogCountDownTimeManager> logCountDownTimeManagerProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.doorbellAudioManagerProvider = doorbellAudioManagerProvider;
    this.cameraSnapshotManagerProvider = cameraSnapshotManagerProvider;
    this.doorbellStreamServicesProvider = doorbellStreamServicesProvider;
    this.applicationProvider = applicationProvider;
    this.brabeFenAPIClientWrapperProvider = brabeFenAPIClientWrapperProvider;
    this.logCountDownTimeManagerProvider = logCountDownTimeManagerProvider;
  }

  public static CameraLiveStreamViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DoorbellAudioManager> doorbellAudioManagerProvider,
      Provider<CameraSnapshotManager> cameraSnapshotManagerProvider,
      Provider<DoorbellStreamServices> doorbellStreamServicesProvider,
      Provider<Application> applicationProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider,
      Provider<LogCountDownTimeManager> logCountDownTimeManagerProvider) {
    return new CameraLiveStreamViewModel_Factory(lockRepositoryProvider, doorbellRepositoryProvider, ioDispatcherProvider, doorbellAudioManagerProvider, cameraSnapshotManagerProvider, doorbellStreamServicesProvider, applicationProvider, brabeFenAPIClientWrapperProvider, logCountDownTimeManagerProvider);
  }

  // Takes already resolved values in the view-model constructor's order; a caller can build a view
  // model directly with it, and buttonPush is passed through unchanged.
  public static CameraLiveStreamViewModel newInstance(LockRepository lockRepository,
      DoorbellRepository doorbellRepository, CoroutineDispatcher ioDispatcher,
      DoorbellAudioManager doorbellAudioManager, CameraSnapshotManager cameraSnapshotManager,
      DoorbellStreamServices doorbellStreamServices, Application app, boolean buttonPush,
      BrabeFenAPIClientWrapper ecosystemAPIClientWrapper,
      LogCountDownTimeManager logCountDownTimeManager) {
    return new CameraLiveStreamViewModel(lockRepository, doorbellRepository, ioDispatcher, doorbellAudioManager, cameraSnapshotManager, doorbellStreamServices, app, buttonPush, ecosystemAPIClientWrapper, logCountDownTimeManager);
  }

  // Each call invokes get() on all nine providers, so two view models share a dependency only if
  // its binding returns the same instance; providers are called in argument order, lock repository
  // first, log countdown manager last.
  public CameraLiveStreamViewModel get(boolean buttonPush) {
    // Example: get(true) yields a view model built with buttonPush true and fresh provider
    // results, while the stored providers stay untouched for the next call.
    return newInstance(lockRepositoryProvider.get(), doorbellRepositoryProvider.get(), ioDispatcherProvider.get(), doorbellAudioManagerProvider.get(), cameraSnapshotManagerProvider.get(), doorbellStreamServicesProvider.get(), applicationProvider.get(), buttonPush, brabeFenAPIClientWrapperProvider.get(), logCountDownTimeManagerProvider.get());
  }
}
