/*
 * Supplies to Dagger the FirebaseInstallations instance returned by
 * InstallationModule.Companion.providesInstallationHelper. The factory has no state, so create
 * returns one shared instance from the nested holder. Both get and the static method delegate to
 * the module call and check its result for null. The Singleton scope metadata marks the binding as
 * singleton-scoped.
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
public final class InstallationModule_Companion_ProvidesInstallationHelperFactory implements Factory<FirebaseInstallations> {
  @Override
  public FirebaseInstallations get() {
    return providesInstallationHelper();
  }

  public static InstallationModule_Companion_ProvidesInstallationHelperFactory create() {
    return InstancHolder.instance();
  }

  public static FirebaseInstallations providesInstallationHelper() {
    // checkNotNullFromProvides throws if the module returns null, because this provides binding is
    // not marked nullable.
    return Preconditions.checkNotNullFromProvides(InstallationModule.Companion.providesInstallationHelper());
  }

  /**
   * Holds the single factory instance, which is built when the holder is first initialized on the
   * first create call.
   */
  public static final class InstancHolder {
    public static final InstallationModule_Companion_ProvidesInstallationHelperFactory INSTANCE = new InstallationModule_Companion_ProvidesInstallationHelperFactory();

    public static InstallationModule_Companion_ProvidesInstallationHelperFactory instance() {
      return INSTANCE;
    }
  }
}
