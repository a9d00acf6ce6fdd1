/*
 * Requests a leave recap for one employee and date range, then passes the data list or an error
 * message to a RekapCutiView. A call shows a progress dialog first and closes it in both Retrofit
 * callbacks once the view has been notified. Network failures and HTTP 400 are routed to
 * onBadRequest. A 401, other errors and non-200 successes use onFailedRequest with fixed text.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.RekapCutiResponse
import com.evvinex.android.network.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RekapCutiPresenter(val rekapCutiView: RekapCutiView, val context: Context) {

    private val gson = Gson()

    fun getRekapCuti(start : String, finish : String, pegawai_id : Int, access_token : String) {
        // Every call builds its own dialog, so overlapping calls each show a separate one.
        val progress = ProgressDialog(context)
        progress.setTitle("Memuat Konten")
        progress.setMessage("Loading...")
        progress.show()

        NetworkConfig
            .getService()
            .getRekapCuti(start, finish, pegawai_id, access_token)
            .enqueue(object : Callback<RekapCutiResponse> {
                override fun onFailure(call: Call<RekapCutiResponse>, t: Throwable) {
                    // A call that fails without any response is reported as a bad request using a
                    // string resource.
                    rekapCutiView.onBadRequest(context.getString(R.string.connection_bad_message))
                    progress.hide()
                    progress.dismiss()
                }

                override fun onResponse(call: Call<RekapCutiResponse>, response: Response<RekapCutiResponse>) {
                    if (response.isSuccessful) {
                        // A 2xx code other than 200 passes isSuccessful but still reaches the view
                        // as a server error.
                        if (response.code() == 200) {
                            // The view receives null, not an empty list, when either the body or
                            // its data field is null.
                            rekapCutiView.onSuccessRequest(response.body()?.data)
                        } else {
                            rekapCutiView.onFailedRequest("Internal Server Error")
                        }
                    } else {

                        // The error body is parsed into the same response type to read its message
                        // field; a body that is not JSON reads as null, and a missing message as an
                        // empty string.
                        val responseType = object : TypeToken<RekapCutiResponse>() {}.type
                        val errorResponse : RekapCutiResponse? = runCatching { gson.fromJson<RekapCutiResponse>(response.errorBody()!!.charStream(), responseType) }.getOrNull()

                        when (response.code()) {
                            400 -> rekapCutiView.onBadRequest(errorResponse?.message ?: "")
                            401 -> rekapCutiView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            else -> {
                                rekapCutiView.onFailedRequest("Internal Server Error")
                            }
                        }
                    }
                    // Closing the dialog here covers the success, the 2xx fallback and every error
                    // code.
                    progress.hide()
                    progress.dismiss()
                }
            })
    }
}
