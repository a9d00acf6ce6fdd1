/*
 * Fetches one info record by id through the Retrofit service and reports it to InfoDetailView
 * while a ProgressDialog is on screen. The dialog is shown before the call is enqueued and closed
 * in both callbacks, after the view has been given the result.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.InfoDetailResponse
import com.evvinex.android.network.NetworkConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InfoDetailPresenter(val context: Context, val infoDetailView: InfoDetailView) {
    /**
     * A 2xx code other than 200 is also reported as a server error. Every HTTP response therefore
     * leads to one view call, except a 200 with a null body, which only closes the dialog.
     */
    fun getDetailInfo(info_id: Int, access_token: String) {
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Memuat Konten")
        progressDialog.setMessage("Loading ...")
        progressDialog.show()
        NetworkConfig.getService().getInfoDetail(info_id, access_token)
                .enqueue(object : Callback<InfoDetailResponse> {
                    override fun onResponse(call: Call<InfoDetailResponse>, response: Response<InfoDetailResponse>) {
                        if (!response.isSuccessful) {
                            if (response.code() == 401) {
                                infoDetailView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            } else {
                                infoDetailView.onFailedRequest("Internal Server Error")
                            }
                        } else {
                            if (response.code() == 200) {
                                response.body()?.let { infoDetailView.onSuccessRequest(it) }
                            } else {
                                infoDetailView.onFailedRequest("Internal Server Error")
                            }
                        }
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }

                    override fun onFailure(call: Call<InfoDetailResponse>, t: Throwable) {
                        // No response was obtained. The view gets the shared connection message
                        // instead of the Throwable.
                        infoDetailView.onBadRequest(context.getString(R.string.connection_bad_message))
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }
                })
    }
}
