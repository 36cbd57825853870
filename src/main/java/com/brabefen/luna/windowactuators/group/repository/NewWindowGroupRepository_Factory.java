/*
 * Builds NewWindowGroupRepository objects for Dagger: the factory holds a Provider for the API
 * client wrapper, and each get call pulls a wrapper from that Provider and passes it to the
 * repository constructor through newInstance.
 */
package com.brabefen.luna.windowactuators.group.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NewWindowGroupRepository_Factory implements Factory<NewWindowGroupRepository> {
  /**
   * Queried once per get call; whether the same wrapper comes back each time depends on how this
   * Provider was bound in the graph.
   */
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public NewWindowGroupRepository_Factory(Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public NewWindowGroupRepository get() {
    return newInstance(wrapperProvider.get());
  }

  public static NewWindowGroupRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new NewWindowGroupRepository_Factory(wrapperProvider);
  }

  public static NewWindowGroupRepository newInstance(BrabeFenAPIClientWrapper wrapper) {
    return new NewWindowGroupRepository(wrapper);
  }
}
