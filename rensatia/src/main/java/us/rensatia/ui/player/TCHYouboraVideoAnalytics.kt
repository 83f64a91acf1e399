/*
 * Feeds stream metadata and playback events from an ExoPlayer into a Youbora plugin held by the
 * app. When a stream URL is provided, the delegate copies fields from the analytics JSON into the
 * plugin's options. On the first such call for a player, it also wraps that player in a
 * PlayerAdapter, fires start and registers for app visibility changes. Releasing the media session
 * wipes the per-content options, and destroying the player drops the player and the visibility
 * listener. Most errors are forwarded as fireError reports, and returning to the foreground fires
 * start and join again.
 */
package us.rensatia.ui.player

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.analytics.AVVAnalyticsDelegate
import ag.obraria.avvplayer.player.error.AVVError

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.media3.exoplayer.ExoPlayer

import com.npaw.youbora.lib6.adapter.PlayerAdapter
import com.npaw.youbora.lib6.plugin.Plugin

import org.json.JSONObject

import timber.log.Timber

import us.rensatia.getApp
import us.rensatia.ui.util.NetworkUtils
import us.rensatia.ui.util.TCHForegroundUtils

class TCHYouboraVideoAnalytics: AVVAnalyticsDelegate, TCHForegroundUtils.AppVisibilityListener {

    override val type: String = "youbora"

    /**
     * Evaluates to "TCHyoubora", the tag used by every Timber call in this class.
     */
    private val tag = "TCH$type"
    /**
     * Doubles as the "adapter attached" flag: set on the first stream URL call and reset when the
     * player is destroyed.
     */
    private var exoPlayer: ExoPlayer? = null
    private val networkUtils = NetworkUtils()

    /**
     * Set by the stream URL callback; it is read by the session release, error and foreground
     * callbacks, which all do nothing while it is null.
     */
    var youboraPlugin: Plugin? = null


    /**
     * Left empty because setup needs the stream URL, which only the other creation callback
     * receives.
     */
    override fun createAnalyticsOnConfigLoaded(
        context: Context?, exoPlayer: ExoPlayer?, analyticsData: JSONObject, config: AVVConfig
    ) {
        // No implementation, not used for Youbora
    }


