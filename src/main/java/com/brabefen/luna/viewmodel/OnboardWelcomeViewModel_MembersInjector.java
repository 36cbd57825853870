/*
 * Fills the debugModeManager field of an OnboardWelcomeViewModel after it is built. create wraps a
 * Provider in an injector, and injectMembers takes one DebugModeManager from that provider on each
 * call and hands it to the static injectDebugModeManager, which callers can also use directly with
 * a manager already in hand.
 */
package com.brabefen.luna.viewmodel;

import com.brabefen.luna.system.debug.DebugModeManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OnboardWelcomeViewModel_MembersInjector implements MembersInjector<OnboardWelcomeViewModel> {
  public final Provider<DebugModeManager> debugModeManagerProvider;

  public OnboardWelcomeViewModel_MembersInjector(Provider<DebugModeManager> debugModeManagerProvider) {
    this.debugModeManagerProvider = debugModeManagerProvider;
  }

  public static MembersInjector<OnboardWelcomeViewModel> create(
      Provider<DebugModeManager> debugModeManagerProvider) {
    return new OnboardWelcomeViewModel_MembersInjector(debugModeManagerProvider);
  }

  @Override
  public void injectMembers(OnboardWelcomeViewModel instance) {
    // Each injectMembers call makes a fresh get() call, so whether view models share one manager
    // depends on the provider.
    injectDebugModeManager(instance, debugModeManagerProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.viewmodel.OnboardWelcomeViewModel.debugModeManager")
  public static void injectDebugModeManager(OnboardWelcomeViewModel instance,
      DebugModeManager debugModeManager) {
    // The field is written directly, so debugModeManager must stay accessible from this package.
    instance.debugModeManager = debugModeManager;
  }
}
