/*
 * Exercises AVVStreamUrlProviderFactory with the StreamAccess and Base providers registered by
 * name, against a LocalHttpServer, while AVVSettings.instance.system is swapped for a fixed clock.
 * The StreamAccess provider POSTs to the stream access url taken from the data map and prefers the
 * dash url when one is given. It returns a result whose validity is measured against the clock.
 * Base returns the given streamUrl with no expiry and is what an unknown name resolves to.
 * Failures travel as AVVError through the returned Single.
 */
package ag.obraria.avvplayer.streamurlproviding

import ag.obraria.avvplayer.LocalHttpServer
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.settings.AVVSettings
import ag.obraria.avvplayer.streamurlproviding.impl.AVVStreamUrlProviderBase
import ag.obraria.avvplayer.streamurlproviding.impl.streamaccess.AVVStreamUrlProviderStreamAccess
import ag.obraria.avvplayer.util.SystemSettings
import java.util.Locale
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test

/**
 * The stream url providers: a stream access answer is cached for three minutes of the player's
 * clock, a plain stream url for good, and a refusal of the stream access comes back as its error.
 */
class StreamUrlProviderTest {

    private val server = LocalHttpServer()
    /**
     * millisSinceEpoch returns the mutable now, so validity can be checked against exact offsets.
     * The US locale and UTC time zone keep anything derived from them the same on every machine.
     */
    private val clock = object : SystemSettings {
        var now = 1_700_000_000_000L
        override fun locale(): Locale = Locale.US
        override fun millisSinceEpoch() = now
        override fun timeZone() = "UTC"
    }
    /**
     * Holds the system settings in place before the test so that tearDown can restore them;
     * AVVSettings.instance is shared across tests.
     */
    private lateinit var systemBefore: SystemSettings

    @Before
    fun fixClock() {
        systemBefore = AVVSettings.instance.system
        // Must run before any provider is created, so results are stamped with this clock's time.
        AVVSettings.instance.system = clock
    }

    @After
    fun tearDown() {
        AVVSettings.instance.system = systemBefore
        server.close()
    }

    /**
     * Both providers are registered under the names the tests pass to createStreamUrlProvider.
     */
    private fun factory() = AVVStreamUrlProviderFactory().apply {
        add("StreamAccess", AVVStreamUrlProviderStreamAccess::class.java)
        add("Base", AVVStreamUrlProviderBase::class.java)
    }

    @Test
    fun `a stream access answer is cached for three minutes`() {
        server.respond(
            "/access",
            200 to """{"status": "success", "data": {"stream": "https://cdn.example/main.m3u8", "drmToken": "drm-1"}}"""
        )
        val provider = factory().createStreamUrlProvider("StreamAccess")
        // streamUrl takes a mutable HashMap<String, Any>, so the map is copied into one.
        val data = HashMap<String, Any>(mapOf("streamAccessUrl" to server.url("/access")))

        val result = provider.streamUrl(data).blockingGet()

        assertEquals("https://cdn.example/main.m3u8", result.getStreamUrl(AVVStreamUrlProviderResult.Type.Main))
        assertEquals("drm-1", result.drmToken)
        // The window is 180000 ms, which is three minutes. now + 179999 is still valid and now +
        // 180000 is not, so the end of the window is exclusive.
        assertTrue(result.isResultValid(clock.now))
        assertTrue(result.isResultValid(clock.now + 179_999))
        assertFalse(result.isResultValid(clock.now + 180_000))
        // The access request is sent as a POST and exactly once.
        assertEquals("POST", server.requestsTo("/access").single().method)
    }

    @Test
    fun `the dash stream access url is asked first`() {
        server.respond("/hls", 200 to """{"status": "success", "data": {"stream": "https://cdn.example/x.m3u8"}}""")
        // Here the stream field is itself a JSON string holding a dash url. The provider must read
        // the mpd url out of it.
        server.respond("/dash", 200 to """{"status": "success", "data": {"stream": "{\"dash\": \"https://cdn.example/x.mpd\"}"}}""")
        val data = HashMap<String, Any>(mapOf("streamAccessUrl" to server.url("/hls"), "streamAccessUrlDash" to server.url("/dash")))

        val result = factory().createStreamUrlProvider("StreamAccess").streamUrl(data).blockingGet()

        assertEquals("https://cdn.example/x.mpd", result.getStreamUrl(AVVStreamUrlProviderResult.Type.Main))
        // Once the dash url answered, the hls access url was never called.
        assertTrue(server.requestsTo("/hls").isEmpty())
    }

    @Test
    fun `a plain stream url never expires and an unknown provider falls back to it`() {
        // An unregistered name still yields a provider, and getType shows that it is Base.
        val provider = factory().createStreamUrlProvider("NoSuchProvider")
        assertEquals("Base", provider.getType())

        val result = provider.streamUrl(HashMap(mapOf<String, Any>("streamUrl" to "https://cdn.example/vod.m3u8"))).blockingGet()

        assertEquals("https://cdn.example/vod.m3u8", result.getStreamUrl(AVVStreamUrlProviderResult.Type.Main))
        // Valid even at Long.MAX_VALUE, so a plain stream url never expires.
        assertTrue(result.isResultValid(Long.MAX_VALUE))
    }

    @Test
    fun `a refused stream access is reported with its own code`() {
        // The refusal arrives in the body of an HTTP 200 reply. Code 202 with status error must
        // map to StreamNotAllowedOnMobile, keeping the server's message as technicalDescription.
        server.respond("/access", 200 to """{"status": "error", "message": "Not allowed on mobile", "code": 202}""")
        val data = HashMap<String, Any>(mapOf("streamAccessUrl" to server.url("/access")))

        // Turning the error into a value keeps blockingGet from throwing, so the error can be
        // inspected.
        val error = factory().createStreamUrlProvider("StreamAccess").streamUrl(data)
            .map { Result.success(it) }.onErrorReturn { Result.failure(it) }.blockingGet().exceptionOrNull()

        assertIs<AVVError>(error)
        assertEquals(AVVError.Type.StreamNotAllowedOnMobile.errorCode, error.internalErrorCode)
        assertEquals("Not allowed on mobile", error.technicalDescription)
    }

    @Test
    fun `an empty stream access answer is a load error`() {
        // An HTTP 200 reply with an empty body must fail as StreamAccessLoadError rather than
        // yield a result.
        server.respond("/access", 200 to "")
        val data = HashMap<String, Any>(mapOf("streamAccessUrl" to server.url("/access")))

        val error = factory().createStreamUrlProvider("StreamAccess").streamUrl(data)
            .map { Result.success(it) }.onErrorReturn { Result.failure(it) }.blockingGet().exceptionOrNull()

        assertIs<AVVError>(error)
        assertEquals(AVVError.Type.StreamAccessLoadError.errorCode, error.internalErrorCode)
    }
}
