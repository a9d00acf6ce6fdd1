/*
 * Wraps a User with a success flag, and Gson leaves either one null when its key is absent.
 */
package com.evvinex.android.model

import com.google.gson.annotations.SerializedName

data class UserResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("user") val user: User? = null
)
