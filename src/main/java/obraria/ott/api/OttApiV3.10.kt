package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.appendPathSegments
import io.ktor.http.isSuccess
import kotlin.time.Duration
import kotlinx.serialization.json.JsonElement
import obraria.ott.api.domain.category.OttCategory
import obraria.ott.api.domain.metadata.OttMetadata
import obraria.ott.api.domain.metadata.OttMetadataValue
import obraria.ott.api.dto.DtoApiResponse
import obraria.ott.api.dto.category.DtoCategory
import obraria.ott.api.dto.metadata.DtoMetadata
import obraria.ott.api.dto.metadata.DtoMetadataValue
import obraria.ott.api.dto.toDomain.toDomain
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

/**
 * Read-only OttApi client over Ktor. Every call builds its request with client() and baseUrl(),
 * and localized results depend on language, which is lateinit and must be assigned before any
 * call, or access throws UninitializedPropertyAccessException.
 */
class OttApiV3(
  private val basicHttpAuth: BasicHttpAuth,
  private val autoRetry: Boolean,
  private val attemptCount: Int,
  private val attemptDelay: Duration) : OttApi {

  private lateinit var hierarchyId: String

  private lateinit var style: String

  private lateinit var language: String

  private lateinit var dtoLocator: Position

  private var autoPosition = false

  /**
   * Each endpoint follows one order: check the status before decoding the typed body, because an
   * error reply carries an error document, not the DtoApiResponse envelope.
   */
  override suspend fun getCategories(): List<OttCategory> {
    val response = client().get(baseUrl()) {
      url { appendPathSegments("categories") }
    }

    if (!response.status.isSuccess()) {
      // The error body is read as raw JsonElement so any error shape can be handed to
      // OttApiErrorParser.
      val json = response.body<JsonElement>()
      val parsedError = OttApiErrorParser().parse(json)
      // The thrown OttApiException keeps the numeric status, its reason phrase and the parsed
      // error together for callers.
      throw OttApiException(response.status.value, response.status.description, parsedError)
    }
    // Only the data field of the envelope is returned, mapped to domain objects in the current
    // language.
    return response.body<DtoApiResponse<List<DtoCategory>>>().data.map { it.toDomain(language) }
  }

  override suspend fun getMetadata(): List<OttMetadata> {
    val response = client().get(baseUrl()) {
      url { appendPathSegments("metadata") }
    }

    if (!response.status.isSuccess()) {
      val json = response.body<JsonElement>()
      val parsedError = OttApiErrorParser().parse(json)
      throw OttApiException(response.status.value, response.status.description, parsedError)
    }
    return response.body<DtoApiResponse<List<DtoMetadata>>>().data.map { it.toDomain(language) }
  }

  override suspend fun getMetadata(id: Int): OttMetadata {
    val response = client().get(baseUrl()) {
      // The id becomes a path segment, as in metadata/42.
      url { appendPathSegments("metadata", id.toString()) }
    }

    if (!response.status.isSuccess()) {
      val json = response.body<JsonElement>()
      val parsedError = OttApiErrorParser().parse(json)
      throw OttApiException(response.status.value, response.status.description, parsedError)
    }
    return response.body<DtoApiResponse<DtoMetadata>>().data.toDomain(language)
  }

  override suspend fun getMetadataValues(id: Int): List<OttMetadataValue> {
    val response = client().get(baseUrl()) {
      url { appendPathSegments("metadata", id.toString(), "values") }
    }

    if (!response.status.isSuccess()) {
      val json = response.body<JsonElement>()
      val parsedError = OttApiErrorParser().parse(json)
      throw OttApiException(response.status.value, response.status.description, parsedError)
    }
    return response.body<DtoApiResponse<List<DtoMetadataValue>>>().data.map { it.toDomain(language) }
  }
}
