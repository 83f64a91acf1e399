/*
 * Application class that builds the app's layered object graph and starts third-party services at
 * launch. The core wraps shared preferences and the OTT API. The domain layer is built eagerly
 * from the core. The presentation layer is built lazily and shares the same navigator and action
 * flow with its view model factory. attachBaseContext runs before onCreate. onCreate then enables
 * crash reporting, configures the API and player licence, and registers a process-wide foreground
 * listener.
 */
package us.rensatia

import ag.obraria.avvplayer.player.licencing.AVVLicence
import ag.obraria.avvplayer.player.settings.AVVSettings
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.npaw.youbora.lib6.plugin.Options
import com.npaw.youbora.lib6.plugin.Plugin
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableSharedFlow
import ott.api.OTTApi
import us.rensatia.core.Action
import us.rensatia.core.OTTCore
import us.rensatia.core.storage.OTTKeyValueStore
import us.rensatia.domain.TCHDomainImpl
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.TCHPresentationApplication
import us.rensatia.presentation.TCHPresentationImpl
import us.rensatia.presentation.TCHViewModelFactory
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.util.SharedPrefs
import us.rensatia.ui.util.LanguageSettings
import us.rensatia.ui.util.PortalSettings
import us.rensatia.ui.util.TCHForegroundUtils

class TCHApp : Application(), TCHPresentationApplication {
    val ottClientDomain = "www.ott-client.example"
    /**
     * Built on first access rather than in onCreate, so the plugin only exists once a caller asks
     * for it.
     */
    val youboraPlugin: Plugin by lazy { initYouboraPlugin() }

    private val navigator = TCHNavigator()
    /**
     * Both the view model factory and the presentation object receive this same flow instance.
     */
    private val actions = MutableSharedFlow<Action>()
    private val portalSettings by lazy { PortalSettings(this) }
    private val languageSettings by lazy { LanguageSettings(this) }

    /**
     * Property initializers run in declaration order, so core must stay above domain, which reads
     * it in its constructor.
     */
    override val core: OTTCore = object : OTTCore {
        override val keyValueStore: OTTKeyValueStore = SharedPrefs(this@TCHApp)
        override val ottApi: OTTApi = OTTApi
    }
    override val domain: TCHDomainImpl = TCHDomainImpl(core)
    /**
     * Lazy, so the factory and the portal and language settings are created only when presentation
     * is first read. The trailing false is passed positionally.
     */
    override val presentation: TCHPresentationImpl by lazy {
        TCHPresentationImpl(
            viewModelFactory = TCHViewModelFactory(
                domain = domain,
                core = core,
                navigator = navigator,
                actions = actions,
                portalSettings = portalSettings,
                languageSettings = languageSettings
            ),
            navigator = navigator,
            actions = actions,
            false
        )
    }

    /**
     * The context that LanguageSettings returns replaces the framework's base context, so later
     * resource lookups through this application use it.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageSettings(base).onAttach(base))
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        TCHForegroundUtils().init(this)
        // Configures the same OTTApi object that core exposes, giving it the client domain and a
        // provider name.
        OTTApi.init(ottClientDomain, "cleeng")
        initAVVPlayer()
        // ProcessLifecycleOwner dispatches onStart when the first activity of the process starts,
        // so app_open is logged on each return to the foreground, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                TCHAnalytics(this@TCHApp).logEvent("app_open")
            }

            override fun onStop(owner: LifecycleOwner) {
            }
        })
    }

    private fun initAVVPlayer() {
        // Obtains the shared Cast context as a side effect before the licence is built and
        // checked.
        isCastApiAvailable()
        val licence = AVVLicence.Builder(
            this,
            "YOUR_AVV_LICENCE_KEY"
        )
            .bundle("com.example.ottapp")
            .domain("ott-licence.example")
            .build()
        AVVSettings.getInstance().checkLicence(licence)
        AVVSettings.getInstance().enableLogcatOutput(false, false)
    }

    private fun initYouboraPlugin(): Plugin {
        val options = Options().apply {
            accountCode = "YOUR_YOUBORA_ACCOUNT_CODE"
            appName = "Android App"
            deviceCode = "Android App"
        }
        return Plugin(options, this)
    }

    /**
     * Returns true only when the device is not a TV, Play services report SUCCESS and the shared
     * Cast context can be obtained. Any exception while obtaining it yields false.
     */
    private fun isCastApiAvailable(): Boolean {
        val isCastApiAvailable =
            isNotTv() && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        return try {
            CastContext.getSharedInstance(
                this,
                Executors.newSingleThreadExecutor()
            )
            isCastApiAvailable
        } catch (ex: Exception) {
            false
        }
    }
    /**
     * Reads the current mode type from the UiModeManager system service and compares it with the
     * television type.
     */
    private fun isNotTv(): Boolean {
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION
    }
}
