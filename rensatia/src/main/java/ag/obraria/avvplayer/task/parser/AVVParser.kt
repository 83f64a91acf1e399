/*
 * Declares the single parsing contract: one string in, one typed result out, with any XML or JSON
 * parser exception left to propagate.
 */
package ag.obraria.avvplayer.task.parser

import java.io.IOException

import javax.xml.parsers.ParserConfigurationException

import org.json.JSONException
import org.xml.sax.SAXException
import org.xmlpull.v1.XmlPullParserException

interface AVVParser<out OUT> {
    @Throws(
        IOException::class,
        ParserConfigurationException::class,
        JSONException::class,
        SAXException::class,
        XmlPullParserException::class
    )
    fun parse(input: String): OUT
}
