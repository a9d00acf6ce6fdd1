/*
 * Immutable record of eight nullable properties, each defaulting to null, so an instance can be
 * built with any subset of them.
 */
package com.evvinex.android.model

data class DataItemLkh(
    val volume: Int? = null,
    val output: String? = null,
    val keterangan: String? = null,
    val kegiatan: String? = null,
    val id: Int? = null,
    val tanggal: String? = null,
    val total_menit: String? = null,
    val jeniskegiatan: String? = null
)
