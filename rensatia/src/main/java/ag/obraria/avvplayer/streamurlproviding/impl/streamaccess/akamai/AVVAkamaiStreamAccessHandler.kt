/*
 * Turns an XML stream-access reply into one AVVAkamaiStreamAccess by filling that object's fields
 * as start tags arrive. Only start tags matter, since end tags and text are ignored. getResult
 * hands back the same object that was filled.
 */
package ag.obraria.avvplayer.streamurlproviding.impl.streamaccess.akamai

import ag.obraria.avvplayer.task.parser.xml.AVVXmlPullHandler
import org.xmlpull.v1.XmlPullParser

class AVVAkamaiStreamAccessHandler : AVVXmlPullHandler<AVVAkamaiStreamAccess> {

    private val streamAccess = AVVAkamaiStreamAccess()

    override fun onStartTag(tag: String, xpp: XmlPullParser) {
        // A token tag copies its auth, url, status, statustext and comment attributes, with the
        // numeric status mapped to an enum value.
        if (tag == "token") {
            streamAccess.authentication = xpp.getAttributeValue(null, "auth")
            streamAccess.streamUrl = xpp.getAttributeValue(null, "url")
            streamAccess.status = AVVAkamaiStreamAccessStatus.fromAkamaiStatusCode(
                xpp.getAttributeValue(null, "status").toInt()
            )
            streamAccess.statusText = xpp.getAttributeValue(null, "statustext")
            streamAccess.comment = xpp.getAttributeValue(null, "comment")
        }
        else if (tag == "HTML") {
            streamAccess.authentication = ""
            streamAccess.streamUrl = ""
            streamAccess.status = AVVAkamaiStreamAccessStatus.ACCESS_DENIED
            streamAccess.statusText = "Access Denied"
            streamAccess.comment = "You don't have permission"
        }
    }

    override fun onEndTag(tag: String, text: String) {}

    override fun getResult() = streamAccess

}
