/*
 * Dagger factory that builds GlobalTokenRegistrationWork from a TokenDigestHelper provider. get()
 * asks the provider for a helper on every call and passes it to newInstance, so each call yields a
 * new instance. The static create and newInstance methods let other injection code build the
 * factory or the object directly.
 */
package com.brabefen.luna.system.notifications;

import com.brabefen.luna.datastore.TokenDigestHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GlobalTokenRegistrationWork_Factory implements Factory<GlobalTokenRegistrationWork> {
  public final Provider<TokenDigestHelper> tokenDigestHelperProvider;

  public GlobalTokenRegistrationWork_Factory(Provider<TokenDigestHelper> tokenDigestHelperProvider) {
    this.tokenDigestHelperProvider = tokenDigestHelperProvider;
  }

  @Override
  public GlobalTokenRegistrationWork get() {
    return newInstance(tokenDigestHelperProvider.get());
  }

  public static GlobalTokenRegistrationWork_Factory create(
      Provider<TokenDigestHelper> tokenDigestHelperProvider) {
    return new GlobalTokenRegistrationWork_Factory(tokenDigestHelperProvider);
  }

  public static GlobalTokenRegistrationWork newInstance(TokenDigestHelper tokenDigestHelper) {
    return new GlobalTokenRegistrationWork(tokenDigestHelper);
  }
}
