/*
 * Reads an auth error body as text, takes the string under its "error" key and, because that
 * string is a JSON object without braces, wraps and parses it again to reach the nested details.
 */
package com.drabelix.dal.mapper

import com.google.gson.Gson
import com.drabelix.dal.model.auth.AuthErrorModel
import okhttp3.ResponseBody

object ApiAuthMapper {

    private val gson = Gson()

    fun fromErrorResponse(errorBody: ResponseBody): AuthErrorModel.ErrorDetails? {
        val stream = errorBody.byteStream()
        val errorResponse = stream.bufferedReader().readText()
        stream.close()
        val error: AuthErrorModel = gson.fromJson(errorResponse, AuthErrorModel::class.java)
        return if (error.rawResponse == null) {
            null
        } else {
            // the "error" value is the content of a JSON object without its surrounding braces
            val preparedRawBody = "{${error.rawResponse}}"
            val authBody: AuthErrorModel.ErrorBody = gson.fromJson(preparedRawBody, AuthErrorModel.ErrorBody::class.java)
            // Null when the inner object has no "Error" key.
            return authBody.errorDetails
        }
    }

}
