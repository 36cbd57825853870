/*
 * Holds one process-wide Gson instance with custom adapters for lock responses, credential types,
 * state commands and their actions, and joda DateTime values. It is built the first time gson is
 * read and reused after that.
 */
package com.quabevan.util.gson

import com.quabevan.model.credentials.Credential
import com.quabevan.model.supporting.credentials.StateCommand
import com.quabevan.model.supporting.credentials.StateCommandAction
import com.quabevan.model.supporting.credentials.StateCommandActionJsonSerializer
import com.quabevan.model.supporting.credentials.StateCommandJsonSerializer
import com.quabevan.network.model.lock.GetLockResponseBody
import com.quabevan.network.model.lock.GetLockResponseBodyJsonDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.joda.time.DateTime

object GsonSingleton {

    /**
     * This object implements the function type, so it can be passed straight to lazy.
     */
    private object GsonFactory : () -> Gson {
        override fun invoke(): Gson = GsonBuilder()
            .registerTypeAdapter(GetLockResponseBody::class.java, GetLockResponseBodyJsonDeserializer())
            .registerTypeAdapter(Credential.Type::class.java, Credential.Type.CredentialTypeJsonSerializer())
            .registerTypeAdapter(StateCommand::class.java, StateCommandJsonSerializer())
            .registerTypeAdapter(StateCommandAction::class.java, StateCommandActionJsonSerializer())
            .registerTypeAdapter(DateTime::class.java, DateTimeJsonDeserializer())
            .create()
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads build the instance only
     * once.
     */
    private val gsonLazy: Lazy<Gson> = lazy(GsonFactory)

    val gson: Gson by gsonLazy

}
