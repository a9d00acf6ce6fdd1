/*
 * Fetches an employee's LKH recap for a date range and deletes single LKH entries through the
 * Retrofit service from NetworkConfig. Every outcome is reported to the RekapLkhView given to the
 * constructor. Both calls are enqueued, so they return at once and the view hears back later in a
 * callback. Only the recap fetch shows a progress dialog, built from the stored context, so that
 * context must be one that can show a dialog.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.LkhResponse
import com.evvinex.android.model.RekapLkhResponse
import com.evvinex.android.network.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RekapLkhPresenter(val rekapLkhView: RekapLkhView, val context: Context) {

    /**
     * Used only to read the JSON error body of a failed recap request.
     */
    private val gson = Gson()
    /**
     * start, finish and the token go to the service untouched, and the token stored by
     * SessionManager already begins with "Bearer ".
     */
    fun getRekapLkh(start: String, finish: String, pegawai_id: Int, access_token: String) {
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Memuat Konten")
        progressDialog.setMessage("Loading...")
        progressDialog.show()
        NetworkConfig.getService().getRekapLkh(start, finish, pegawai_id, access_token)
                .enqueue(object : Callback<RekapLkhResponse> {
                    // No response arrived at all, such as on a lost connection, and this is
                    // reported through onBadRequest just like a 400.
                    override fun onFailure(call: Call<RekapLkhResponse>, t: Throwable) {
                        rekapLkhView.onBadRequest(context.getString(R.string.connection_bad_message))
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }

                    override fun onResponse(call: Call<RekapLkhResponse>, response: Response<RekapLkhResponse>) {
                        if (!response.isSuccessful) {
                            val responseType = object : TypeToken<RekapLkhResponse>() {}.type
                            // Only message is read, and only for 400. Gson returns null for an
                            // empty error body, hence the nullable cast; a body that is not JSON
                            // reads as null too.
                            val errorResponse =
                                    runCatching { gson.fromJson(response.errorBody()!!.charStream(), responseType) as RekapLkhResponse? }.getOrNull()
                            // A 400 shows the server's message, or an empty string if it could not
                            // be read, and a 401 asks the user to log in again. Any other error
                            // status, such as 404 or 500, becomes "Internal server error".
                            when (response.code()) {
                                400 -> rekapLkhView.onBadRequest(errorResponse?.message ?: "")
                                401 -> rekapLkhView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                                else -> rekapLkhView.onFailedRequest("Internal server error")
                            }
                        } else {
                            // isSuccessful covers 200 to 299, so a 201 or 204 lands in the else
                            // branch as a failure. A 200 with a null body calls no view method,
                            // though the dialog below still closes.
                            if (response.code() == 200) {
                                if (response.body() != null) {
                                    rekapLkhView.onSuccessRequest(response.body()!!)
                                }
                            } else {
                                rekapLkhView.onFailedRequest("Internal server error")
                            }
                        }

                        progressDialog.hide()
                        progressDialog.dismiss()
                    }
                })
    }
    /**
     * No progress dialog is shown and no error body is read here, so a 400 goes to onFailedRequest
     * as "Internal server error" rather than to onBadRequest.
     */
    fun deleteLkh(lkh_id:Int, access_token: String) {
        NetworkConfig.getService().deleteRekapLkh(lkh_id,access_token)
                .enqueue(object : Callback<LkhResponse> {
                    override fun onFailure(call: Call<LkhResponse>, t: Throwable) {
                        rekapLkhView.onBadRequest(context.getString(R.string.connection_bad_message))
                    }

                    override fun onResponse(call: Call<LkhResponse>, response: Response<LkhResponse>) {
                        if (!response.isSuccessful) {
                            if (response.code() == 401) {
                                rekapLkhView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            } else {
                                rekapLkhView.onFailedRequest("Internal server error")
                            }
                        } else {
                            if (response.code() == 200) {
                                // A 200 with no body or no message still counts as success and
                                // passes an empty string.
                                rekapLkhView.onSuccessDeleteRequest(response.body()?.message ?: "")
                            } else {
                                rekapLkhView.onFailedRequest("Internal server error")
                            }
                        }

                    }
                })
    }
}
