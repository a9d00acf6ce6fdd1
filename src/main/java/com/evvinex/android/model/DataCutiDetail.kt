/*
 * Holds one cuti detail record; every field is nullable, and start and finish stay plain strings.
 */
package com.evvinex.android.model

data class DataCutiDetail(
    val kategori_cuti: String? = null,
    val start: String? = null,
    val catatan: String? = null,
    val finish: String? = null,
    val id: Int? = null,
    val file_pendukung: String? = null
)
