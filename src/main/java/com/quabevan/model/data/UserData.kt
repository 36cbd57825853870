/*
 * Holds one user's profile; every field is nullable, and imageInfo stays a raw Gson JsonElement,
 * so its shape isn't fixed here.
 */
package com.quabevan.model.data

import com.google.gson.JsonElement

data class UserData (
            val UserID:String?,
            val UserType:String?,
            val FirstName:String?,
            val LastName:String?,
            val Email:String?,
            val PhoneNo:String?,
            val imageInfo: JsonElement?,
            val rules: List<String>?,
            val region:String?)
