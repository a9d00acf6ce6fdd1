/*
 * Sends lembur requests to the backend through the Retrofit service from NetworkConfig and turns
 * each reply into one or no call on the LemburView passed in. Each public method builds one call
 * and enqueues it. Four of the six methods also show a ProgressDialog on the given Context, which
 * they close in both the response path and the failure path. In the methods that check
 * isSuccessful, failed HTTP replies are mapped by status: 400 shows the server's own message, 401
 * a session-expired notice, and any other code a generic server error. A transport failure always
 * reports the connection_bad_message string through onBadRequest, and the shared gson instance is
 * used only to read error bodies.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.DataItemRekapLembur
import com.evvinex.android.model.RekapLemburResponse
import com.evvinex.android.model.StatusLemburResponse
import com.evvinex.android.network.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the view that receives every outcome and the Context used for dialogs and string
 * resources. It keeps no per-request state, so several calls can be in flight at once, each with
 * its own local dialog.
 */
class LemburPresenter(
    val lemburView: LemburView,
    val context: Context
){

    /**
     * A single Gson reused by every error-body parse below; an explicit TypeToken type fixes the
     * target class for each call.
     */
    private val gson: Gson = Gson()

    /**
     * Asks the server for the lembur status of pegawai_id. On a 200 it forwards no server text;
     * instead it hands targetActivity back through onSuccessRequest, so the view gets back the
     * value it passed in. A 2xx other than 200 calls no view method, yet the dialog still closes.
     */
    fun getStatusLembur(pegawai_id: Int, targetActivity: String, access_token: String){

        val progressDialog = ProgressDialog(context)

        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Cek Status Lembur ...")
        progressDialog.show()

        // enqueue returns at once; Retrofit on Android runs the callback later on the main thread,
        // which is what lets it touch the dialog and the view.
        NetworkConfig.getService().getStatusLembur(pegawai_id, access_token).enqueue(object: Callback<StatusLemburResponse>{

            override fun onResponse(
                call: Call<StatusLemburResponse>,
                response: Response<StatusLemburResponse>
            ) {

                // Error bodies are parsed as the same response type so that a 400's message field
                // can be shown to the user; a body that is not JSON reads as null.
                if(!response.isSuccessful){

                    val type = object : TypeToken<StatusLemburResponse>() {}.type
                    // errorBody()!! sits inside runCatching, so a missing error body also yields
                    // null instead of throwing; in that case a 400 ends without any view call.
                    val errorResponse: StatusLemburResponse? = runCatching { gson.fromJson<StatusLemburResponse>(response.errorBody()!!.charStream(), type) }.getOrNull()

                    when (response.code()){

                        // In this method, 400 is the only status whose body text reaches the user.
                        400 -> {

                            errorResponse?.message?.let {
                                lemburView.onBadRequest(it)
                            }

                        }

                        401 -> {

                            // 401 is always treated as an expired session, whatever the body says.
                            lemburView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")

                        } else -> {

                            // Any other unsuccessful code, for example 404 or 500, gets this same
                            // generic text.
                            lemburView.onFailedRequest("Internal Server Error")

                        }
                    }
                } else {

                    when (response.code()){
                        200 -> {

                            lemburView.onSuccessRequest(targetActivity)

                        }
                    }
                }

                // Reached from every branch above, including those that call no view method, so
                // the dialog closes whatever the status was.
                progressDialog.hide()
                progressDialog.dismiss()
            }

            override fun onFailure(call: Call<StatusLemburResponse>, t: Throwable) {
                // A transport failure, or an exception thrown while sending or parsing, is
                // reported through onBadRequest rather than onFailedRequest, using a string
                // resource instead of a literal.
                lemburView.onBadRequest(context.getString(R.string.connection_bad_message))

                progressDialog.hide()
                progressDialog.dismiss()
            }

        })


    }


    /**
     * Uploads a new lembur record as multipart form parts plus the bukti file part. The caller
     * builds every RequestBody, so field encoding is decided outside this class.
     */
    fun insertLembur(
        pegawai_id: RequestBody,
        unitkerja_id: RequestBody,
        tanggal: RequestBody,
        jam_mulai: RequestBody,
        jam_selesai: RequestBody,
        tugas: RequestBody,
        bukti: MultipartBody.Part,
        access_token_auth: String) {

        val progressDialog = ProgressDialog(context)

        progressDialog.setTitle("Menyimpan Data")
        progressDialog.setMessage("Loading ...")
        progressDialog.show()


        NetworkConfig.getService()
            .insertLembur(pegawai_id, unitkerja_id, tanggal, jam_mulai, jam_selesai, tugas, bukti, access_token_auth)
            .enqueue(object : Callback<StatusLemburResponse> {
                override fun onResponse(
                    call: Call<StatusLemburResponse>,
                    response: Response<StatusLemburResponse>
                ) {

                    if(!response.isSuccessful){

                        val type = object : TypeToken<StatusLemburResponse>() {}.type
                        val errorResponse: StatusLemburResponse? = runCatching { gson.fromJson<StatusLemburResponse>(response.errorBody()!!.charStream(), type) }.getOrNull()

                        when (response.code()){
                            400 -> {

                                errorResponse?.message?.let {
                                    lemburView.onBadRequest(it)
                                }

                            }
                            401 -> {

                                lemburView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")

                            }
                            else -> {
                                lemburView.onFailedRequest("Internal Server Error")
                            }
                        }
                    } else {

                        when (response.code()){
                            // Only 201 counts as success here. A 200 or any other 2xx calls
                            // nothing, and a 201 whose body has no message also calls nothing.
                            201 -> {

                                val successResponse = response.body()

                                successResponse?.message?.let {
                                    // Here the server's message, not a caller-supplied value, is
                                    // what onSuccessRequest receives.
                                    lemburView.onSuccessRequest(it)
                                }

                            }
                        }
                    }

                    progressDialog.hide()
                    progressDialog.dismiss()
                }

                override fun onFailure(call: Call<StatusLemburResponse>, t: Throwable) {
                    lemburView.onBadRequest(context.getString(R.string.connection_bad_message))

                    progressDialog.hide()
                    progressDialog.dismiss()
                }
            })
    }


    /**
     * Loads the recap for one pegawai and month. bulan and bulan_name are both sent exactly as
     * given; nothing here checks that they agree.
     */
    fun getRekapLembur(pegawai_id: Int, bulan: String, bulan_name: String, access_token_auth: String) {

        val progressDialog = ProgressDialog(context)

        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Memuat Konten ...")
        progressDialog.show()


        NetworkConfig.getService()
            .getRekapLembur(pegawai_id, bulan, bulan_name, access_token_auth)
            .enqueue(object: Callback<RekapLemburResponse> {
                override fun onResponse(
                    call: Call<RekapLemburResponse>,
                    response: Response<RekapLemburResponse>
                ) {

                    if(!response.isSuccessful){

                        val type = object : TypeToken<RekapLemburResponse>() {}.type
                        val errorResponse: RekapLemburResponse? = runCatching { gson.fromJson<RekapLemburResponse>(response.errorBody()!!.charStream(), type) }.getOrNull()

                        when (response.code()){

                            400 -> {

                                errorResponse?.message?.let {
                                    lemburView.onBadRequest(it)
                                }

                            }

                            401 -> {

                                lemburView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")

                            }

                            else -> {

                                lemburView.onFailedRequest("Internal Server Error")

                            }
                        }
                    } else {

                        when (response.code()){
                            200 -> {

                                // data may be null, for example when the field is absent or the
                                // body is empty, and it is passed on unchanged, so the view must
                                // handle null as well as an empty list.
                                lemburView.onSuccessGetRekapLembur(response.body()?.data)

                            }
                        }
                    }

                    progressDialog.hide()
                    progressDialog.dismiss()

                }

                override fun onFailure(call: Call<RekapLemburResponse>, t: Throwable) {

                    lemburView.onBadRequest(context.getString(R.string.connection_bad_message))

                    progressDialog.hide()
                    progressDialog.dismiss()

                }

            })

    }

    /**
     * Deletes one record with no progress dialog and no isSuccessful check. The status code alone
     * picks the branch, so a 400 here ends in the generic server-error text, not the server's
     * message.
     */
    fun deleteLembur(lembur_id: Int, access_token_auth: String) {

        NetworkConfig.getService()
            .deleteLembur(lembur_id, access_token_auth)
            .enqueue(object: Callback<StatusLemburResponse> {

                override fun onResponse(
                    call: Call<StatusLemburResponse>,
                    response: Response<StatusLemburResponse>
                ) {

                    when (response.code()){

                        200 -> {

                            val deleteResponse = response.body()

                            // A 200 whose body has no message calls no view method; success is
                            // reported through onSuccessDeleteRequest rather than
                            // onSuccessRequest.
                            deleteResponse?.message?.let {
                                lemburView.onSuccessDeleteRequest(it)
                            }

                        }

                        401 -> {

                            lemburView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")

                        } else -> {

                            lemburView.onFailedRequest("Internal Server Error")

                        }
                    }
                }

                override fun onFailure(call: Call<StatusLemburResponse>, t: Throwable) {

                    // Only the view is told; there is no dialog to close in this method.
                    lemburView.onBadRequest(context.getString(R.string.connection_bad_message))

                }

            })

    }

    /**
     * Fetches one record by lembur_id. The response body is the item itself, not a wrapper
     * carrying message and data.
     */
    fun getLemburByID(lembur_id: Int, access_token_auth: String) {


        val progressDialog = ProgressDialog(context)

        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Memuat Konten ...")
        progressDialog.show()

        NetworkConfig.getService()
            .getLemburById(lembur_id, access_token_auth)
            .enqueue(object: Callback<DataItemRekapLembur> {
                override fun onResponse(
                    call: Call<DataItemRekapLembur>,
                    response: Response<DataItemRekapLembur>
                ) {
                    // As in deleteLembur, 400 is not handled separately and falls to the generic
                    // text, and a 200 with an empty body calls no view method.
                    when (response.code()){

                        200 -> {

                            response.body()?.let {
                                lemburView.onSuccessGetRekapLemburByID(it)
                            }

                        }

                        401 -> {

                            lemburView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")

                        } else -> {

                            lemburView.onFailedRequest("Internal Server Error")

                        }
                    }

                    progressDialog.hide()
                    progressDialog.dismiss()
                }

                override fun onFailure(call: Call<DataItemRekapLembur>, t: Throwable) {

                    lemburView.onBadRequest(context.getString(R.string.connection_bad_message))

                    progressDialog.hide()
                    progressDialog.dismiss()
                }

            })

    }

    /**
     * bukti defaults to null, so callers may omit the file part. No dialog is shown, so this call
     * gives the view no busy indicator.
     */
    fun updateLembur(
        lembur_id: RequestBody,
        jam_mulai: RequestBody,
        jam_selesai: RequestBody,
        tugas: RequestBody,
        bukti: MultipartBody.Part? = null,
        access_token_auth: String) {

        NetworkConfig.getService().updateLembur(lembur_id, jam_mulai, jam_selesai, tugas, bukti, access_token_auth)
            .enqueue(object: Callback<StatusLemburResponse> {

                override fun onResponse(
                    call: Call<StatusLemburResponse>,
                    response: Response<StatusLemburResponse>
                ) {

                    if(!response.isSuccessful){

                        val type = object : TypeToken<StatusLemburResponse>() {}.type
                        val errorResponse: StatusLemburResponse? = runCatching { gson.fromJson<StatusLemburResponse>(response.errorBody()!!.charStream(), type) }.getOrNull()

                        when (response.code()){
                            400 -> {

                                errorResponse?.message?.let {
                                    lemburView.onBadRequest(it)
                                }

                            }
                            401 -> {

                                lemburView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")

                            }
                            else -> {
                                lemburView.onFailedRequest("Internal Server Error")
                            }
                        }
                    } else {

                        when (response.code()){
                            // Unlike insertLembur, success for an update is 200, not 201.
                            200 -> {

                                val successResponse = response.body()

                                successResponse?.message?.let {
                                    lemburView.onSuccessRequest(it)
                                }

                            }
                        }
                    }

                }

                override fun onFailure(call: Call<StatusLemburResponse>, t: Throwable) {
                    // There is no dialog to close here, so only the view is informed.
                    lemburView.onBadRequest(context.getString(R.string.connection_bad_message))

                }

            })

    }

}
