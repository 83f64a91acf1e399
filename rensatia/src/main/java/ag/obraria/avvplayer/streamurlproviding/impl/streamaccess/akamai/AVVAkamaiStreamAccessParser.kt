package ag.obraria.avvplayer.streamurlproviding.impl.streamaccess.akamai

import ag.obraria.avvplayer.task.parser.xml.AVVXmlPullParser

/**
 * Reads the XML answer of an Akamai stream access url.
 */
internal class AVVAkamaiStreamAccessParser :
    AVVXmlPullParser<AVVAkamaiStreamAccess>(AVVAkamaiStreamAccessHandler())
