/*
 * Holds a plain reply made of a message and a nullable success flag.
 */
package com.evvinex.android.model

data class absensiResponse(
    val message: String? = null,
    val success: Boolean? = null
)
