/*
 * Builds CameraVideoPlaybackViewModel instances for Dagger from eight providers that are kept from
 * construction onward. create wraps them in a new factory. get takes one value from each provider
 * per call and passes them to newInstance, which calls the view model constructor with the same
 * eight values in order. The factory holds no state besides the providers, so every get call
 * returns a distinct view model, while the sharing of its dependencies depends on each provider's
 * binding.
 */
package com.brabefen.luna.cameras.videoplayback;

import android.app.Application;

import com.brabefen.luna.cameras.CameraSnapshotManager;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.system.videostream.DoorbellAudioManager;
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRepository;
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CameraVideoPlaybackViewModel_Factory implements Factory<CameraVideoPlaybackViewModel> {
  public final Provider<DoorbellEventDetailRepository> doorbellEventDetailRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public final Provider<DoorbellAudioManager> doorbellAudioManagerProvider;

  /**
   * Supplies the downloader. get asks this provider anew for each view model, so whether playback
   * models share one downloader depends on how it is bound.
   */
  public final Provider<CameraVideoDownloader> cameraVideoDownloaderProvider;

  public final Provider<CameraSnapshotManager> cameraSnapshotManagerProvider;

  public final Provider<Application> applicationProvider;

  public final Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider;

  /**
   * Only stores the providers and calls none of them. Building the factory therefore never creates
   * the repositories or the audio manager, and never looks up the Application.
   */
  public CameraVideoPlaybackViewModel_Factory(
      Provider<DoorbellEventDetailRepository> doorbellEventDetailRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<DoorbellAudioManager> doorbellAudioManagerProvider,
      Provider<CameraVideoDownloader> cameraVideoDownloaderProvider,
      Provider<CameraSnapshotManager> cameraSnapshotManagerProvider,
      Provider<Application> applicationProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    this.doorbellEventDetailRepositoryProvider = doorbellEventDetailRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.doorbellAudioManagerProvider = doorbellAudioManagerProvider;
    this.cameraVideoDownloaderProvider = cameraVideoDownloaderProvider;
    this.cameraSnapshotManagerProvider = cameraSnapshotManagerProvider;
    this.applicationProvider = applicationProvider;
    this.deviceOnlineHelperFactoryProvider = deviceOnlineHelperFactoryProvider;
  }

  @Override
  public CameraVideoPlaybackViewModel get() {
    // Arguments follow the constructor order of newInstance, and providers are read left to right.
    // An exception from any provider stops the build before the view model exists.
    return newInstance(doorbellEventDetailRepositoryProvider.get(), doorbellRepositoryProvider.get(), coroutineDispatcherProvider.get(), doorbellAudioManagerProvider.get(), cameraVideoDownloaderProvider.get(), cameraSnapshotManagerProvider.get(), applicationProvider.get(), deviceOnlineHelperFactoryProvider.get());
  }

  /**
   * Always returns a new factory. A caller that wants one factory reused across calls must keep
   * the returned object itself.
   */
  public static CameraVideoPlaybackViewModel_Factory create(
      Provider<DoorbellEventDetailRepository> doorbellEventDetailRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<DoorbellAudioManager> doorbellAudioManagerProvider,
      Provider<CameraVideoDownloader> cameraVideoDownloaderProvider,
      Provider<CameraSnapshotManager> cameraSnapshotManagerProvider,
      Provider<Application> applicationProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    return new CameraVideoPlaybackViewModel_Factory(doorbellEventDetailRepositoryProvider, doorbellRepositoryProvider, coroutineDispatcherProvider, doorbellAudioManagerProvider, cameraVideoDownloaderProvider, cameraSnapshotManagerProvider, applicationProvider, deviceOnlineHelperFactoryProvider);
  }

  /**
   * Builds a view model from dependencies the caller already holds, with no provider lookup.
   * Values go to the constructor unchecked, so a null argument reaches it as is. The dispatcher
   * sits third here, so arguments must be passed by this order, not by the order of the other view
   * model's factory.
   */
  public static CameraVideoPlaybackViewModel newInstance(
      DoorbellEventDetailRepository doorbellEventDetailRepository,
      DoorbellRepository doorbellRepository, CoroutineDispatcher dispatcher,
      DoorbellAudioManager doorbellAudioManager, CameraVideoDownloader cameraVideoDownloader,
      CameraSnapshotManager cameraSnapshotManager, Application application,
      DeviceOnlineHelper.Factory deviceOnlineHelperFactory) {
    return new CameraVideoPlaybackViewModel(doorbellEventDetailRepository, doorbellRepository, dispatcher, doorbellAudioManager, cameraVideoDownloader, cameraSnapshotManager, application, deviceOnlineHelperFactory);
  }
}
