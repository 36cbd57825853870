/*
 * Supplies the named OkHttpClient from RemoteLoggingAPIModule. The binding needs no inputs, so a
 * single stateless factory lives in a nested holder and create() returns it every time. get()
 * builds a fresh client on every call because the binding carries no scope.
 */
package com.brabefen.luna.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteLoggingAPIModule_ProvideRemoteOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideRemoteOkHttpClient();
  }

  public static RemoteLoggingAPIModule_ProvideRemoteOkHttpClientFactory create() {
    return InstanceHolder.getInstance();
  }

  public static OkHttpClient provideRemoteOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(RemoteLoggingAPIModule.provideRemoteOkHttpClient());
  }

  // Nested class initialization defers building the shared factory until getInstance is first
  // called.
  public static final class InstanceHolder {
    public static final RemoteLoggingAPIModule_ProvideRemoteOkHttpClientFactory INSTANCE = new RemoteLoggingAPIModule_ProvideRemoteOkHttpClientFactory();

    public static RemoteLoggingAPIModule_ProvideRemoteOkHttpClientFactory getInstance() {
      return INSTANCE;
    }
  }
}
