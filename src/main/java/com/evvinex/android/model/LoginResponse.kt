/*
 * Carries a success flag, message and access_token; none of the three may be null.
 */
package com.evvinex.android.model

data class LoginResponse(
    val success: Boolean,
    val message: String,
    val access_token: String
)
