/*
 * Adapts OmniAccessLevelViewModel_Factory to the OmniAccessLevelViewModelFactory interface, so
 * callers pass only the two key strings while the delegate supplies the injected dependencies.
 * Both static methods wrap one new adapter in an InstanceFactory, whose get returns that same
 * adapter every time.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class OmniAccessLevelViewModelFactory_Impl implements OmniAccessLevelViewModelFactory {
  public final OmniAccessLevelViewModel_Factory delegateFactory;

  public OmniAccessLevelViewModelFactory_Impl(OmniAccessLevelViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public OmniAccessLevelViewModel create(String lockExtrasKey, String userExtrasKey) {
    // Both strings are passed through unchanged, and the delegate reads its providers on every
    // call, so each create builds a new view model.
    return delegateFactory.get(lockExtrasKey, userExtrasKey);
  }

  public static Provider<OmniAccessLevelViewModelFactory> createFactoryProvider(
      OmniAccessLevelViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new OmniAccessLevelViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same adapter as createFactoryProvider, but typed as javax.inject.Provider for callers that
   * expect that interface.
   */
  public static javax.inject.Provider<OmniAccessLevelViewModelFactory> create(
      OmniAccessLevelViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new OmniAccessLevelViewModelFactory_Impl(delegateFactory));
  }
}
