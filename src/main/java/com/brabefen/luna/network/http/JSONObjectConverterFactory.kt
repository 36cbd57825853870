package com.brabefen.luna.network.http

import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Lets Retrofit interfaces take and return org.json [JSONObject]s: a body is written as its JSON
 * text, and a response body is parsed into a [JSONObject]. Other types are left to the next factory.
 */
class JSONObjectConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? =
        if (type == JSONObject::class.java) Converter<ResponseBody, JSONObject> { body -> body.use { JSONObject(it.string()) } } else null

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        if (type == JSONObject::class.java) Converter<JSONObject, RequestBody> { it.toString().toRequestBody(JSON) } else null

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
