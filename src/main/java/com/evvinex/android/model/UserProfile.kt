/*
 * Holds profile text fields. device_id is typed Any?, so it takes whatever JSON type arrives.
 */
package com.evvinex.android.model

data class UserProfile(
    val nama: String? = null,
    val device_id: Any? = null,
    val nama_tugasutama: String? = null,
    val nama_unitkerja: String? = null,
    val status_pegawai: String? = null
)
