/*
 * A Retrofit adapter factory for Call<Result<T>>, so that every outcome arrives as a successful
 * Retrofit Response whose body is the Result. get matches the return type, ResultCallAdapter
 * reports the inner body type and wraps each call in ResultCall, and ResultCall forwards to the
 * real call and converts each response in toResult.
 */
package ott.api.exception

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import ott.api.entities.OTTApiError
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets service functions return kotlin.Result. A 2xx answer becomes a success holding the body
 * (Unit when a Unit call has no body); a non-2xx answer becomes a failure with OTTApiException when
 * the error body parses as OTTApiError, otherwise with Retrofit's HttpException; a transport error
 * becomes a failure with that exception. Other return types are left to the other adapters.
 */
class OTTApiResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null for anything but a parameterised Call makes Retrofit try the next
        // factory.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        // Only Call<Result<X>> is taken; Call<String> passes through to the other factories.
        if (getRawType(callType) != Result::class.java || callType !is ParameterizedType) return null
        // X is what the body converter must produce, so Call<Result<User>> gives User.
        val bodyType = getParameterUpperBound(0, callType)
        // The error body goes through the same converter as the response bodies.
        val errorConverter = retrofit.responseBodyConverter<OTTApiError>(OTTApiError::class.java, annotations)
        // Built with Any as T; the real body type travels in bodyType, which the unchecked casts
        // rely on.
        return ResultCallAdapter<Any>(bodyType, errorConverter)
    }

    private class ResultCallAdapter<T : Any>(
        private val bodyType: Type,
        private val errorConverter: Converter<ResponseBody, OTTApiError>,
    ) : CallAdapter<T, Call<Result<T>>> {
        /**
         * Retrofit converts the HTTP body to this type, not to Result.
         */
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): Call<Result<T>> = ResultCall(call, bodyType, errorConverter)
    }

    private class ResultCall<T : Any>(
        private val delegate: Call<T>,
        private val bodyType: Type,
        private val errorConverter: Converter<ResponseBody, OTTApiError>,
    ) : Call<Result<T>> {

        override fun enqueue(callback: Callback<Result<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // HTTP errors arrive here as well and are wrapped in a successful Response;
                    // this adapter never calls the outer callback's onFailure, so callers must
                    // inspect the Result.
                    callback.onResponse(this@ResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Transport errors become Result.failure holding the thrown Throwable.
                    callback.onResponse(this@ResultCall, Response.success(Result.failure(t)))
                }
            })
        }

        override fun execute(): Response<Result<T>> {
            val result = try {
                toResult(delegate.execute())
            } catch (e: Exception) {
                Result.failure(e)
            }
            return Response.success(result)
        }

        @Suppress("UNCHECKED_CAST")
        private fun toResult(response: Response<T>): Result<T> {
            // isSuccessful means a 2xx code.
            if (response.isSuccessful) {
                val body = response.body()
                return when {
                    body != null -> Result.success(body)
                    // A 204 on Call<Result<Unit>> has no body and becomes success with Unit; the
                    // class comparison matches only when the body type is exactly Unit.
                    bodyType == Unit::class.java -> Result.success(Unit as T)
                    else -> Result.failure(IllegalStateException("HTTP ${response.code()} without a body"))
                }
            }
            // A missing error body, or one that fails to convert, yields null and falls back to
            // HttpException.
            val apiError = response.errorBody()?.let { errorBody ->
                try {
                    errorConverter.convert(errorBody)
                } catch (e: Exception) {
                    null
                }
            }
            return Result.failure(if (apiError != null) OTTApiException(response, apiError) else HttpException(response))
        }

        /**
         * The delegate is cloned too, so the copy can run on its own while sharing the converter.
         */
        override fun clone(): Call<Result<T>> = ResultCall(delegate.clone(), bodyType, errorConverter)

        /**
         * State queries, cancel, request and timeout all go straight to the wrapped call.
         */
        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
