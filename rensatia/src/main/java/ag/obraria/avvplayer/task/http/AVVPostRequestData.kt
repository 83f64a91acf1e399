/*
 * Describes a POST request whose body is chosen at construction as form fields, JSON text or raw
 * text with a given content type. The request body is rebuilt from the current fields on every
 * read of requestBody. Edits made through the edit callbacks or addPostParameters before the
 * request is built therefore show up in it. Each edit method acts only when bodyType matches and
 * otherwise does nothing.
 */
package ag.obraria.avvplayer.task.http

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class AVVPostRequestData: AVVRequestData {

    /**
     * typeName also serves as the content type, and OTHER is empty because the caller supplies its
     * own.
     */
    enum class BodyType(val typeName: String) {
        MULTIPART("multipart/form-data"),
        JSON("application/json"),
        OTHER("")
    }

    override val method: String = "POST"
    override val contentType: String
    val bodyType: BodyType
    private var postParams: MutableMap<String, String>
    private var postBody: String?
    override val requestBody: RequestBody? get() = buildRequestBody()

    /**
     * Constructors
     */
    @JvmOverloads constructor(headers: Map<String, String> = mutableMapOf()): super(headers) {
        bodyType = BodyType.MULTIPART
        contentType = bodyType.typeName
        postParams = mutableMapOf()
        postBody = null
    }
    constructor(headers: Map<String, String> = mutableMapOf(), params: MutableMap<String, String> = mutableMapOf()): super(headers) {
        bodyType = BodyType.MULTIPART
        contentType = bodyType.typeName
        // The caller's map is kept as the same object rather than copied, so later changes to it
        // also change these fields.
        postParams = params
        postBody = null
    }
    constructor(headers: Map<String, String> = mutableMapOf(), contentType: String, body: String): super(headers) {
        bodyType = BodyType.OTHER
        this.contentType = contentType
        postParams = mutableMapOf()
        postBody = body
    }
    constructor(headers: Map<String, String> = mutableMapOf(), body: JSONObject): super(headers) {
        bodyType = BodyType.JSON
        contentType = bodyType.typeName
        postParams = mutableMapOf()
        postBody = body.toString()
    }

    /**
     * Build the request body
     */
    private fun buildRequestBody(): RequestBody? =
        when (bodyType) {
            BodyType.MULTIPART -> buildMultipartBody()
            // JSON bodies are built the same way as OTHER
            BodyType.JSON -> buildOtherBody()
            BodyType.OTHER -> buildOtherBody()
        }

    private fun buildOtherBody(): RequestBody? =
        postBody?.let { it.toRequestBody(contentType?.let { type -> type.toMediaType() }) }

    private fun buildMultipartBody(): RequestBody? {
        if (postParams.isEmpty())
            // With no form fields, an empty body with no media type is sent instead of a multipart
            // body.
            return "".toRequestBody()
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (entry in postParams)
            multipartBuilder.addFormDataPart(entry.key, entry.value)
        return multipartBuilder.build()
    }

    interface EditJsonBodyCallback {
        @Throws(JSONException::class)
        fun edit(postBody: JSONObject): String
    }

    interface EditMultiPartBodyCallback {
        fun edit(postParams: MutableMap<String, String>): MutableMap<String, String>
    }

    /**
     * Edit Json post body
     */
    @Throws(JSONException::class)
    fun editJSONPostBody(callback: EditJsonBodyCallback) {
        if (bodyType == BodyType.JSON)
            // The current text is parsed back into a JSONObject for the callback, and the String
            // it returns becomes the new body as is.
            postBody = callback.edit(JSONObject(postBody))
    }

    /**
     * Edit multipart post body
     */
    fun editMultiPartPostBody(callback: EditMultiPartBodyCallback) {
        if (bodyType == BodyType.MULTIPART)
            // The callback may edit the map in place or return a different map, and whatever it
            // returns replaces the fields.
            postParams = callback.edit(postParams)
    }

    /**
     * Add items into post parameters map
     */
    @Deprecated(message = "use #editMultiPartPostBody instead")
    fun addPostParameters(params: Map<String, String>) {
        if (bodyType == BodyType.MULTIPART)
            postParams.putAll(params)
    }

    /**
     * Form fields are listed one per line, while other bodies print their text, or nothing if
     * there is none.
     */
    override fun printBody(): String {
        return when (bodyType) {
            BodyType.MULTIPART -> printParams(postParams)
            else -> postBody ?: ""
        }
    }

}
