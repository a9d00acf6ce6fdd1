/*
 * Sends cuti requests through the Retrofit service from NetworkConfig and turns each HTTP result
 * into one call on the CutiView it was built with. Every method enqueues asynchronously and
 * returns at once, and the result arrives later in a callback. Three of the methods show a
 * ProgressDialog built on the given context before enqueueing, then close it in both onResponse
 * and onFailure, so the dialog goes away on any outcome. A 401 becomes a login-again message
 * through onFailedRequest, other error codes become a server-error message, and a call with no
 * response at all goes to onBadRequest with the connection_bad_message string.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.CutiByIdResponse
import com.evvinex.android.model.CutiResponse
import com.evvinex.android.model.KategoriCutiResponse
import com.evvinex.android.network.NetworkConfig
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the view and the context for its whole life. The context must be able to show a dialog,
 * because three methods build a ProgressDialog on it.
 */
class CutiPresenter(val cutiView: CutiView, val context: Context) {
    /**
     * Shows no progress dialog, so neither callback has anything to close. A 2xx code other than
     * 200, for example 204, reaches no view method. On a 200 the data list is passed on even when
     * the body or its data is null, so the view has to accept null.
     */
    fun getKategoriCuti(access_token: String) {
        NetworkConfig.getService().getKategoriCuti(access_token)
                .enqueue(object : Callback<KategoriCutiResponse> {
                    override fun onResponse(call: Call<KategoriCutiResponse>, response: Response<KategoriCutiResponse>) {
                        if (!response.isSuccessful) {
                            if (response.code() == 401) {
                                cutiView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            } else {
                                cutiView.onFailedRequest("Internal server error")
                            }
                        } else {
                            if (response.code() == 200) {
                                cutiView.onSuccessGetKategoriCutiRequest(response.body()?.data)
                            }
                        }
                    }

                    override fun onFailure(call: Call<KategoriCutiResponse>, t: Throwable) {
                        // Retrofit calls this when no HTTP response was obtained, for example when
                        // there is no network. The Throwable is not passed on to the view.
                        cutiView.onBadRequest(context.getString(R.string.connection_bad_message))
                    }
                })
    }

    /**
     * Every field goes as a multipart part the caller has already built, and here file_pendukung
     * is required. Only a 201 counts as created. Any other 2xx code, or a 201 whose body or
     * message is null, only closes the dialog and calls no view method.
     */
    fun insertCuti(start: RequestBody,
                   finish: RequestBody,
                   pegawai_id: RequestBody,
                   kategori_cuti: RequestBody,
                   file_pendukung: MultipartBody.Part,
                   access_token: String) {
        // The dialog is local to this call, so overlapping calls each show and close their own.
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Mengirim Permohonan Cuti ...")
        progressDialog.show()
        NetworkConfig.getService().insertCuti(start, finish, pegawai_id, kategori_cuti, file_pendukung, access_token)
                .enqueue(object : Callback<CutiResponse> {
                    override fun onResponse(call: Call<CutiResponse>, response: Response<CutiResponse>) {
                        if (!response.isSuccessful) {
                            if (response.code() == 401) {
                                cutiView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            } else {
                                cutiView.onFailedRequest("Internal Server Error")
                            }
                        } else {
                            if (response.code() == 201) {
                                response.body()?.message?.let {
                                    cutiView.onSuccessCreateCuti(it)
                                }
                            }
                        }
                        // Runs after the view callback, for success and error codes alike.
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }

                    override fun onFailure(call: Call<CutiResponse>, t: Throwable) {
                        cutiView.onBadRequest(context.getString(R.string.connection_bad_message))
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }
                })

    }

    /**
     * Branches on the raw status code instead of isSuccessful, so every code other than 200 and
     * 401, including other 2xx codes, lands in the server-error branch. On a 200 the whole
     * response object goes to the view, and a null body calls no view method.
     */
    fun getCutiById(cuti_id: Int, access_token: String) {
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Memuat Konten ...")
        progressDialog.show()
        NetworkConfig.getService().getCutiById(cuti_id, access_token)
                .enqueue(object : Callback<CutiByIdResponse> {
                    override fun onResponse(call: Call<CutiByIdResponse>, response: Response<CutiByIdResponse>) {
                        when (response.code()) {
                            200 -> {
                                response.body()?.let { cutiView.onSuccessGetCutiById(it) }
                            }
                            401 -> {
                                cutiView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")

                            }
                            else -> {
                                cutiView.onFailedRequest("Internal server error")
                            }
                        }
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }

                    override fun onFailure(call: Call<CutiByIdResponse>, t: Throwable) {
                        cutiView.onBadRequest(context.getString(R.string.connection_bad_message))
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }
                })
    }

    /**
     * file_pendukung defaults to null, so an update can be sent without a file. Because it comes
     * before cuti_id and access_token, a caller who leaves it out must name those later arguments.
     * Success here is a 200, not the 201 that insertCuti checks for.
     */
    fun updateCuti(start: RequestBody,
                   finish: RequestBody,
                   kategori_cuti: RequestBody,
                   file_pendukung: MultipartBody.Part? = null,
                   cuti_id: RequestBody,
                   access_token: String) {

        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Update Permohonan Cuti ...")
        progressDialog.show()
        NetworkConfig.getService().updateCuti(start, finish, kategori_cuti, file_pendukung, cuti_id, access_token)
                .enqueue(object : Callback<CutiResponse> {
                    override fun onResponse(call: Call<CutiResponse>, response: Response<CutiResponse>) {
                        when (response.code()) {
                            200 -> {
                                response.body()?.message?.let { cutiView.onSuccessUpdateCuti(it) }
                            }
                            401 -> {
                                cutiView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                            }
                            else -> {
                                cutiView.onFailedRequest("Internal server error")
                            }
                        }
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }

                    override fun onFailure(call: Call<CutiResponse>, t: Throwable) {
                        cutiView.onBadRequest(context.getString(R.string.connection_bad_message))
                        progressDialog.hide()
                        progressDialog.dismiss()
                    }
                })
    }
}
