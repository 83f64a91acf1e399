/*
 * Stand-in for program B's streaming CDN, used by SinclairBackend: the HLS streams that the backend's
 * data names under {api}/streams/ (a video's, a live channel's and the DRM slate's master.m3u8),
 * each with its master playlist, one audio-only media playlist and its segments. Nothing is stored:
 * the segments are made here, packed ADTS audio (AAC-LC, 48 kHz, mono) of silent frames. A video's
 * playlist ends after 16 seconds (longer than the 10 seconds before its end at which the player
 * offers up next); a live channel's keeps a sliding window on the wall clock.
 */
package stubs.sinclair;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class SinclairStreams {

    private static final int SAMPLE_RATE = 48_000;
    private static final int FRAMES_PER_SEGMENT = 96;
    /** One segment's length: 96 AAC frames of 1024 samples. */
    private static final double SEGMENT_SECONDS = FRAMES_PER_SEGMENT * 1024.0 / SAMPLE_RATE;
    private static final int VOD_SEGMENTS = 8;
    private static final int LIVE_WINDOW = 5;
    /** A silent AAC-LC raw data block for one channel: a single channel element with no spectral data. */
    private static final byte[] SILENT_FRAME = {0x01, 0x40, 0x20, 0x07};

    private final SinclairCatalog catalog;

    SinclairStreams(SinclairCatalog catalog) {
        this.catalog = catalog;
    }

    /** A playlist or segment: its content type and bytes. */
    record Part(String contentType, byte[] body) {
    }

    /** Answers /streams/{vod|live|slates}/{id}/{file}, or null if there is no such stream or file. */
    Part get(String kind, String id, String file) {
        boolean live = kind.equals("live");
        boolean known = switch (kind) {
            case "vod" -> catalog.videos.containsKey(id);
            case "live" -> catalog.channels.containsKey(id);
            case "slates" -> id.equals("unavailable");
            default -> false;
        };
        if (!known) {
            return null;
        }
        if (file.equals("master.m3u8")) {
            return playlist("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\nmedia.m3u8\n");
        }
        if (file.equals("media.m3u8")) {
            long first = live ? (long) (System.currentTimeMillis() / 1000.0 / SEGMENT_SECONDS) - LIVE_WINDOW : 0;
            StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                    .append(Math.round(SEGMENT_SECONDS)).append("\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
            if (!live) {
                out.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
            }
            for (long n = first; n < first + (live ? LIVE_WINDOW : VOD_SEGMENTS); n++) {
                out.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\n%d.aac\n", SEGMENT_SECONDS, n));
            }
            if (!live) {
                out.append("#EXT-X-ENDLIST\n");
            }
            return playlist(out.toString());
        }
        if (file.matches("\\d{1,18}\\.aac")) {
            long n = Long.parseLong(file.substring(0, file.length() - 4));
            return live || n < VOD_SEGMENTS ? new Part("audio/aac", segment(n)) : null;
        }
        return null;
    }

    private static Part playlist(String text) {
        return new Part("application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Segment n: the ID3 tag that packed audio starts with, giving its start as an MPEG-2 timestamp
     * (90 kHz, 33 bits), then ADTS frames, each a 7-byte header (no CRC) and a silent frame.
     */
    private static byte[] segment(long n) {
        byte[] owner = "com.apple.streaming.transportStreamTimestamp\0".getBytes(StandardCharsets.ISO_8859_1);
        ByteBuffer id3 = ByteBuffer.allocate(20 + owner.length + 8);
        id3.put("ID3".getBytes(StandardCharsets.ISO_8859_1)).put(new byte[] {4, 0, 0}).putInt(10 + owner.length + 8);
        id3.put("PRIV".getBytes(StandardCharsets.ISO_8859_1)).putInt(owner.length + 8).putShort((short) 0);
        id3.put(owner).putLong(Math.round(n * SEGMENT_SECONDS * 90_000) & 0x1_FFFF_FFFFL);
        int length = 7 + SILENT_FRAME.length;
        byte[] header = {(byte) 0xFF, (byte) 0xF1, 0x4C, (byte) (0x40 | (length >> 11)), (byte) (length >> 3),
                (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC};
        ByteBuffer out = ByteBuffer.allocate(id3.capacity() + length * FRAMES_PER_SEGMENT).put(id3.array());
        for (int i = 0; i < FRAMES_PER_SEGMENT; i++) {
            out.put(header).put(SILENT_FRAME);
        }
        return out.array();
    }
}
