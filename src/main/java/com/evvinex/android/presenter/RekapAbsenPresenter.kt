/*
 * Fetches an attendance recap for one employee and date range through NetworkConfig's service and
 * reports the result to a RekapAbsenView. Each call shows its own progress dialog, enqueues the
 * request, and closes the dialog after the view has been told. Transport failures and HTTP 400 go
 * to onBadRequest. A 401, other error codes and non-200 successes go to onFailedRequest.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.RekapAbsenResponse
import com.evvinex.android.network.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RekapAbsenPresenter(val rekapAbsenView : RekapAbsenView, val context: Context) {

    private val gson = Gson()

    fun getRekapAbsen(start: String,
                      finish: String,
                      pegawai_id: Int,
                      access_token: String) {

        val progress = ProgressDialog(context)
        progress.setTitle("Memuat Konten")
        progress.setMessage("Loading...")
        progress.show()

        NetworkConfig
            .getService()
            .getRekapAbsen(start, finish, pegawai_id, access_token)
            .enqueue(object : Callback<RekapAbsenResponse> {
                override fun onFailure(call: Call<RekapAbsenResponse>, t: Throwable) {
                    // When no response arrives at all, the view's onBadRequest gets a string
                    // resource message, not onFailedRequest.
                    rekapAbsenView.onBadRequest(context.getString(R.string.connection_bad_message))
                    progress.hide()
                    progress.dismiss()
                }

                override fun onResponse(call: Call<RekapAbsenResponse>, response: Response<RekapAbsenResponse>) {
                    if (response.isSuccessful) {

                        // isSuccessful covers 200 to 299, so a 201 or 204 lands in the else branch
                        // and is reported as a server error.
                        if (response.code() == 200) {
                            val body = response.body()
                            // A 200 with an empty body calls no view method, and only the dialog
                            // below is closed.
                            body?.let {
                                rekapAbsenView.onSuccessGetRekapAbsen(it)
                            }
                        } else {
                            rekapAbsenView.onFailedRequest("Internal Server Error")
                        }
                    } else {

                        // Gson parses the error body into the same response type so its message
                        // field can be read; a body that is not JSON reads as null.
                        val responseType = object : TypeToken<RekapAbsenResponse>() {}.type
                        val errorResponse : RekapAbsenResponse? = runCatching { gson.fromJson<RekapAbsenResponse>(response.errorBody()!!.charStream(), responseType) }.getOrNull()

                        when (response.code()) {
                            // A 400 whose body has no readable message gives the view an empty
                            // string.
                            400 -> rekapAbsenView.onBadRequest(errorResponse?.message ?: "")
                            401 -> rekapAbsenView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            else -> {
                                rekapAbsenView.onFailedRequest("Internal Server Error")
                            }
                        }
                    }
                    // This runs after every branch of onResponse, so the dialog closes whether or
                    // not a view method was called.
                    progress.hide()
                    progress.dismiss()
                }
            })
    }
}
