/*
 * Fills the doorbellRepository field of CameraVideoPlaybackActivity. injectMembers reads one value
 * from the provider and passes it to the static injectDoorbellRepository, which assigns the field
 * directly.
 */
package com.brabefen.luna.cameras.videoplayback;

import com.brabefen.luna.repository.DoorbellRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class CameraVideoPlaybackActivity_MembersInjector implements MembersInjector<CameraVideoPlaybackActivity> {
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public CameraVideoPlaybackActivity_MembersInjector(
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
  }

  public static MembersInjector<CameraVideoPlaybackActivity> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    return new CameraVideoPlaybackActivity_MembersInjector(doorbellRepositoryProvider);
  }

  @Override
  public void injectMembers(CameraVideoPlaybackActivity instance) {
    // Every call fetches a value from the provider and overwrites the field, so injecting twice
    // replaces the earlier repository.
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackActivity.doorbellRepository")
  public static void injectDoorbellRepository(CameraVideoPlaybackActivity instance,
      DoorbellRepository doorbellRepository) {
    // Direct assignment needs the field to be visible from this package. Making it private would
    // break this line.
    instance.doorbellRepository = doorbellRepository;
  }
}
