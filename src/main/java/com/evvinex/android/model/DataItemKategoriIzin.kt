/*
 * Immutable record of four nullable properties; any omitted constructor argument leaves that
 * property null.
 */
package com.evvinex.android.model

data class DataItemKategoriIzin(
    val keterangan: String? = null,
    val kategori_izin: String? = null,
    val id: Int? = null,
    val max_izin: Int? = null
)
