/*
 * Dagger factory that wraps a Firebase Trace in a FirebaseTraceHelper: the constructor stores a
 * Provider of Trace, and each get resolves one Trace and passes it to newInstance.
 */
package com.brabefen.luna.performance;

import com.google.firebase.perf.metrics.Trace;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseTraceHelper_Factory implements Factory<FirebaseTraceHelper> {
  public final Provider<Trace> traceProvider;

  public FirebaseTraceHelper_Factory(Provider<Trace> traceProvider) {
    this.traceProvider = traceProvider;
  }

  @Override
  public FirebaseTraceHelper get() {
    // A new helper is built on each get; this factory keeps no instance between calls.
    return newInstance(traceProvider.get());
  }

  public static FirebaseTraceHelper_Factory create(Provider<Trace> traceProvider) {
    return new FirebaseTraceHelper_Factory(traceProvider);
  }

  public static FirebaseTraceHelper newInstance(Trace trace) {
    return new FirebaseTraceHelper(trace);
  }
}