    /**
     * Runs once per provided stream URL. Options are rewritten on every call, but the adapter and
     * listener are attached only while no player is recorded.
     */
    override fun createAnalyticsOnStreamUrlProvided(
        context: Context?, exoPlayer: ExoPlayer?, analyticsData: JSONObject, config: AVVConfig, streamUrl: String
    ) {

        // context and exoPlayer must be valid AND context must be an instance of Activity
        if (context == null || exoPlayer == null || context !is Activity) { return }

        // Extracting all fields from analyticsData JSONObject
        val account = analyticsData.optString("account", "")
        val title = analyticsData.optString("title", "")
        val episodeTitle = analyticsData.optString("episodeTitle", "")
        val packageName = analyticsData.optString("package", "")
        val saga = analyticsData.optString("saga", "")
        val genre = analyticsData.optString("genre", "")
        val type = analyticsData.optString("type", "")
        val cdnProvider = analyticsData.optString("cdnProvider", "")
        val videoId = analyticsData.optString("videoId", "")
        // A missing key yields false, so content is reported as not live unless the JSON says
        // otherwise.
        val isLive = analyticsData.optBoolean("isLive", false)
        // A missing or non-numeric clientId becomes 0, and is then reported as "0" in custom
        // dimension 2.
        val clientId = analyticsData.optInt("clientId", 0)
        val userName = analyticsData.optString("userName", "")

        // Extracting fields from the nested "customDimensions" JSONObject.
        val customDimensions = analyticsData.optJSONObject("customDimensions")
        // When "customDimensions" is absent, all twenty values are null and none of the dimension
        // assignments below run.
        val customDimension1 = customDimensions?.optString("customDimension1")
        // optString returns an empty string when the key is missing and converts numeric values to
        // their text form, so a missing entry leaves the clientId in place.
        val customDimension2 = customDimensions?.optString("customDimension2")
        val customDimension3 = customDimensions?.optString("customDimension3")
        val customDimension4 = customDimensions?.optString("customDimension4")
        val customDimension5 = customDimensions?.optString("customDimension5")
        val customDimension6 = customDimensions?.optString("customDimension6")
        val customDimension7 = customDimensions?.optString("customDimension7")
        val customDimension8 = customDimensions?.optString("customDimension8")
        val customDimension9 = customDimensions?.optString("customDimension9")
        val customDimension10 = customDimensions?.optString("customDimension10")
        val customDimension11 = customDimensions?.optString("customDimension11")
        val customDimension12 = customDimensions?.optString("customDimension12")
        val customDimension13 = customDimensions?.optString("customDimension13")
        val customDimension14 = customDimensions?.optString("customDimension14")
        val customDimension15 = customDimensions?.optString("customDimension15")
        val customDimension16 = customDimensions?.optString("customDimension16")
        val customDimension17 = customDimensions?.optString("customDimension17")
        val customDimension18 = customDimensions?.optString("customDimension18")
        val customDimension19 = customDimensions?.optString("customDimension19")
        val customDimension20 = customDimensions?.optString("customDimension20")

        // One Bundle holding the WiFi telemetry text and the connection type; the same keys are
        // read back for the debug log.
        val telemetryInfoMap = Bundle().apply {
            putString("DT WIFI Telemetry", networkUtils.getWifiTelemetry(context))
            putString("networkConnectionType", networkUtils.getConnectionType(context, true))
        }

        // Using the extracted values
        Timber.d(tag, "account: $account, " +
                "contentTitle: $title, " +
                "DT WIFI Telemetry: ${telemetryInfoMap.getString("DT WIFI Telemetry")}, " +
                "networkConnectionType: ${telemetryInfoMap.getString("networkConnectionType")})")

        // The plugin comes from the app object rather than being created here, so each call
        // overwrites whatever options the previous stream left behind.
        val youboraPlugin = context.getApp().youboraPlugin

        // Set content metadata
        youboraPlugin.options.contentTitle = title
        youboraPlugin.options.contentEpisodeTitle = episodeTitle
        youboraPlugin.options.contentPackage = packageName
        youboraPlugin.options.contentSaga = saga
        youboraPlugin.options.contentGenre = genre
        youboraPlugin.options.contentType = type
        youboraPlugin.options.contentCdn = cdnProvider
        youboraPlugin.options.contentId = videoId
        youboraPlugin.options.contentIsLive = isLive
        // The clientId is mapped to Custom Dimension 2.
        youboraPlugin.options.contentCustomDimension2 = clientId.toString()

        // Setting custom dimensions
        customDimension1?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension1 = it }
        // Values that are blank or the literal text "null" (what optString returns for a JSON
        // null) are skipped, leaving any earlier value in place.
        customDimension2?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension2 = it }
        customDimension3?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension3 = it }
        customDimension4?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension4 = it }
        customDimension5?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension5 = it }
        customDimension6?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension6 = it }
        customDimension7?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension7 = it }
        customDimension8?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension8 = it }
        customDimension9?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension9 = it }
        customDimension10?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension10 = it }
        customDimension11?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension11 = it }
        customDimension12?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension12 = it }
        customDimension13?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension13 = it }
        customDimension14?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension14 = it }
        customDimension15?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension15 = it }
        customDimension16?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension16 = it }
        customDimension17?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension17 = it }
        customDimension18?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension18 = it }
        customDimension19?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension19 = it }
        customDimension20?.let { if (it.isNotBlank() && it != "null") youboraPlugin.options.contentCustomDimension20 = it }

        // Set other Youbora options
        youboraPlugin.options.accountCode = account
        // The plugin's own background detection is turned off; this class registers its own
        // visibility listener below and re-fires start and join on foreground.
        youboraPlugin.options.autoDetectBackground = false
        youboraPlugin.options.username = userName
        // Produces text such as "2.3.1 (45)" from the private extension at the end of this class.
        youboraPlugin.options.appReleaseVersion = context.getApp().getVersionText()

        // The same Bundle instance is handed to both content and session metrics.
        youboraPlugin.options.contentMetrics = telemetryInfoMap
        youboraPlugin.options.sessionMetrics = telemetryInfoMap
        youboraPlugin.options.isOffline = false
        // Set the activity to the plugin
        youboraPlugin.setActivity(context)
        // Logs only the activity's simple class name, not the instance.
        Timber.d(tag, "set activity: ${context.javaClass.simpleName} to youboraPlugin.activity")
        // Set content resource URL
        youboraPlugin.options.contentResource = streamUrl
        // The full stream URL goes into the debug log.
        Timber.d(tag, "set contentResource: $streamUrl to youboraPlugin.options")

        // Publishes the plugin to the field so that the error, foreground and release callbacks
        // can reach it.
        this.youboraPlugin = youboraPlugin

        // Only the first call after creation, or after the player is destroyed, attaches an
        // adapter; later calls with a different player keep the adapter built around the earlier
        // one.
        if (this.exoPlayer == null) {
            this.exoPlayer = exoPlayer
            // Safe calls on a value that is already non-null here; the adapter wraps the player
            // passed to this call.
            youboraPlugin?.setAdapter(PlayerAdapter(exoPlayer))
            // Starts the view as soon as the adapter exists, before any foreground event.
            youboraPlugin?.adapter?.fireStart()

            // Registration happens once per attached adapter and is undone in
            // destroyAnalyticsOnPlayerDestroyed.
            TCHForegroundUtils.instance?.addListener(this)
            Timber.d(tag, "foreground listener ${this.hashCode()} added")

            // Log the Exoplayer2Adapter creation along with the youboraPlugin reference.
            Timber.d(tag, "Exoplayer2Adapter created with exoplayer instance ${this.exoPlayer?.hashCode() ?: 0} and set to youboraPlugin ${this.youboraPlugin?.hashCode() ?: 0}.")
        }
    }


    // Function to clear Youbora analytics when the media session is released
    override fun destroyAnalyticsOnMediaSessionReleased(exoPlayer: ExoPlayer?) {
        // Clear values in youboraPlugin.options
        youboraPlugin?.options?.apply {
            // Runs only when both the plugin and its options exist. Content fields are nulled so
            // that the next stream does not report stale metadata, while the account code,
            // username and release version are kept.
            contentTitle = null
            contentEpisodeTitle = null
            contentPackage = null
            contentSaga = null
            contentGenre = null
            contentType = null
            contentCdn = null
            contentId = null
            // Null here means "unset", unlike the false default used when the JSON lacks isLive.
            contentIsLive = null
            contentResource = null
            contentCustomDimension1 = null
            contentCustomDimension2 = null
            contentCustomDimension3 = null
            contentCustomDimension4 = null
            contentCustomDimension5 = null
            contentCustomDimension6 = null
            contentCustomDimension7 = null
            contentCustomDimension8 = null
            contentCustomDimension9 = null
            contentCustomDimension10 = null
            contentCustomDimension11 = null
            contentCustomDimension12 = null
            contentCustomDimension13 = null
            contentCustomDimension14 = null
            contentCustomDimension15 = null
            contentCustomDimension16 = null
            contentCustomDimension17 = null
            contentCustomDimension18 = null
            contentCustomDimension19 = null
            contentCustomDimension20 = null
            // The metrics Bundles are emptied in place rather than replaced.
            contentMetrics?.clear()
            sessionMetrics?.clear()

            Timber.d(tag, "cleared youboraPlugin.options fields")
        }
    }


    /**
     * Does not touch the plugin's options or adapter; it only forgets the player and stops
     * visibility callbacks.
     */
    override fun destroyAnalyticsOnPlayerDestroyed() {
        // Returns early if no adapter was attached or the player was already destroyed, so
        // repeated calls log and unregister only once.
        if (this.exoPlayer == null) { return }

        // Log the Exoplayer instance that is being destroyed along with its hash code.
        Timber.d(tag, "Exoplayer instance ${this.exoPlayer?.hashCode() ?: 0} destroyed")

        // Clearing the field lets the next stream URL call attach a fresh adapter and listener.
        this.exoPlayer = null

        TCHForegroundUtils.instance?.removeListener(this)
        Timber.d(tag, "foreground listener ${this.hashCode()} removed")
    }


    /**
     * Forwards player errors to the plugin, except those with internal code 505 and those arriving
     * when the plugin has no usable app name.
     */
    override fun onAVVError(
        context: Context?, exoPlayer: ExoPlayer?, analyticsData: JSONObject, error: AVVError
    ) {
        val code = error.internalErrorCode
        if (code == 505) { return }

        // A null plugin or null app name returns here; a blank name returns on the next line.
        val name: String = youboraPlugin?.appName ?: return // no app name - no plugin is running
        if (name.isBlank()) { return }

        // Logs the code together with the technical description before reporting.
        Timber.d(tag, "fireError: $code -> ${error.technicalDescription}")

        // Send an error report
        youboraPlugin?.fireError(
            code.toString(),
            "\n Technical-Description: ${error.technicalDescription.ifBlank { "empty" }}." +
                    "\n User-Description: ${error.localizedDescription.ifBlank { "empty" }}." +
                    "\n External-Error-Code: ${error.externalErrorCode}" +
                    "\n",
            ""
        )
    }


    /**
     * Backgrounding reports nothing; the resulting pause is only followed up by the start and join
     * fired when the app returns.
     */
    override fun onBecameBackground() {
        // No implementation, not used for Youbora
    }


    // Function to resume Youbora analytics when the app comes into the foreground
    override fun onBecameForeground() {
        Timber.d(tag, "onBecameForeground")
        // Runs only if an adapter was set. fireStart precedes fireJoin, so the resumed view is
        // opened and then marked as joined.
        youboraPlugin?.adapter?.apply {
            fireStart()
            fireJoin()
            Timber.d(tag, "fireStart called on adapter")
        }
    }


    // Function to get the version text of the app
    @Suppress("DEPRECATION")
    private fun Context.getVersionText() : String {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // Uses the deprecated int versionCode, hence the suppression; a null versionName would
        // appear as "null".
        return "${packageInfo.versionName} (${packageInfo.versionCode})" // $version (buildNumber)
    }


}
