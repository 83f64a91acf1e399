/*
 * Runs under Robolectric so string resources resolve, and checks both AVVError.create and
 * DefaultErrorTranslator.translate. For the user text, the app's CustomUserMessages entry beats
 * the error's own text, which beats the avv_error_<code> resource. The external code falls back to
 * the internal one when none is given.
 */
package ag.obraria.avvplayer.player.error

import ag.obraria.avvplayer.player.customMessage.CustomUserMessages
import android.app.Application
import android.content.Context
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import java.io.IOException
import kotlin.test.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * How errors become what the user reads: player failures get their codes, and the translator
 * fills in the avv_error_<code> text unless the app or the error brings its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AVVErrorMappingTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun `a bare error code gets the text of its string resource`() {
        val translated = DefaultErrorTranslator().translate(
            context, AVVError.create(AVVError.Type.StreamAccessGeoBlock), null
        )

        // StreamAccessGeoBlock carries code 209, so the text comes from the resource for 209.
        assertEquals(209, translated.internalErrorCode)
        assertEquals("This video is not available in your region.", translated.localizedDescription)
        // Without an external code the internal one is reported.
        assertEquals(209, translated.externalErrorCode)
    }

    @Test
    fun `the app's custom message wins over the resource, the error's own text over both`() {
        // The message key is "error" plus the internal code, here 501 for
        // HeartbeatValidationError.
        val messages = CustomUserMessages.Builder().addMessage("error501", "Only one screen at a time.").build()

        val custom = DefaultErrorTranslator().translate(
            context, AVVError.create(AVVError.Type.HeartbeatValidationError, "Server says no", 42), messages
        )
        assertEquals("Only one screen at a time.", custom.localizedDescription)
        // The external code 42 passed to create is kept, not replaced by the internal code.
        assertEquals(42, custom.externalErrorCode)

        val own = DefaultErrorTranslator().translate(
            context, AVVError.create(AVVError.Type.HeartbeatValidationError, "Server says no", 42), null
        )
        assertEquals("Server says no", own.localizedDescription)
    }

    @Test
    fun `a code without a text keeps an empty text`() {
        // An external code of -1 counts as none, so 4242 is reported as external too. With no
        // resource or custom message, the empty user text stays empty.
        val translated = DefaultErrorTranslator().translate(context, AVVError.create(4242, "", "technical", -1), null)

        assertEquals("", translated.localizedDescription)
        assertEquals("technical", translated.technicalDescription)
        assertEquals(4242, translated.externalErrorCode)
    }

    @Test
    fun `player failures map to error 600 with the kind of failure as external code`() {
        val source = AVVError.create(
            ExoPlaybackException.createForSource(IOException("404 on segment"), PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
        )
        // Every ExoPlaybackException becomes internal code 600. The kind of failure goes into the
        // external code, and the cause's message into the technical description.
        assertEquals(600, source.internalErrorCode)
        assertEquals(AVVError.ExternalType.ExoPlayerSourceError.errorCode, source.externalErrorCode)
        assertEquals("404 on segment", source.technicalDescription)

        val unexpected = AVVError.create(
            ExoPlaybackException.createForUnexpected(IllegalStateException("boom"), PlaybackException.ERROR_CODE_UNSPECIFIED)
        )
        assertEquals(AVVError.ExternalType.ExoPlayerUnexpectedError.errorCode, unexpected.externalErrorCode)

        val other = AVVError.create(IllegalArgumentException("bad input"))
        // Any other Throwable becomes UnknownError, with its message as the user text and external
        // code -1.
        assertEquals(AVVError.Type.UnknownError.errorCode, other.internalErrorCode)
        assertEquals("bad input", other.localizedDescription)
        assertEquals(-1, other.externalErrorCode)
    }
}
