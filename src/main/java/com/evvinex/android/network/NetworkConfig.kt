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

    // The logging interceptor is configured but not attached to the client
    val interceptor: OkHttpClient
        get() {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.BODY)
            return OkHttpClient.Builder()
                    .build()
        }


    val retrofit: Retrofit
        get() = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(interceptor)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

    /**
     * Each read builds a new client, Retrofit and proxy, so hold the result to reuse one.
     */
    val service: ProjectService
        get() = retrofit.create(ProjectService::class.java)
}
