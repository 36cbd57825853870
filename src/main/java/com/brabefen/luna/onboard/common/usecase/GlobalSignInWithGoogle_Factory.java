/*
 * Supplies GlobalSignInWithGoogle objects, which take no dependencies. create always returns the
 * one shared factory kept in InstanceHolder, while get and newInstance build a fresh
 * GlobalSignInWithGoogle on every call.
 */
package com.brabefen.luna.onboard.common.usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalSignInWithGoogle_Factory implements Factory<GlobalSignInWithGoogle> {
  @Override
  public GlobalSignInWithGoogle get() {
    return newInstance();
  }

  public static GlobalSignInWithGoogle_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GlobalSignInWithGoogle newInstance() {
    return new GlobalSignInWithGoogle();
  }

  // The nested holder defers building INSTANCE until the holder class is first initialized, which
  // happens on the first create call. JVM class initialization makes that step run once even
  // across threads.
  public static final class InstanceHolder {
    public static final GlobalSignInWithGoogle_Factory INSTANCE = new GlobalSignInWithGoogle_Factory();

    public static GlobalSignInWithGoogle_Factory getInstance() {
      return INSTANCE;
    }
  }
}
