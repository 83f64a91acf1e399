/*
 * Holds the status code and body text of a finished HTTP call. It turns the body into a typed
 * value through an AVVParser, either directly or as an Observable that emits once. Equality and
 * hashing use both fields.
 */
package ag.obraria.avvplayer.task.http

import ag.obraria.avvplayer.task.parser.AVVParser
import io.reactivex.rxjava3.core.Observable
import org.json.JSONException
import org.xml.sax.SAXException
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException

class AVVHttpResponse(val status: Int, val body: String?) {

    @Throws(
        IOException::class,
        ParserConfigurationException::class,
        JSONException::class,
        SAXException::class,
        XmlPullParserException::class
    )
    /**
     * A null body skips the parser and gives null.
     */
    fun <OUT> parseBody(parser: AVVParser<OUT>): OUT? = body?.let { parser.parse(it) }

    fun <OUT : Any> parseBodyObs(parser: AVVParser<OUT>): Observable<OUT> = Observable.create<OUT> {
        val out = parseBody(parser)
        if (!it.isDisposed) {
            // A null parse result becomes an onError, because an Observable cannot emit null.
            if (out != null) {
                it.onNext(out)
                it.onComplete()
            } else
                it.onError(Throwable("${parser::class.java.simpleName} returns null"))
        }
    }

    override fun equals(other: Any?): Boolean =
        if (other is AVVHttpResponse) {
            status == other.status && body.equals(other.body)
        }
        else false

    override fun hashCode(): Int {
        var result = status
        result = 31 * result + (body?.hashCode() ?: 0)
        return result
    }

    fun isStatusOk(): Boolean {
        // Only 200 counts, so codes such as 204 return false.
        return status == 200
    }

    override fun toString(): String {
        return "Response: code- $status, body- $body "
    }
}
