/*
 * Assisted factory contract that lets Hilt create KibanaWorker from a Context and
 * WorkerParameters.
 */
package com.brabefen.luna.scheduled;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface KibanaWorker_AssistedFactory extends WorkerAssistedFactory<KibanaWorker> {
}
