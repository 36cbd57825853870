/*
 * Dagger factory that supplies BrabeFenAPI by calling APIClientModule's static provider. It is
 * stateless, so create() returns one shared instance.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPI;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class APIClientModule_ProvideBrabeFenApiFactory implements Factory<BrabeFenAPI> {
  @Override
  public BrabeFenAPI get() {
    // Each call invokes the module again; the Singleton scope is only annotated here, not
    // enforced.
    return provideBrabeFenApi();
  }

  public static APIClientModule_ProvideBrabeFenApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BrabeFenAPI provideBrabeFenApi() {
    // A null from the module raises NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(APIClientModule.provideBrabeFenApi());
  }

  public static final class InstanceHolder {
    public static final APIClientModule_ProvideBrabeFenApiFactory INSTANCE = new APIClientModule_ProvideBrabeFenApiFactory();
  }
}
