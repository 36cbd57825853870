/*
 * Assisted factory contract through which Hilt builds TokenRegistrationWorker from a Context and
 * WorkerParameters.
 */
package com.brabefen.luna.system.notifications;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface TokenRegistrationWorker_AssistedFactory extends WorkerAssistedFactory<TokenRegistrationWorker> {}
