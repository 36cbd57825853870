/*
 * Sets the debugModeManager field on a DebugViewModel that already exists. injectMembers takes a
 * manager from the stored provider and passes it to the static injectDebugModeManager.
 * DebugViewModel_Factory also calls that static method directly, with a value from its own
 * provider.
 */
package com.brabefen.luna.ui.settings.debug;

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
public final class DebugViewModel_MembersInjector implements MembersInjector<DebugViewModel> {
  public final Provider<DebugModeManager> debugModeManagerProvider;

  public DebugViewModel_MembersInjector(Provider<DebugModeManager> debugModeManagerProvider) {
    this.debugModeManagerProvider = debugModeManagerProvider;
  }

  public static MembersInjector<DebugViewModel> create(
      Provider<DebugModeManager> debugModeManagerProvider) {
    return new DebugViewModel_MembersInjector(debugModeManagerProvider);
  }

  @Override
  public void injectMembers(DebugViewModel instance) {
    // The provider is asked again on every call, so each injected instance gets whatever that
    // provider returns at that moment.
    injectDebugModeManager(instance, debugModeManagerProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.debug.DebugViewModel.debugModeManager")
  public static void injectDebugModeManager(DebugViewModel instance,
      DebugModeManager debugModeManager) {
    // Plain field assignment, so the field must not be private; a null argument is stored
    // unchanged.
    instance.debugModeManager = debugModeManager;
  }
}
