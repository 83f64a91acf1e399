/*
 * Builds a typed Retrofit service for analytics subclasses and sends their calls without reading
 * the results. A subclass passes its service interface to provideRetrofit, which chains a logging
 * interceptor, a new OkHttpClient, and Retrofit with the fixed base URL and a Gson converter; each
 * prepared Call then goes to sendEvent.
 */
package com.drabelix.sinclairapi.customanalytics

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class CustomAnalyticsApiManager<T>(val isDebugMode: Boolean) {
    
    companion object {
        const val BASE_URL = "http://localhost:5010"
        const val API_KEY = "YOUR_API_KEY"
    }

    protected abstract var apiService: T

    private fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        // log network
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY logs whole requests and responses. The base constructor stores isDebugMode before a
        // subclass property initializer calls provideRetrofit, so the flag is already set when
        // this runs.
        httpLoggingInterceptor.level = if (isDebugMode) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return httpLoggingInterceptor
    }

    private fun provideOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        return OkHttpClient().newBuilder().addInterceptor(loggingInterceptor).build()
    }

    private fun provideRetrofit(baseUrl: String, okHttpClient: OkHttpClient): Retrofit {

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * Call this method in the init {} block of your ApiManager Class
     */
    protected fun provideRetrofit(clazz: Class<T>) : T {
        return provideRetrofit(BASE_URL, provideOkHttpClient(provideLoggingInterceptor())).create(clazz)
    }



    protected fun sendEvent(call: Call<Void>){

        // The callbacks are empty, so failures and responses, including error status codes, are
        // dropped.
        call.enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {}

            override fun onResponse(call: Call<Void>, response: Response<Void>) {}
        })
    }
}
