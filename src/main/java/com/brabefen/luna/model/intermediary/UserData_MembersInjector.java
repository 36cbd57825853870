/*
 * Supplies the lock and window actuator repositories to a UserData instance by copying one value
 * from each provider into its package-private fields. create and the constructor only store the
 * providers; injectMembers fetches from both and hands each value to a static setter. UserData's
 * constructors read these fields when given null collections, so injection must run before that
 * fallback.
 */
package com.brabefen.luna.model.intermediary;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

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
public final class UserData_MembersInjector implements MembersInjector<UserData> {
  private final Provider<LockRepository> lockRepositoryProvider;

  private final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public UserData_MembersInjector(Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
  }

  public static MembersInjector<UserData> create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider) {
    return new UserData_MembersInjector(lockRepositoryProvider, windowActuatorSystemRepositoryProvider);
  }

  @Override
  public void injectMembers(UserData instance) {
    // Each call fetches from the providers again, so whether UserData instances share one
    // repository depends on how the providers are scoped.
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectWindowActuatorSystemRepository(instance, windowActuatorSystemRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.model.intermediary.UserData.lockRepository")
  public static void injectLockRepository(UserData instance, LockRepository lockRepository) {
    // Plain assignment with no null check; it compiles only because this class shares UserData's
    // package.
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.intermediary.UserData.windowActuatorSystemRepository")
  public static void injectWindowActuatorSystemRepository(UserData instance,
      WindowActuatorSystemRepository windowActuatorSystemRepository) {
    instance.windowActuatorSystemRepository = windowActuatorSystemRepository;
  }
}
