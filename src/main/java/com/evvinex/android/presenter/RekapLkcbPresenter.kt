/*
 * Fetches the recap for one employee, work unit and month, and reports the whole response or an
 * error message to a RekapLkcbView. Like the other recap presenters, it shows a progress dialog,
 * enqueues the call and dismisses the dialog in both callbacks. Here, though, some outcomes call
 * no view method at all: a non-200 success, a 200 without a body, and a 400 without a readable
 * message.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.RekapLkcbResponse
import com.evvinex.android.network.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RekapLkcbPresenter(val rekapLkcbView : RekapLkcbView, val context : Context) {

    private val gson = Gson()

    fun getRekapLkcb(
        pegawai_id: Int,
        unitkerja_id: Int,
        month: String,
        month_name: String,
        access_token_auth: String
    ) {
        // The dialog belongs to this call alone, and both callbacks below dismiss it.
        val progress = ProgressDialog(context)
        progress.setTitle("Loading")
        progress.setMessage("Memuat Konten ...")
        progress.show()

        NetworkConfig.getService().getRekapLkcb(pegawai_id, unitkerja_id, month, month_name, access_token_auth)
            .enqueue(object : Callback<RekapLkcbResponse> {
                override fun onFailure(call: Call<RekapLkcbResponse>, t: Throwable) {
                    // When no response arrives, onBadRequest receives the connection message from
                    // string resources.
                    rekapLkcbView.onBadRequest(context.getString(R.string.connection_bad_message))
                    progress.hide()
                    progress.dismiss()
                }

                override fun onResponse(
                    call: Call<RekapLkcbResponse>,
                    response: Response<RekapLkcbResponse>
                ) {
                    if (response.isSuccessful) {
                        // For a 2xx code other than 200, or a 200 with an empty body, the view is
                        // not called and only the dialog closes.
                        if (response.code() == 200) {
                            response.body()?.let {
                                rekapLkcbView.onSuccessGetRekapLkcb(it)
                            }
                        }
                    } else {
                        // The error body is parsed into the same response type to read its message
                        // field; a body that is not JSON reads as null.
                        val responseType = object : TypeToken<RekapLkcbResponse>() {}.type
                        val errorResponse: RekapLkcbResponse? =
                            runCatching { gson.fromJson<RekapLkcbResponse>(response.errorBody()!!.charStream(), responseType) }.getOrNull()
                        when (response.code()) {
                            // If the error body is missing, is not JSON or has no message, the
                            // view gets no callback for this 400.
                            400 -> errorResponse?.message?.let { rekapLkcbView.onBadRequest(it) }
                            401 -> rekapLkcbView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            else -> {
                                rekapLkcbView.onFailedRequest("Internal Server Error")
                            }
                        }
                    }
                    // The dialog closes on every path through onResponse, including the ones that
                    // call no view method.
                    progress.hide()
                    progress.dismiss()
                }
            })
    }
}
