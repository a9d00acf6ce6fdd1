/*
 * Wraps a nullable list of DataItemRekapCuti with an optional success flag and message, all
 * defaulting to null.
 */
package com.evvinex.android.model

data class RekapCutiResponse(
    val data: List<DataItemRekapCuti>? = null,
    val success: Boolean? = null,
    val message: String? = null
)
