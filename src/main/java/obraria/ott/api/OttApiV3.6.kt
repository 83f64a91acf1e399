package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import obraria.ott.api.domain.content.video.OttVideo
import obraria.ott.api.domain.password.OttTriggerPasswordResetParams
import obraria.ott.api.domain.password.OttUpdatePasswordParams
import obraria.ott.api.domain.payment.OttPaymentParams
import obraria.ott.api.dto.DtoApiResponse
import obraria.ott.api.dto.content.video.DtoVideo
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

class OttApiV3(
    private var language: String,
    private val userProvider: OttUserProvider?,
) : OttApi {

    override suspend fun payment(params: OttPaymentParams) {
        val baseUrl = baseUrl()
        val path = userProviderPath()
        val suffix = when (params) {
            is OttPaymentParams.CleengApple -> "apple"
            is OttPaymentParams.CleengAndroid -> "android"
        }
        val relativeUrl = "payment/iap/$suffix"
        val jsonObject = buildJsonObject {
            when (params) {
                is OttPaymentParams.CleengAndroid -> {
                    put("offerId", params.offerId)
                    put(
                        "receipt",
                        buildJsonObject {
                            put("productId", params.receipt.productId)
                            put("packageName", params.receipt.packageName)
                            put("purchaseToken", params.receipt.purchaseToken)
                            put("orderId", params.receipt.orderId)
                        }
                    )
                }

                is OttPaymentParams.CleengApple -> {
                    put("offerId", params.offerId)
                    put("appType", params.appType)
                    put(
                        "receipt",
                        buildJsonObject {
                            put("transactionId", params.receipt.transactionId)
                            put("receiptData", params.receipt.receiptData)
                        }
                    )
                }
            }
        }
        client()
            .post {
                url(baseUrl)
                url {
                    // The provider path segment comes before the payment segment, so the request
                    // goes to base URL, then provider path, then payment/iap/apple or
                    // payment/iap/android.
                    appendPathSegments(path, relativeUrl)
                    // contentType and setBody target the outer request builder through this@post;
                    // inside the url block an unqualified call would resolve against the URL
                    // builder, not the request.
                    this@post.contentType(ContentType.Application.Json)
                    this@post.setBody(jsonObject)
                }
            }
            .let { response ->
                if (!response.status.isSuccess()) {
                    // A failed response is read as raw JSON before parsing, so an error body that
                    // isn't JSON fails here rather than yielding an OttApiException.
                    val rawError = response.body<JsonElement>()
                    val apiError = OttApiErrorParser().parse(rawError)
                    // Any non-2xx status ends the call with this exception; on success the
                    // response body is ignored and payment returns Unit.
                    throw OttApiException(response.status.value, response.status.description, apiError)
                }
            }
    }

    override suspend fun triggerPasswordReset(params: OttTriggerPasswordResetParams) {
        val baseUrl = baseUrl()
        val path = userProviderPath()
        val jsonObject = buildJsonObject {
            // Only Cleeng params add fields; any other subtype leaves the body as an empty JSON
            // object.
            if (params is OttTriggerPasswordResetParams.Cleeng) {
                put("email", params.email)
                // resetUrl is left out of the body when null rather than sent as a JSON null.
                params.resetUrl?.let { put("resetUrl", it) }
            }
        }
        // The request body is built before the provider is checked, so a null, NHL or OAuth
        // provider still throws only after that work, and no request is sent.
        return when (userProvider) {
            null -> throw IllegalStateException("User provider not set")
            OttUserProvider.Cleeng -> {
                client()
                    .put {
                        url(baseUrl)
                        url { appendPathSegments(path, "trigger-password-reset") }
                        contentType(ContentType.Application.Json)
                        setBody(jsonObject)
                    }.let { response ->
                        if (!response.status.isSuccess()) {
                            val rawError = response.body<JsonElement>()
                            val apiError = OttApiErrorParser().parse(rawError)
                            throw OttApiException(response.status.value, response.status.description, apiError)
                        }
                    }
                // The explicit Unit makes this branch's value match the function's Unit return,
                // since the preceding let yields the result of an if without an else.
                Unit
            }

            OttUserProvider.NHL, OttUserProvider.OAuth ->
                throw IllegalStateException("User provider ${userProvider?.name} not supported yet")
        }
    }

    override suspend fun updatePassword(params: OttUpdatePasswordParams) {
        val baseUrl = baseUrl()
        val path = userProviderPath()
        // Only Cleeng params fill the body; the server receives the email as customerEmail and the
        // token as resetPasswordToken.
        val jsonObject = buildJsonObject {
            if (params is OttUpdatePasswordParams.Cleeng) {
                put("customerEmail", params.email)
                put("resetPasswordToken", params.token)
                put("newPassword", params.password)
            }
        }
        return when (userProvider) {
            null -> throw IllegalStateException("User provider not set")
            OttUserProvider.Cleeng -> {
                client()
                    .patch {
                        url(baseUrl)
                        url { appendPathSegments(path, "update-password") }
                        contentType(ContentType.Application.Json)
                        setBody(jsonObject)
                    }.let { response ->
                        if (!response.status.isSuccess()) {
                            val rawError = response.body<JsonElement>()
                            val apiError = OttApiErrorParser().parse(rawError)
                            throw OttApiException(response.status.value, response.status.description, apiError)
                        }
                    }
                Unit
            }

            OttUserProvider.NHL, OttUserProvider.OAuth ->
                throw IllegalStateException("User provider ${userProvider?.name} not supported yet")
        }
    }

    /**
     * No provider path is added here, so video lookups work even when userProvider is null.
     */
    override suspend fun getVideo(id: Int): OttVideo {
        val baseUrl = baseUrl()
        return client()
            .get {
                url(baseUrl)
                url { appendPathSegments("contents", id.toString()) }
            }.let { response ->
                if (!response.status.isSuccess()) {
                    val rawError = response.body<JsonElement>()
                    val apiError = OttApiErrorParser().parse(rawError)
                    throw OttApiException(response.status.value, response.status.description, apiError)
                }
                // The payload is unwrapped from the data envelope and mapped with the language as
                // it stands at call time, since language is a var.
                response
                    .body<DtoApiResponse<DtoVideo>>()
                    .data
                    .toDomain(language = language)
            }
    }
}
