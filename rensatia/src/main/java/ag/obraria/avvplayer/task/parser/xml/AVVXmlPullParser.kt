/*
 * Streams an XML string through a pull parser and reports each start and end tag to the
 * AVVXmlPullHandler given at construction, then returns whatever that handler has built. Start
 * tags are forwarded together with the parser itself, and end tags with the most recent text seen.
 * The same handler instance serves every parse call on this object.
 */
package ag.obraria.avvplayer.task.parser.xml

import ag.obraria.avvplayer.task.parser.AVVParser

import java.io.StringReader

import org.xmlpull.v1.XmlPullParser.END_DOCUMENT
import org.xmlpull.v1.XmlPullParser.END_TAG
import org.xmlpull.v1.XmlPullParser.START_TAG
import org.xmlpull.v1.XmlPullParser.TEXT
import org.xmlpull.v1.XmlPullParserFactory

// The kXML pull parser's feature for loosely formed XML; XmlPullParser itself declares no constant
// for it.
private const val FEATURE_RELAXED = "http://xmlpull.org/v1/doc/features.html#relaxed"

internal abstract class AVVXmlPullParser<out RESULT>(private val handler: AVVXmlPullHandler<RESULT>) : AVVParser<RESULT> {

    override fun parse(input: String): RESULT {
        // This value is never cleared after an end tag, so an element with no text of its own gets
        // the previous text: for <a>x</a><b></b>, the end of b receives "x".
        var text = ""

        val factory = XmlPullParserFactory.newInstance().apply {
            isNamespaceAware = true
            setFeature(FEATURE_RELAXED, true)
        }
        val xmlPullParser = factory.newPullParser().apply {
            setInput(StringReader(input))
        }

        var eventType = xmlPullParser.eventType
        while (eventType != END_DOCUMENT) {
            when (eventType) {
                START_TAG -> {
                    val name = xmlPullParser.name
                    handler.onStartTag(name, xmlPullParser)
                }
                END_TAG -> {
                    val name = xmlPullParser.name
                    handler.onEndTag(name, text)
                }
                TEXT -> text = xmlPullParser.text
            }

            eventType = xmlPullParser.next()
        }

        return handler.getResult()
    }
}
