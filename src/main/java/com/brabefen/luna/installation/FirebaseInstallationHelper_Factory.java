/*
 * Builds FirebaseInstallationHelper objects for Dagger. The factory keeps a provider of
 * FirebaseInstallations, and each get call pulls an instance from it and passes it to the helper's
 * constructor. The scope metadata is empty, so every get returns a new helper.
 */
package com.brabefen.luna.installation;

import com.google.firebase.installations.FirebaseInstallations;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirebaseInstallationHelper_Factory implements Factory<FirebaseInstallationHelper> {
  public final Provider<FirebaseInstallations> installationsProvider;

  public FirebaseInstallationHelper_Factory(
      Provider<FirebaseInstallations> installationsProvider) {
    this.installationsProvider = installationsProvider;
  }

  @Override
  public FirebaseInstallationHelper get() {
    // The provider is queried on each call, not at construction, so the FirebaseInstallations
    // instance is resolved only when a helper is built.
    return newInstance(installationsProvider.get());
  }

  public static FirebaseInstallationHelper_Factory create(
      Provider<FirebaseInstallations> installationsProvider) {
    return new FirebaseInstallationHelper_Factory(installationsProvider);
  }

  /**
   * Lets callers that already hold a FirebaseInstallations build a helper without going through a
   * provider.
   */
  public static FirebaseInstallationHelper newInstance(
      FirebaseInstallations installations) {
    return new FirebaseInstallationHelper(installations);
  }
}
