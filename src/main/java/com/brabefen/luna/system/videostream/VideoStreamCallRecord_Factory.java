/*
 * Builds VideoStreamCallRecord objects for a given Doorbell, pairing it with the API client
 * wrapper taken from the stored provider. Because the Doorbell arrives on each call to get, this
 * class is not a Factory itself. VideoStreamCallRecord_Factory_Impl wraps it to serve the
 * VideoStreamCallRecord.Factory interface.
 */
package com.brabefen.luna.system.videostream;

import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VideoStreamCallRecord_Factory {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public VideoStreamCallRecord_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  /**
   * Each call builds a new record, even for the same doorbell. The provider decides whether the
   * client wrapper is shared.
   */
  public VideoStreamCallRecord get(Doorbell doorbell) {
    return newInstance(apiClientWrapperProvider.get(), doorbell);
  }

  public static VideoStreamCallRecord_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new VideoStreamCallRecord_Factory(apiClientWrapperProvider);
  }

  public static VideoStreamCallRecord newInstance(BrabeFenAPIClientWrapper apiClientWrapper,
      Doorbell doorbell) {
    return new VideoStreamCallRecord(apiClientWrapper, doorbell);
  }
}
