/*
 * Fills the two injected fields of an IncomingVideoCallActivity, the doorbell repository and the
 * doorbell stream services, each from its own provider through a static setter that writes the
 * field directly.
 */
package com.brabefen.luna.cameras.livestream;

import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.system.videostream.DoorbellStreamServices;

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
public final class IncomingVideoCallActivity_MembersInjector implements MembersInjector<IncomingVideoCallActivity> {
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<DoorbellStreamServices> doorbellStreamServicesProvider;

  // Keeps both providers unresolved; nothing is fetched until injectMembers runs.
  public IncomingVideoCallActivity_MembersInjector(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<DoorbellStreamServices> doorbellStreamServicesProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.doorbellStreamServicesProvider = doorbellStreamServicesProvider;
  }

  // Static factory equal to the constructor, for places that want a MembersInjector type.
  public static MembersInjector<IncomingVideoCallActivity> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<DoorbellStreamServices> doorbellStreamServicesProvider) {
    return new IncomingVideoCallActivity_MembersInjector(doorbellRepositoryProvider, doorbellStreamServicesProvider);
  }

  @Override
  public void injectMembers(IncomingVideoCallActivity instance) {
    // The repository is set before the stream services; each provider is asked once per call, so
    // repeated injection replaces both fields with whatever the providers return then.
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectDoorbellStreamServices(instance, doorbellStreamServicesProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.cameras.livestream.IncomingVideoCallActivity.doorbellRepository")
  public static void injectDoorbellRepository(IncomingVideoCallActivity instance,
      DoorbellRepository doorbellRepository) {
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.cameras.livestream.IncomingVideoCallActivity.doorbellStreamServices")
  public static void injectDoorbellStreamServices(IncomingVideoCallActivity instance,
      DoorbellStreamServices doorbellStreamServices) {
    instance.doorbellStreamServices = doorbellStreamServices;
  }
}
