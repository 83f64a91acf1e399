/*
 * Tag callbacks drive the building of a RESULT, which getResult hands back once parsing ends.
 */
package ag.obraria.avvplayer.task.parser.xml

import org.xmlpull.v1.XmlPullParser

/**
 * Receives the tags that [AVVXmlPullParser] reads and builds the result from them.
 */
interface AVVXmlPullHandler<out RESULT> {
    /**
     * xpp is positioned on the start tag, so its attributes can be read here.
     */
    fun onStartTag(tag: String, xpp: XmlPullParser)

    /**
     * text is the last text the parser has seen before this end tag.
     */
    fun onEndTag(tag: String, text: String)

    fun getResult(): RESULT
}
