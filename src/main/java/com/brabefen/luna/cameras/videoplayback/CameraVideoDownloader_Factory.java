/*
 * Dagger factory for CameraVideoDownloader, whose only dependency is the Application. get reads
 * the provider on each call and builds a new downloader through newInstance.
 */
package com.brabefen.luna.cameras.videoplayback;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CameraVideoDownloader_Factory implements Factory<CameraVideoDownloader> {
  public final Provider<Application> applicationProvider;

  public CameraVideoDownloader_Factory(Provider<Application> applicationProvider) {
    // Stores the provider without calling it, so the Application is fetched only when get runs.
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CameraVideoDownloader get() {
    return newInstance(applicationProvider.get());
  }

  public static CameraVideoDownloader_Factory create(Provider<Application> applicationProvider) {
    return new CameraVideoDownloader_Factory(applicationProvider);
  }

  public static CameraVideoDownloader newInstance(Application application) {
    return new CameraVideoDownloader(application);
  }
}
