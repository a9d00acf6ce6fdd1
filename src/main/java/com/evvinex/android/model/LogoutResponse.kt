/*
 * Carries an optional success flag and message, both defaulting to null when not supplied.
 */
package com.evvinex.android.model

data class LogoutResponse(
    val success: Boolean? = null,
    val message: String? = null
)
