/*
 * Wraps a nullable DataItemRekapLkcb list and message; like the lembur response, it has no success
 * flag.
 */
package com.evvinex.android.model

data class RekapLkcbResponse(
    val data: List<DataItemRekapLkcb>? = null,
    val message: String? = null
)
