/*
 * Immutable record whose seven fields are all nullable and default to null.
 */
package com.evvinex.android.model

data class DataItemRekapLembur(
    val jam_mulai: String? = null,

    val tugas: String? = null,

    val bukti: String? = null,

    val jam_selesai: String? = null,

    val total_jam: Int? = null,

    val id: Int? = null,

    val tanggal: String? = null
)
