/*
 * Adapts OnboardVerifyViewModel_Factory to the OnboardVerifyViewModelFactory interface, so callers
 * supply runtime values (two strings, two flags and an OnboardFlowType) when they ask for an
 * OnboardVerifyViewModel. The instance create method forwards those values unchanged to the
 * delegate's get, which adds the injected dependencies.
 */
package com.brabefen.luna.onboard.common.vm;

import com.brabefen.luna.onboard.dto.OnboardFlowType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OnboardVerifyViewModelFactory_Impl implements OnboardVerifyViewModelFactory {
  public final OnboardVerifyViewModel_Factory delegateFactory;

  public OnboardVerifyViewModelFactory_Impl(OnboardVerifyViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public OnboardVerifyViewModel create(String arg0, String arg1, boolean arg2, boolean arg3,
      OnboardFlowType arg4) {
    // The arguments go through in the same order the delegate's get declares them: countryCode,
    // nationalNumber, isTfaEnabled, isTrustedConFlow, then type.
    return delegateFactory.get(arg0, arg1, arg2, arg3, arg4);
  }

  // Each of the two static methods wraps one new adapter in an InstanceFactory, so the returned
  // provider gives back that same adapter on every get. The methods differ only in whether the
  // result is typed as a javax.inject or a dagger.internal Provider.
  public static javax.inject.Provider<OnboardVerifyViewModelFactory> create(
      OnboardVerifyViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new OnboardVerifyViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<OnboardVerifyViewModelFactory> createFactoryProvider(
      OnboardVerifyViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new OnboardVerifyViewModelFactory_Impl(delegateFactory));
  }
}
