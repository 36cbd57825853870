/*
 * Adapts EntryCodeViewModel_Factory to the EntryCodeViewModelFactory interface. create passes the
 * five caller-supplied values through unchanged, and delegateFactory.get adds the injected
 * dependencies.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode;

import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class EntryCodeViewModelFactory_Impl implements EntryCodeViewModelFactory {
  public final EntryCodeViewModel_Factory delegateFactory;

  public EntryCodeViewModelFactory_Impl(EntryCodeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EntryCodeViewModel create(boolean isSetupFlow, String acsId, String userId,
      boolean hasPin, AccessControlModelType accessControlModeType) {
    return delegateFactory.get(isSetupFlow, acsId, userId, hasPin, accessControlModeType);
  }

  /**
   * Both static methods wrap one new instance in InstanceFactory, so every get on the returned
   * provider yields that same object; they differ only in the Provider type they return.
   */
  public static javax.inject.Provider<EntryCodeViewModelFactory> create(
      EntryCodeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EntryCodeViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<EntryCodeViewModelFactory> createFactoryProvider(
      EntryCodeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EntryCodeViewModelFactory_Impl(delegateFactory));
  }
}
