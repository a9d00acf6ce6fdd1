/*
 * Holds a single nullable kegiatan string, which is null when the constructor omits it.
 */
package com.evvinex.android.model

data class DataItemJenisKegiatanLkh(
    val kegiatan: String? = null
)
