/*
 * Calls two endpoints that both answer with an InfoResponse and passes the outcome to one
 * InfoView. The view's onSuccessRequest therefore receives either the getInfoAll result or the
 * password-change result, and it must tell them apart from its own state. getData runs with no
 * dialog, while ubahPassword shows a ProgressDialog and closes it in both callbacks. A 401 becomes
 * a login-again message and other error codes become a server-error message.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.InfoResponse
import com.evvinex.android.network.NetworkConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InfoPresenter(val infoView: InfoView, val context: Context) {

    /**
     * A 2xx code other than 200, or a 200 with a null body, produces no view call.
     */
    fun getData(access_token: String) {
        NetworkConfig.getService().getInfoAll(access_token)
                .enqueue(object : Callback<InfoResponse> {
                    override fun onResponse(call: Call<InfoResponse>, response: Response<InfoResponse>) {
                        if (!response.isSuccessful) {
                            if (response.code() == 401) {
                                infoView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            } else {
                                infoView.onFailedRequest("Internal Server Error")
                            }
                        } else {
                            if (response.code() == 200) {
                                val data = response.body()
                                if (data != null) {
                                    infoView.onSuccessRequest(data)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<InfoResponse>, t: Throwable) {
                        infoView.onBadRequest(context.getString(R.string.connection_bad_message))
                    }
                })
    }

    /**
     * The service takes pegawaiID first, so the arguments are reordered when passed on. A 400 is
     * read as a wrong old password and sent through onBadRequest, the same method that carries
     * connection failures.
     */
    fun ubahPassword(passwordLama: String, passwordBaru: String, pegawaiID: Int, access_token: String) {
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Mengubah password ...")
        progressDialog.show()
        NetworkConfig.getService().ubahPassword(pegawaiID, passwordLama, passwordBaru, access_token)
                .enqueue(object : Callback<InfoResponse> {
                    override fun onResponse(call: Call<InfoResponse>, response: Response<InfoResponse>) {
                        if (!response.isSuccessful) {
                            if (response.code() == 401) {
                                infoView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            } else if (response.code() == 400) {
                                infoView.onBadRequest("Password lama salah")
                            } else {
                                infoView.onFailedRequest("Internal Server Error")
                            }
                        } else {
                            if (response.code() == 200) {
                                response.body()?.let { infoView.onSuccessRequest(it) }
                            }
                        }
                        // Reached for every HTTP status, so the dialog is closed whatever code
                        // comes back.
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }

                    override fun onFailure(call: Call<InfoResponse>, t: Throwable) {
                        infoView.onBadRequest(context.getString(R.string.connection_bad_message))
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }

                })
    }
}
