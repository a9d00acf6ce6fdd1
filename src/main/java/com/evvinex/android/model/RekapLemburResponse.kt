/*
 * Wraps a nullable DataItemRekapLembur list and message; unlike most sibling responses it has no
 * success flag.
 */
package com.evvinex.android.model

data class RekapLemburResponse(
    val data: List<DataItemRekapLembur>? = null,
    val message: String? = null
)
