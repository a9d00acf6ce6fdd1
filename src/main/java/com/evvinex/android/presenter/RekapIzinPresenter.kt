/*
 * Requests a permission recap for one employee and date range, then hands the data list or an
 * error message to a RekapIzinView. The method opens a progress dialog before enqueuing and
 * dismisses it in both Retrofit callbacks after the view call. Connection failures and HTTP 400
 * reach onBadRequest. A 401, other codes and non-200 successes reach onFailedRequest with fixed
 * messages.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.RekapIzinResponse
import com.evvinex.android.network.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RekapIzinPresenter(val rekapIzinView: RekapIzinView, val context: Context) {

    private val gson = Gson()

    fun getRekapIzin(start : String, finish : String, pegawai_id : Int, access_token : String) {
        // A new dialog is made on every call, so repeated calls each show their own.
        val progress = ProgressDialog(context)
        progress.setTitle("Memuat Konten")
        progress.setMessage("Loading...")
        progress.show()

        NetworkConfig
            .getService()
            .getRekapIzin(start, finish, pegawai_id, access_token)
            .enqueue(object : Callback<RekapIzinResponse> {
                override fun onFailure(call: Call<RekapIzinResponse>, t: Throwable) {
                    // A call that fails without any response is reported as a bad request using a
                    // string resource.
                    rekapIzinView.onBadRequest(context.getString(R.string.connection_bad_message))
                    progress.hide()
                    progress.dismiss()
                }

                override fun onResponse(call: Call<RekapIzinResponse>, response: Response<RekapIzinResponse>) {
                    if (response.isSuccessful) {
                        // isSuccessful also accepts 201 to 299, and those codes are reported as a
                        // server error here.
                        if (response.code() == 200) {
                            // Passes null to the view when the body or its data field is null,
                            // instead of an empty list.
                            rekapIzinView.onSuccessRequest(response.body()?.data)
                        } else {
                            rekapIzinView.onFailedRequest("Internal Server Error")
                        }
                    } else {

                        // The error body is parsed into the same response type to read its message
                        // field; a body that is not JSON reads as null, and a missing message as an
                        // empty string.
                        val responseType = object : TypeToken<RekapIzinResponse>() {}.type
                        val errorResponse : RekapIzinResponse? = runCatching { gson.fromJson<RekapIzinResponse>(response.errorBody()!!.charStream(), responseType) }.getOrNull()

                        when (response.code()) {
                            400 -> rekapIzinView.onBadRequest(errorResponse?.message ?: "")
                            401 -> rekapIzinView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            else -> {
                                rekapIzinView.onFailedRequest("Internal Server Error")
                            }
                        }
                    }
                    // This is reached after every branch above, so no path through onResponse
                    // leaves the dialog open.
                    progress.hide()
                    progress.dismiss()
                }
            })
    }
}
