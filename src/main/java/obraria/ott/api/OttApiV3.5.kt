package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import obraria.ott.api.domain.capture.OttUpdateCaptureParams
import obraria.ott.api.domain.checkaccess.OttCheckAccessParams
import obraria.ott.api.domain.checkaccess.OttCheckAccessResponse
import obraria.ott.api.domain.session.OttSession
import obraria.ott.api.dto.DtoApiResponse
import obraria.ott.api.dto.checkaccess.DtoCheckAccessResponse
import obraria.ott.api.dto.session.DtoSession
import obraria.ott.api.dto.toDomain.toDomain
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

/**
 * Every call here turns a non-2xx status into an OttApiException carrying the status code, its
 * description and the error body parsed by OttApiErrorParser, so callers see one failure type.
 */
class OttApiV3 : OttApi {

    override suspend fun updateCapture(params: OttUpdateCaptureParams): Unit {
        val base = baseUrl()
        val client = client()
        val path = userProviderPath()
        // The order of customAnswers is kept in the JSON array, and duplicate entries are sent as
        // they are.
        val body = when (params) {
            is OttUpdateCaptureParams.Cleeng -> buildJsonObject {
                put("customAnswers", buildJsonArray {
                    params.customAnswers.forEach { answer ->
                        add(buildJsonObject {
                            put("questionId", JsonPrimitive(answer.questionId))
                            put("question", JsonPrimitive(answer.question))
                            put("value", JsonPrimitive(answer.value))
                        })
                    }
                })
            }
            else -> buildJsonObject {}
        }
        val response = client.patch(base) {
            url {
                appendPathSegments(path, "capture")
                // bearerAuth is called inside the url block, but it still adds the Authorization
                // header to the request being built.
                bearerAuth(params.token)
            }
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        if (!response.status.isSuccess()) {
            // The error body is read as JSON, so a non-JSON error response fails while parsing
            // instead of producing OttApiException.
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun checkAccess(params: OttCheckAccessParams): OttCheckAccessResponse {
        val base = baseUrl()
        val client = client()
        val body = buildJsonObject {
            // A null type, source or channelId leaves its key out of the body entirely rather than
            // sending it as JSON null; with all three null the body is {}.
            params.type?.let { put("type", JsonPrimitive(it)) }
            params.source?.let { put("source", JsonPrimitive(it)) }
            params.channelId?.let { put("channelId", JsonPrimitive(it)) }
        }
        // Unlike the other calls, check-access attaches no bearer token.
        val response = client.post(base) {
            url {
                appendPathSegments("check-access")
                // The content type and body are set from inside the url block; they still apply to
                // the request.
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
        if (!response.status.isSuccess()) {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
        return response.body<DtoCheckAccessResponse>().toDomain()
    }

    override suspend fun getSessions(token: String): List<OttSession> {
        val base = baseUrl()
        val client = client()
        val response = client.get(base) {
            url {
                appendPathSegments("sessions")
                bearerAuth(token)
            }
        }
        if (!response.status.isSuccess()) {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
        // Only the data field of the response wrapper is mapped, so an empty data list yields an
        // empty list.
        val dtoList = response.body<DtoApiResponse<List<DtoSession>>>().data
        return dtoList.map { it.toDomain() }
    }

    override suspend fun deleteSession(token: String, sessionId: String): Unit {
        val base = baseUrl()
        val client = client()
        val response = client.delete(base) {
            url {
                // sessionId is added as its own path segment and encoded by Ktor, so a slash
                // inside it cannot reach a different path.
                appendPathSegments("sessions", sessionId)
                bearerAuth(token)
            }
        }
        if (!response.status.isSuccess()) {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun deleteSessions(token: String): Unit {
        val base = baseUrl()
        val client = client()
        // Without a session id this DELETE targets the whole sessions collection.
        val response = client.delete(base) {
            url {
                appendPathSegments("sessions")
                bearerAuth(token)
            }
        }
        if (!response.status.isSuccess()) {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

}
