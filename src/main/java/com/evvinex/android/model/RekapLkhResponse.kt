/*
 * Wraps a nullable list of DataItemRekapLkh with an optional success flag and message, all
 * defaulting to null.
 */
package com.evvinex.android.model

data class RekapLkhResponse(
    val data: List<DataItemRekapLkh>? = null,
    val success: Boolean? = null,
    val message: String? = null
)
