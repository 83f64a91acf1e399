/*
 * Static helper that wraps a resource id and a title in a minimal RSS document, escaping both
 * first.
 */
package com.welnovio.tceverywhere.adobepass;

/**
 * The resource that Adobe Pass authorizes: the channel (requestor resource) and the title, as the
 * media RSS that its authorization takes.
 */
public final class MvpdResource {

    private MvpdResource() {
    }

    public static String build(String resourceId, String title) {
        return "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>"
                + escape(resourceId) + "</title><item><title>" + escape(title) + "</title></item></channel></rss>";
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // The ampersand is replaced first, so the entities added next are not escaped again; for
        // example "A&B <x>" becomes "A&amp;B &lt;x&gt;", and null becomes an empty string.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
