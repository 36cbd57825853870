/*
 * Registered with Retrofit as a converter factory so that query parameters of credential type
 * become strings through one shared converter.
 */
package com.quabevan.model

import com.quabevan.model.credentials.Credential
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Converts [Credential.Type] values to strings when they are used as query parameters.
 */

class QueryParameterConverterFactory : Converter.Factory() {

    /**
     * Built once per factory and reused for every matching parameter.
     */
    private val credentialTypeConverter = Credential.Type.CredentialTypeStringConverter()

    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? {

        // Taking the raw type drops generics, so Credential.Type and any subtype match. Returning
        // null lets Retrofit try later factories or fall back to toString.
        return if (Credential.Type::class.java.isAssignableFrom(TypeToken.get(type).rawType)) {
            credentialTypeConverter
        } else null
    }

    companion object {

        fun create(): QueryParameterConverterFactory {
            return QueryParameterConverterFactory()
        }
    }
}
