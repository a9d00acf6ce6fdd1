/*
 * Record of eight nullable fields, each defaulting to null when absent.
 */
package com.evvinex.android.model

data class DataItemRekapLkh(
    val output: String? = null,

    val volume: Int? = null,

    val keterangan: String? = null,

    val kegiatan: String? = null,

    val total_menit: String? = null,

    val id: Int? = null,

    val tanggal: String? = null,

    val jeniskegiatan: String? = null
)
