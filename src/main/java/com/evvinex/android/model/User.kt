/*
 * Holds user claims read by Gson, which maps each quoted key in SerializedName to its property. A
 * key missing from the JSON leaves that property null.
 */
package com.evvinex.android.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("sub") val sub: Int? = null,
    @SerializedName("nbf") val nbf: Int? = null,
    @SerializedName("data") val data: Data? = null,
    @SerializedName("prv") val prv: String? = null,
    @SerializedName("iss") val iss: String? = null,
    @SerializedName("exp") val exp: Int? = null,
    @SerializedName("iat") val iat: Int? = null,
    @SerializedName("jti") val jti: String? = null
)
