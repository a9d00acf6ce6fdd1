/*
 * Immutable record of four nullable properties; any omitted constructor argument leaves that
 * property null.
 */
package com.evvinex.android.model

data class DataItemKategoriCuti(
    val keterangan: String? = null,
    val kategori_cuti: String? = null,
    val max_cuti: Int? = null,
    val id: Int? = null
)
