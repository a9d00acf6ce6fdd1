package com.evvinex.android.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkConfig {

    /**
     * Retrofit rejects a base URL without a trailing slash. The relative paths in ProjectService
     * resolve under it, and a path starting with "/" would drop "api/v1/".
     */
    const val BASE_URL = "https://api.example/api/v1/"

    /**
     * The JVM system property "api.base.url" points the app at another server, such as the API
     * stand-in on 127.0.0.1; without it the app uses BASE_URL.
     */
    val baseUrl: String
        get() = System.getProperty("api.base.url") ?: BASE_URL

    // The logging interceptor is configured but not attached to the client
    val client: OkHttpClient
        get() {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return OkHttpClient.Builder()
                    .build()
        }


    val retrofit: Retrofit
        get() = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

    /**
     * Each read builds a new client, Retrofit and proxy, so hold the result to reuse one.
     */
    fun getService(): ProjectService = retrofit.create(ProjectService::class.java)
}
