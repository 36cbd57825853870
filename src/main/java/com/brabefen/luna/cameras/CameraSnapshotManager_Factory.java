/*
 * Dagger factory that builds CameraSnapshotManager, resolving the Android Application from its
 * provider only when an instance is requested.
 */
package com.brabefen.luna.cameras;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CameraSnapshotManager_Factory implements Factory<CameraSnapshotManager> {
  public final Provider<Application> applicationProvider;

  public CameraSnapshotManager_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CameraSnapshotManager get() {
    // The Application is fetched on every get, and each call returns a new manager because the
    // binding is unscoped.
    return newInstance(applicationProvider.get());
  }

  public static CameraSnapshotManager_Factory create(Provider<Application> applicationProvider) {
    return new CameraSnapshotManager_Factory(applicationProvider);
  }

  // Static constructor path used when an Application is already at hand, with no provider
  // involved.
  public static CameraSnapshotManager newInstance(Application application) {
    return new CameraSnapshotManager(application);
  }
}
