/*
 * Has the same fields as DataInfoDetail minus isi, all nullable and defaulting to null.
 */
package com.evvinex.android.model

data class DataInfoResponse(
    val foto: String? = null,
    val created_at: String? = null,
    val id: Int? = null,
    val judul: String? = null,
)
