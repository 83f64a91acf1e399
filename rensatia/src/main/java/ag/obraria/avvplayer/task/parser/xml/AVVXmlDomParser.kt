/*
 * Parses an XML string into a DOM Document and passes it to the subclass's parseXml, which turns
 * it into the result. Each parse call builds a new factory and builder, so no parser state is
 * shared between calls.
 */
package ag.obraria.avvplayer.task.parser.xml

import ag.obraria.avvplayer.task.parser.AVVParser

import java.io.StringReader

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import org.w3c.dom.Document
import org.xml.sax.InputSource

internal abstract class AVVXmlDomParser<out RESULT> : AVVParser<RESULT> {

    override fun parse(input: String): RESULT {
        val factory = DocumentBuilderFactory.newInstance()
        // External entities are switched off wherever the parser implementation supports it
        try {
            // If the first setFeature throws, the second is never attempted, and the empty catch
            // lets parsing go on with the factory's defaults.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (e: ParserConfigurationException) {
        }
        val documentBuilder = factory.newDocumentBuilder()
        val doc = documentBuilder.parse(InputSource(StringReader(input)))
        return parseXml(doc)
    }

    abstract fun parseXml(doc: Document): RESULT
}
