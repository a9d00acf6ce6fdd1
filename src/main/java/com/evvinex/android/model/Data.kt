/*
 * Holds one record read by Gson from JSON. Each property is tied to a snake_case JSON key through
 * @field:SerializedName, which puts the annotation on the backing field that Gson reads by
 * reflection.
 */
package com.evvinex.android.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves null.
 * no_wa is typed Any? and accepts any JSON value type.
 */
data class Data(

	@field:SerializedName("status_wfh")
	val statusWfh: Boolean? = null,

	@field:SerializedName("device_id")
	val deviceId: String? = null,

	@field:SerializedName("status_akun")
	val statusAkun: String? = null,

	@field:SerializedName("jamkerja_id")
	val jamkerjaId: Int? = null,

	@field:SerializedName("tugasutama_id")
	val tugasutamaId: Int? = null,

	@field:SerializedName("no_wa")
	val noWa: Any? = null,

	@field:SerializedName("status_tpg")
	val statusTpg: String? = null,

	@field:SerializedName("nama")
	val nama: String? = null,

	@field:SerializedName("foto")
	val foto: String? = null,

	@field:SerializedName("tunjangankinerja_id")
	val tunjangankinerjaId: Int? = null,

	@field:SerializedName("nip_nik")
	val nipNik: String? = null,

	@field:SerializedName("unitkerja_id")
	val unitkerjaId: Int? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("gajipokok_id")
	val gajipokokId: Int? = null,

	@field:SerializedName("status_pegawai")
	val statusPegawai: String? = null
)
