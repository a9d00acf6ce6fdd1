/*
 * Carries a success flag and a message, and both properties default to null.
 */
package com.evvinex.android.model

data class LkhResponse(
    val success: Boolean? = null,
    val message: String? = null
)
