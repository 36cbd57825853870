/*
 * Dagger factory for IncomingSMSRetriever, which has no dependencies. Every create call returns
 * one shared factory held in InstanceHolder. get still constructs a new retriever on each call, so
 * this factory by itself never reuses one.
 */
package com.brabefen.luna.system;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class IncomingSMSRetriever_Factory implements Factory<IncomingSMSRetriever> {
  @Override
  public IncomingSMSRetriever get() {
    return newInstance();
  }

  public static IncomingSMSRetriever_Factory create() {
    return InstanceHolder.instance();
  }

  public static IncomingSMSRetriever newInstance() {
    return new IncomingSMSRetriever();
  }

  public static final class InstanceHolder {
    public static final IncomingSMSRetriever_Factory INSTANCE = new IncomingSMSRetriever_Factory();

    public static IncomingSMSRetriever_Factory instance() {
      return INSTANCE;
    }
  }
}
