/*
 * Dagger factory for the DoorbellAudioManager binding declared in CameraModule. get pulls the
 * Application from its provider and passes it to CameraModule.provideDoorbellAudioManager. The
 * scope metadata is empty, so the binding is unscoped and this factory calls the module again on
 * every get.
 */
package com.brabefen.luna.cameras.di;

import android.app.Application;

import com.brabefen.luna.system.videostream.DoorbellAudioManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CameraModule_ProvideDoorbellAudioManagerFactory implements Factory<DoorbellAudioManager> {
  public final Provider<Application> applicationProvider;

  public CameraModule_ProvideDoorbellAudioManagerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DoorbellAudioManager get() {
    return provideDoorbellAudioManager(applicationProvider.get());
  }

  public static CameraModule_ProvideDoorbellAudioManagerFactory create(
      Provider<Application> applicationProvider) {
    return new CameraModule_ProvideDoorbellAudioManagerFactory(applicationProvider);
  }

  public static DoorbellAudioManager provideDoorbellAudioManager(Application application) {
    // A null returned by the module method throws here rather than being handed to dependents.
    return Preconditions.checkNotNullFromProvides(CameraModule.provideDoorbellAudioManager(application));
  }
}
