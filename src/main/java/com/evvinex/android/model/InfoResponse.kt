/*
 * Pairs an optional message with a nullable DataInfoResponse list and a success flag.
 */
package com.evvinex.android.model

data class InfoResponse(
    val message: String? = null,
    val data: List<DataInfoResponse>? = null,
    val success: Boolean? = null
)
