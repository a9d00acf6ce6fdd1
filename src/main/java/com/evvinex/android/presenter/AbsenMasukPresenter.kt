/*
 * Loads a work unit by id and uploads a photo part together with pegawai_id, latitude, longitude
 * and lokasi through the NetworkConfig service, reporting each outcome to the AbsenMasukView given
 * at construction. Both methods follow one pattern: build and show a ProgressDialog from the given
 * context, enqueue the call so it runs asynchronously, then in onFailure or onResponse pick at
 * most one view callback by status code and close the dialog last. Some outcomes reach no view
 * callback at all, such as a 200 whose body or message is null, so the view cannot rely on always
 * hearing back.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.UnitKerjaByIdResponse
import com.evvinex.android.model.absensiResponse
import com.evvinex.android.network.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AbsenMasukPresenter (val absenMasukView: AbsenMasukView, val context: Context){
    /**
     * Kept for the presenter's lifetime and used only to turn insertAbsenMasuk error bodies into
     * absensiResponse.
     */
    private val gson = Gson()


    fun getUnitKerjaById(unitkerja_id : Int, access_token: String){
        // A fresh dialog for each call, so overlapping calls each show and close their own.
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Memuat Konten")
        progressDialog.setMessage("Loading ...")
        progressDialog.show()

        // enqueue returns at once; the dialog stays up until one of the two callbacks below runs.
        NetworkConfig.getService()
            .getUnitKerjaById(unitkerja_id,access_token)
            .enqueue(object : Callback<UnitKerjaByIdResponse>{
                // Reached when no HTTP response arrived at all, so the message comes from a string
                // resource instead of the server.
                override fun onFailure(call: Call<UnitKerjaByIdResponse>, t: Throwable) {
                    absenMasukView.onBadRequest(context.getString(R.string.connection_bad_message))
                    progressDialog.hide()
                    progressDialog.dismiss()
                }

                override fun onResponse(
                    call: Call<UnitKerjaByIdResponse>,
                    response: Response<UnitKerjaByIdResponse>
                ) {
                    // Matches exact codes only, so another 2xx such as 201 or 204 falls into else
                    // and is reported as a server error.
                    when (response.code()) {
                        200 -> {

                            val res = response.body()
                            // A 200 with an empty body calls no view method; only the dialog is
                            // closed.
                            if (res != null) {
                                absenMasukView.onSuccessGetUnitKerja(res)
                            }
                        }

                        401 -> {
                            absenMasukView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                        }
                        // The 925 code goes to onBadRequest, the same callback a transport failure
                        // uses.
                        925 -> {
                            absenMasukView.onBadRequest("Koneksi dengan server terputus")
                        }
                        else -> {
                            absenMasukView.onFailedRequest("Internal server error")
                        }

                    }

                    // Runs after every branch of the when, so the dialog closes whatever the code
                    // was.
                    progressDialog.hide()
                    progressDialog.dismiss()
                }

            })
    }

    /**
     * The caller builds every part, including its media type; this method only forwards them with
     * the token.
     */
    fun insertAbsenMasuk(
        foto_masuk: MultipartBody.Part,
        pegawai_id: RequestBody,
        latitude: RequestBody,
        longitude: RequestBody,
        lokasi: RequestBody,
        access_token: String

    ){
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Menyimpan Presensi Masuk ...")
        progressDialog.show()

        NetworkConfig.getService()
            .insertAbsenMasuk(foto_masuk, pegawai_id, latitude, longitude, lokasi, access_token)
            .enqueue(object : Callback<absensiResponse> {
                override fun onFailure(call: Call<absensiResponse>, t: Throwable) {
                    absenMasukView.onBadRequest(context.getString(R.string.connection_bad_message))
                    progressDialog.hide()
                    progressDialog.dismiss()
                }

                override fun onResponse(
                    call: Call<absensiResponse>,
                    response: Response<absensiResponse>
                ) {
                    // For any non-2xx code the error body is parsed first; a body that is not JSON
                    // reads as null. Only the 400 branch reads the result.
                    if(!response.isSuccessful){
                        val type = object : TypeToken<absensiResponse?>() {}.type
                        // The !! throw on a missing error body is also caught by runCatching, so
                        // that case yields null, the same as unparsable JSON.
                        val absen = runCatching { gson.fromJson<absensiResponse>(response.errorBody()!!.charStream(), type) }.getOrNull()
                        // Example: a 400 with {"message":"x"} calls onBadRequest("x"), while a 500
                        // goes to else and onFailedRequest.
                        when (response.code()) {
                            400 -> {
                                // A 400 with no readable message calls nothing on the view.
                                if (absen?.message != null) {
                                    absenMasukView.onBadRequest(absen.message)
                                }
                            }
                            401 -> {
                                absenMasukView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            }
                            925 -> {
                                absenMasukView.onBadRequest("Koneksi dengan server terputus")
                            }
                            else -> {
                                absenMasukView.onFailedRequest("Internal Server Error")
                            }
                        }
                    }else{
                        // isSuccessful covers 200 to 299, so a 201 lands in the else below and is
                        // reported as a server error.
                        if (response.code() == 200){
                            val res = response.body()
                            if (res != null) {
                                // A 200 whose body lacks a message reports nothing to the view.
                                if (res.message != null) {
                                    absenMasukView.onSuccessAbsenMasuk(res.message)
                                }
                            }
                        }else{
                            absenMasukView.onFailedRequest("Internal Server Error")
                        }

                    }

                    // Placed after both branches so the dialog closes on every response that
                    // arrives.
                    progressDialog.hide()
                    progressDialog.dismiss()
                }

            })
    }
}
