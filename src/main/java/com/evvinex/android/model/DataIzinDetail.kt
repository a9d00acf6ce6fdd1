/*
 * Nullable record; start and finish stay as unparsed strings, not dates.
 */
package com.evvinex.android.model

data class DataIzinDetail(
    val id: Int? = null,

    val start: String? = null,

    val finish: String? = null,

    val catatan: String? = null,

    val kategori_izin: String? = null,

    val file_pendukung: String? = null
)
