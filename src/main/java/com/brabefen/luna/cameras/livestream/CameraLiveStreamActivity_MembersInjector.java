/*
 * Fills the injected fields of a CameraLiveStreamActivity: injectMembers pulls one
 * DoorbellRepository from the stored provider and hands it to the static setter, which writes the
 * activity's field directly.
 */
package com.brabefen.luna.cameras.livestream;

import com.brabefen.luna.repository.DoorbellRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CameraLiveStreamActivity_MembersInjector implements MembersInjector<CameraLiveStreamActivity> {
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public CameraLiveStreamActivity_MembersInjector(
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
  }

  public static MembersInjector<CameraLiveStreamActivity> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    return new CameraLiveStreamActivity_MembersInjector(doorbellRepositoryProvider);
  }

  @Override
  public void injectMembers(CameraLiveStreamActivity instance) {
    // The provider is asked once per injectMembers call, so injecting the same activity again
    // overwrites the field with whatever the provider returns then.
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.cameras.livestream.CameraLiveStreamActivity.doorbellRepository")
  public static void injectDoorbellRepository(CameraLiveStreamActivity instance,
      DoorbellRepository doorbellRepository) {
    instance.doorbellRepository = doorbellRepository;
  }
}
