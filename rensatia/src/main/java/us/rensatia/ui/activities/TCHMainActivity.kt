/*
 * Hosts the app's Compose UI, reacts to shared actions and sets up the AccessEnabler once storage
 * write permission is held. The navigator, action flow and key-value store are taken from the
 * application object, so composables and this activity share the same instances. onCreate starts
 * collecting actions, builds a scaffold whose bars and AppNavHost share two visibility flags, and
 * then checks the permission. The navigator gets its NavController only inside the composition, so
 * navigation triggered from onNewIntent relies on that binding already being in place. A
 * StartPlayerAction opens the player activity, and an intent carrying a screen and video id
 * navigates to that screen with the id saved in the navigator.
 */
package us.rensatia.ui.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.adobe.adobepass.accessenabler.models.MetadataKey
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.rensatia.core.Action
import us.rensatia.core.storage.OTTKeyValueStore
import us.rensatia.getApp
import us.rensatia.getInitialScreenOrientation
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.TCHPresentationApplication
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel
import us.rensatia.ui.TCHUiConstants
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.theme.TCHUSTheme
import us.rensatia.ui.navigation.AppNavHost
import us.rensatia.ui.navigation.BottomBarView
import us.rensatia.ui.navigation.TopBarView
import us.rensatia.ui.util.LanguageSettings

class TCHMainActivity : ComponentActivity() {
    /**
     * Used both when asking for the permission and when matching the result in
     * onRequestPermissionsResult, so the two values must stay equal.
     */
    private val AE_PERMISSIONS_REQUEST_CODE = 34567

    /**
     * The cast throws ClassCastException if the application class is not
     * TCHPresentationApplication; being lazy, it runs on first use, after the context is attached.
     */
    private val tchPresentationApplication: TCHPresentationApplication by lazy {
        applicationContext as TCHPresentationApplication
    }

    internal val navigator: TCHNavigator by lazy {
        tchPresentationApplication.presentation.navigator
    }

    /**
     * The same flow is handed to the bottom bar and AppNavHost, so actions they emit come back to
     * the collector started in onCreate.
     */
    internal val actions: MutableSharedFlow<Action> by lazy {
        tchPresentationApplication.presentation.actions
    }

    internal val keyValueStore: OTTKeyValueStore by lazy {
        tchPresentationApplication.core.keyValueStore
    }

    /**
     * Stored in this activity's viewModelStore, so the instance outlives configuration changes and
     * is the one passed into AppNavHost.
     */
    internal val mvpdViewModel: TCHMvpdViewModel by lazy {
        ViewModelProvider(
            viewModelStore,
            getApp().presentation.viewModelFactory
        )[TCHMvpdViewModel::class.java]
    }

