/*
 * Sends login, token-refresh and update-check requests through the service from NetworkConfig, and
 * turns each asynchronous outcome into a LoginView callback. Each handler enqueues one call and
 * returns at once, so results arrive later in the Callback objects. Transport failures map to the
 * connection-error string resource, and HTTP statuses map to messages or success data. Error
 * bodies are decoded with the shared Gson instance into the same types used for successful bodies.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import android.os.Build
import com.evvinex.android.R
import com.evvinex.android.model.LoginResponse
import com.evvinex.android.model.UpdateCheckResponse
import com.evvinex.android.network.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginPresenter(val loginView: LoginView, val context: Context) {

    /**
     * Decodes error bodies, which Retrofit hands back as a raw ResponseBody instead of converting
     * them to the typed result.
     */
    private val gson: Gson = Gson()

    fun handlerLogin(nip_nik: String, password: String, device_id: String, key_version: String) {
        // A new dialog is created for each call and shown before the request starts; both
        // callbacks dismiss it, so it does not outlive the request.
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Mohon Tunggu Sebentar ...")
        progressDialog.show()

        val apiService = NetworkConfig.getService()
        // Along with the credentials, this sends a fixed 3, the platform name and several Build
        // fields that describe the device.
        apiService.login(nip_nik, password, device_id, key_version, 3, "android",
            Build.MANUFACTURER, Build.MODEL, Build.HARDWARE, Build.FINGERPRINT, Build.BOARD, Build.PRODUCT)
            .enqueue(object : Callback<LoginResponse> {
                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    loginView.onFailedRequest(context.getString(R.string.connection_bad_message))
                    progressDialog.hide()
                    progressDialog.dismiss()
                }

                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    progressDialog.hide()
                    progressDialog.dismiss()
                    if(!response.isSuccessful) {
                        val type = object: TypeToken<LoginResponse>() {}.type
                        // runCatching turns a missing or unparseable error body into null, so a
                        // 401 with a plain-text body reaches the view as an empty message.
                        val errorResponse: LoginResponse? = runCatching { gson.fromJson<LoginResponse>(response.errorBody()!!.charStream(), type) }.getOrNull()

                        // A 401 or 403 passes on the server's own message; any other error status,
                        // such as 500, gets a fixed text.
                        if(response.code() == 401) {
                            loginView.onFailedRequest(errorResponse?.message ?: "")
                        } else if (response.code() == 403){
                            loginView.onFailedRequest(errorResponse?.message ?: "")
                        } else {
                            loginView.onFailedRequest("Internal Server Error")
                        }
                    } else {
                        // A 2xx status other than 200, such as 204, is still reported as an error,
                        // and a 200 with no body yields an empty token.
                        if(response.code() == 200) {
                            loginView.onSuccessLogin(response.body()?.access_token ?: "")
                        } else {
                            loginView.onFailedRequest("Internal Server Error")
                        }
                    }
                }
            })
    }

    /**
     * Runs without a dialog, and a new token comes back through onSuccessLogin, the same callback
     * a fresh login uses.
     */
    fun refreshTokenHandler(key_version: String, access_token: String) {
        val apiService = NetworkConfig.getService()
        apiService.refreshToken(key_version, access_token)
            .enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {
                    // This check and the error check below are independent, so a 2xx status other
                    // than 200, or a 200 with no body, fires no callback.
                    if(response.code() == 200) {
                        response.body()?.let {
                            loginView.onSuccessLogin(it.access_token)
                        }
                    }

                    if(!response.isSuccessful) {
                        val type = object: TypeToken<LoginResponse>() {}.type
                        val errorResponse: LoginResponse? = runCatching { gson.fromJson<LoginResponse>(response.errorBody()!!.charStream(), type) }.getOrNull()

                        if (response.code() == 403){
                            loginView.onFailedRequest(errorResponse?.message ?: "")
                        } else if(response.code() == 401) {
                            // In this handler, 401 means the session has expired and gets a fixed
                            // message, while 403 still shows the server's message.
                            loginView.onFailedRequest("Sesi login anda telah berakhir, silahkan login ulang")
                        } else {
                            loginView.onFailedRequest("Internal Server Error")
                        }
                    }

                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    loginView.onFailedRequest(context.getString(R.string.connection_bad_message))
                }
            })
    }

    fun checkUpdateHandler() {
        val apiService = NetworkConfig.getService()
        apiService.checkUpdate(3, "android")
            .enqueue(object : Callback<UpdateCheckResponse> {
                override fun onResponse(
                    call: Call<UpdateCheckResponse>,
                    response: Response<UpdateCheckResponse>
                ) {
                    // The server reports a required update with status 403
                    if(!response.isSuccessful) {
                        val type = object: TypeToken<UpdateCheckResponse>() {}.type
                        val errorResponse: UpdateCheckResponse? = gson.fromJson(response.errorBody()!!.charStream(), type)
                        // Only a 403 whose body decodes to a non-null object reaches the view;
                        // successful responses and other error statuses produce no callback.
                        if (response.code() == 403 && errorResponse != null){
                            loginView.onUpdateCheckResult(errorResponse)
                        }
                    }

                }

                override fun onFailure(call: Call<UpdateCheckResponse>, t: Throwable) {
                    loginView.onFailedRequest(context.getString(R.string.connection_bad_message))
                }
            })
    }

}
