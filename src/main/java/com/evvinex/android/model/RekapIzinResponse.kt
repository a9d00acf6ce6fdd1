/*
 * Wraps a nullable list of DataItemRekapIzin with an optional success flag and message, all
 * defaulting to null.
 */
package com.evvinex.android.model

data class RekapIzinResponse(
    val data: List<DataItemRekapIzin>? = null,
    val success: Boolean? = null,
    val message: String? = null
)