    /**
     * Override attachBaseContext to apply the user's language settings to the base context.
     */
    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped before super receives it, so resources are resolved with the
        // chosen language.
        super.attachBaseContext(LanguageSettings(newBase).onAttach(newBase))
    }

    /**
     * Override onCreate to install the splash screen, collect actions and set up the Compose content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        requestedOrientation = getInitialScreenOrientation()
        // Flow Collectors
        lifecycleScope.launch {
            // collect on a SharedFlow does not complete, so this coroutine keeps handling actions
            // until lifecycleScope is cancelled when the activity is destroyed.
            actions.collect {
                handelAction(it)
            }
        }

        // Compose content
        createContent()
        // Runs on every onCreate, including recreation after a configuration change, so the dialog
        // or permission request can appear again.
        checkPermissionMvpd()
    }


    /**
     * Override onNewIntent to navigate back to the screen passed in the intent extras.
     * Extras: "screen" (TCHNavigationScreen) & "video_id" (Int)
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // as? gives null when the extra is missing or is a Parcelable of another type, which then
        // blocks navigation.
        val screen = intent.getParcelableExtra<Parcelable>("screen") as? TCHNavigationScreen
        // Defaults to 0 when absent; together with the check below, a missing or non-positive id
        // means no navigation, e.g. a valid screen with video_id 0 is ignored.
        val videoId = intent.getIntExtra("video_id", 0)


        if (screen != null && videoId > 0) {
            startScreenFromPlayer(videoId, screen)
        }
    }


    /**
     * Saves the video id for the target screen and navigates to it.
     */
    private fun startScreenFromPlayer(videoId: Int, screen: TCHNavigationScreen) {
        // Saved before navigating so the target screen can read the id from the "from_player"
        // bundle when it opens.
        navigator.saveDataBundle(bundleOf("video_id" to videoId), "from_player")
        navigator.navigate(screen)
    }


    private fun createContent() {
        setContent {
            val navController = rememberNavController()
            // rememberSaveable keeps both bar flags across recreation; the bars read them and
            // AppNavHost receives the same state objects to change them.
            val topBarState = rememberSaveable { (mutableStateOf(false)) }
            val bottomBarState = rememberSaveable { (mutableStateOf(false)) }

            // Keyed on navController: the controller is bound when entering composition and
            // cleared when leaving it, and a new controller instance rebinds it.
            DisposableEffect(navController) {
                navigator.setController(navController)
                onDispose {
                    navigator.clear()
                }
            }
            TCHUSTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopBarView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(TCHUiConstants.TopBarHeight),
                            navigator = navigator,
                            topBarState = topBarState,
                        )
                    },
                    bottomBar = {
                        BottomBarView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.Black)
                                .height(TCHUiConstants.BottomBarHeight),
                            navigator = navigator,
                            actions = actions,
                            bottomBarState = bottomBarState,
                        )
                    },
                    content = { padding ->
                        Surface(
                            modifier = Modifier.padding(padding).fillMaxSize(),
                            color = black
                        ) {
                            // Gets the same navigator, actions, bar states and view model as the
                            // rest of the activity, so changes made by screens show up in the bars
                            // and in handelAction.
                            AppNavHost(
                                navigator = navigator,
                                actions = actions,
                                topBarState = topBarState,
                                bottomBarState = bottomBarState,
                                mvpdViewModel = mvpdViewModel,
                                keyValueStore = keyValueStore
                            )
                        }
                    },
                )
            }
        }
    }

    /**
     * Initializes anything needed for use of the Adobe AccessEnabler SDK
     */
    private fun checkPermissionMvpd() {
        // for write access to download external storage.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {

                // setCancelable(false) means the dialog can only be left through the positive
                // button, which sends the permission request.
                val dialogBuilder = this.let {
                    AlertDialog.Builder(it).setCancelable(false)
                        .setTitle("Adobe Pass")
                        .setMessage("Adobe Pass needs write access to you device's storage, in order to enhance your experience.\n\nPlease allow it in the next screen.")
                        .setPositiveButton("Next...") { dialog, id ->
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                AE_PERMISSIONS_REQUEST_CODE
                            )
                        }
                }
                // Only the rationale path shows this dialog; the else branch below requests the
                // permission straight away.
                dialogBuilder.create().show()

            } else {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    AE_PERMISSIONS_REQUEST_CODE
                )
            }
        } else {
            // Reached only when the permission is already granted; initialization comes before the
            // checks, and the safe call skips the metadata request if accessEnabler is null.
            mvpdViewModel.initializeAccessEnabler(applicationContext)
            mvpdViewModel.apply {
                checkAuthentication()
                checkAuthorization()
                accessEnabler?.getMetadata(MetadataKey(0))
            }
        }
    }

    /**
     * Override onRequestPermissionsResult to handle Access Enabler missing permission
     *
     * @param requestCode request code
     * @param permissions permissions
     * @param grantResults results
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any result carrying this code leads to initialization; results with other codes are left
        // to super.
        if (requestCode == AE_PERMISSIONS_REQUEST_CODE) {
            mvpdViewModel.initializeAccessEnabler(applicationContext)
        }
    }

    // Internal methods
    internal fun handelAction(action: Action) {
        // Only StartPlayerAction is handled here; any other Action reaching this collector is
        // ignored.
        if (action is StartPlayerAction) {
            Intent(this, TCHPlayerActivity::class.java).apply {
                // Uses the same "video_id" key that onNewIntent reads when a screen is passed back
                // to this activity.
                putExtra("video_id", action.videoId)
            }.also {
                startActivity(it)
            }
        }
    }

}
