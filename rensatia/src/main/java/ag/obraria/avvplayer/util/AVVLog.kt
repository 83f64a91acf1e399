/*
 * Routes log messages according to flags in the AVVSettings singleton, which are read again on
 * every call. When showLogs is off, nothing is written. When printlnLogs is on, the message goes
 * to standard output as "AVVLog: tag --> message" with no level. Otherwise it goes to
 * android.util.Log at the level matching the method name, under the tag "AVVLog: <tag>".
 * debugProgress also needs showProgressLogs and uses its own tag prefix.
 */
package ag.obraria.avvplayer.util

import ag.obraria.avvplayer.player.settings.AVVSettings

import android.util.Log

internal class AVVLog {

    companion object {
        /**
         * Each method's tag parameter shadows this constant, which is why the methods refer to it
         * as AVVLog.tag.
         */
        private const val tag = "AVVLog"
        private const val progressTag = "AVVProgressLog"

        internal fun v(tag: String, message: String) {
            if (AVVSettings.getInstance().showLogs) {
                if (AVVSettings.getInstance().printlnLogs) {
                    System.out.println("${AVVLog.tag}: $tag --> $message")
                } else {
                    Log.v("${AVVLog.tag}: $tag", message)
                }
            }
        }

        internal fun e(tag: String, message: String) {
            if (AVVSettings.getInstance().showLogs) {
                if (AVVSettings.getInstance().printlnLogs) {
                    System.out.println("${AVVLog.tag}: $tag --> $message")
                } else {
                    Log.e("${AVVLog.tag}: $tag", message)
                }
            }
        }

        internal fun i(tag: String, message: String) {
            if (AVVSettings.getInstance().showLogs) {
                if (AVVSettings.getInstance().printlnLogs) {
                    System.out.println("${AVVLog.tag}: $tag --> $message")
                } else {
                    Log.i("${AVVLog.tag}: $tag", message)
                }
            }
        }

        internal fun d(tag: String, message: String) {
            if (AVVSettings.getInstance().showLogs) {
                if (AVVSettings.getInstance().printlnLogs) {
                    System.out.println("${AVVLog.tag}: $tag --> $message")
                } else {
                    Log.d("${AVVLog.tag}: $tag", message)
                }
            }
        }

        internal fun w(tag: String, message: String) {
            if (AVVSettings.getInstance().showLogs) {
                if (AVVSettings.getInstance().printlnLogs) {
                    System.out.println("${AVVLog.tag}: $tag --> $message")
                } else {
                    Log.w("${AVVLog.tag}: $tag", message)
                }
            }
        }

        internal fun debugProgress(tag: String, message: String) {
            if (AVVSettings.getInstance().showLogs && AVVSettings.getInstance().showProgressLogs) {
                if (AVVSettings.getInstance().printlnLogs) {
                    // The println branch uses the general AVVLog prefix, not progressTag, so on
                    // standard output progress lines look like ordinary logs.
                    System.out.println("${AVVLog.tag}: $tag --> $message")
                } else {
                    Log.d("$progressTag: $tag", message)
                }
            }
        }
    }
}
