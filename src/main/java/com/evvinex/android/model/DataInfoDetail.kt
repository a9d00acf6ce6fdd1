/*
 * Holds one info item, including its isi text and created_at string.
 */
package com.evvinex.android.model

data class DataInfoDetail(
    val foto: String? = null,
    val created_at: String? = null,
    val id: Int? = null,
    val judul: String? = null,
    val isi: String? = null
)
