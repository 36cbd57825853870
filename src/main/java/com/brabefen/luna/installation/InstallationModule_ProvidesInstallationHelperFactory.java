/*
 * Supplies to Dagger the FirebaseInstallations instance returned by the static
 * InstallationModule.providesInstallationHelper. Because the factory has no state, create always
 * returns one holder instance. get and the static method share the same null-checked module call.
 * The Singleton scope metadata marks the binding as singleton-scoped.
 */
package com.brabefen.luna.installation;

import com.google.firebase.installations.FirebaseInstallations;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class InstallationModule_ProvidesInstallationHelperFactory implements Factory<FirebaseInstallations> {
  @Override
  public FirebaseInstallations get() {
    return providesInstallationHelper();
  }

  public static InstallationModule_ProvidesInstallationHelperFactory create() {
    return InstancHolder.instance();
  }

  public static FirebaseInstallations providesInstallationHelper() {
    // Throws instead of returning null, since the binding is not declared nullable.
    return Preconditions.checkNotNullFromProvides(InstallationModule.providesInstallationHelper());
  }

  public static final class InstancHolder {
    /**
     * Initialized on the first create call, after which every caller shares this instance.
     */
    public static final InstallationModule_ProvidesInstallationHelperFactory INSTANCE = new InstallationModule_ProvidesInstallationHelperFactory();

    public static InstallationModule_ProvidesInstallationHelperFactory instance() {
      return INSTANCE;
    }
  }
}
