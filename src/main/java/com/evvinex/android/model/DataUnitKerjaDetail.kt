/*
 * Nullable record pairing text fields with lat and long as Doubles.
 */
package com.evvinex.android.model

data class DataUnitKerjaDetail(
    val nama_unitkerja: String? = null,

    val lat: Double? = null,

    val long: Double? = null,

    val alamat: String? = null
)
