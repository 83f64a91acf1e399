/*
 * Reports the device's network state as strings: a connection type label, a JSON snapshot of Wi-Fi
 * or cellular signal, and a TCP reachability check. getConnectionType scans the networks that have
 * internet access. When asked for detail, it hands off to getWifiType or getCellularType for a
 * band or generation label. getWifiTelemetry uses the plain label to choose between getWifiInfo
 * and getCellularInfo, and both of those turn a numeric level into a word through
 * getSignalStrengthName. The class holds no state, and each call queries the system services again
 * through the application context.
 */
package us.rensatia.ui.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrength
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat

import java.net.InetSocketAddress
import java.net.Socket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

import us.rensatia.ConnectivityProbe

class NetworkUtils {

    /**
     * Fills rssi, a worded level and blank snr and txTxRate fields only while the supplicant state
     * is COMPLETED. Otherwise, or for a null context, the result is "{}". Example: an rssi of -60
     * is stored as "-60 dBm".
     */
    private fun getWifiInfo(context: Context?): String {
        var infoObj = JSONObject()
        if (context != null) {
            var wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wi: WifiInfo = wm.connectionInfo
            if (wi.supplicantState == SupplicantState.COMPLETED) {
                val wiRssi = wi.rssi
                // On R and later, the WifiManager instance computes the level on the device's own
                // scale. Earlier releases use the static form with 5 levels, which gives 0 to 4,
                // so that path never produces "EXCELLENT".
                val signalStrength =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        wm.calculateSignalLevel(wiRssi)
                    } else {
                        WifiManager.calculateSignalLevel(wiRssi, 5)
                    }

                infoObj.put("rssi", "$wiRssi dBm")
                infoObj.put(
                    "signalStrength", getSignalStrengthName(signalStrength)
                )
                // The blank fields keep the same keys that getCellularInfo writes.
                infoObj.put("snr", "")
                infoObj.put("txTxRate", "")
            }
        }
        return infoObj.toString()
    }

    /**
     * Produces the same JSON shape as getWifiInfo, filled from telephony instead, and returns "{}"
     * only for a null context.
     */
    private fun getCellularInfo(context: Context?): String {
        var cellularInfo = JSONObject()
        if (context != null) {
            val tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var signalStrength: String
            var signalStrengthInt: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Uses the first CellSignalStrength reported. If there is none, the safe-call
                // chain yields null, whose toString is "null", so rssi reads "null dBm".
                signalStrength = tm.signalStrength?.cellSignalStrengths?.getOrNull(0)?.dbm.toString()
                val cellSignalStrength: List<CellSignalStrength>? = tm.signalStrength?.cellSignalStrengths
                // Level 6 matches no case in getSignalStrengthName, so a missing reading is
                // reported as "ERROR".
                signalStrengthInt = if (cellSignalStrength != null) {
                    cellSignalStrength.getOrNull(0)?.level ?: 6
                } else {
                    6
                }
            } else {
                // Before Q, the dBm value and level come from the registered cells, which requires
                // location permission.
                var (signalStrengthValue, signalStrengthLevel) = getSignalStrengthAndLevel(context, tm)
                signalStrength = signalStrengthValue
                signalStrengthInt = signalStrengthLevel
            }

            cellularInfo.put("rssi", "$signalStrength dBm")

            cellularInfo.put("signalStrength", getSignalStrengthName(signalStrengthInt))
            cellularInfo.put("snr", "")
            cellularInfo.put("txTxRate", "")
        }

        return cellularInfo.toString()
    }

    /**
     * Maps level 0..5 to a word. Any other value, including null and the fallback 6 used above,
     * gives "ERROR". Example: 3 gives "GOOD".
     */
    private fun getSignalStrengthName(signalStrengthInt: Int?): String {
        var signalStrengthString = "ERROR"

        when(signalStrengthInt) {
            0 -> {
                signalStrengthString = "BAD"
            }
            1 -> {
                signalStrengthString = "WEAK"
            }
            2 -> {
                signalStrengthString = "FAIR"
            }
            3 -> {
                signalStrengthString = "GOOD"
            }
            4 -> {
                signalStrengthString = "GREAT"
            }
            5 ->{
                signalStrengthString = "EXCELLENT"
            }
        }

        return signalStrengthString
    }

    /**
     * Returns "unavailable" when no network passes the checks and "connectionType" for a null
     * context. A Wi-Fi or Ethernet match replaces whatever an earlier network set, while cellular
     * is taken only if nothing was set. So with both Wi-Fi and cellular up, the result is Wi-Fi in
     * either order.
     */
    fun getConnectionType(context: Context?, detailedType: Boolean): String {
        if (context != null) {
            val appContext = context.applicationContext
            val connectivityManager =
                appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val allNetworks = connectivityManager.allNetworks

            var conType = "unavailable"


            for (network in allNetworks) {
                if (network != null) {
                    val capabilities =
                        connectivityManager.getNetworkCapabilities(network) ?: continue
                    // Requiring VALIDATED as well as INTERNET skips networks that the system has
                    // not confirmed can reach the internet.
                    if (capabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_INTERNET
                        )
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    ) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            conType = if (detailedType) {
                                getWifiType(context)
                            } else {
                                "wifi"
                            }
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            // Cellular never overrides a type already found
                            if (conType == "unavailable") {
                                conType =
                                if (detailedType) getCellularType(context) else "cellular"
                            }
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            // Ethernet gets a fixed label whatever detailedType is.
                            conType = "Ethernet-1000"
                        }
                    }
                }
            }
            return conType
        }

        return "connectionType"
    }

    /**
     * Buckets the subtype of the active network's NetworkInfo by generation. With no active
     * network, or with an unlisted subtype, the result is "Mobile". The !! relies on
     * getConnectionType having already checked the context for null.
     */
    private fun getCellularType(context: Context?): String {
        val appContext = context!!.applicationContext
        val connectivityManager =
            appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        var conType = "Mobile"
        if (network != null) {
            val networkType: Int = network.subtype
            conType = when (networkType) {
                1 /* TelephonyManager.NETWORK_TYPE_GPRS */ -> "Mobile-2G";
                4 /* TelephonyManager.NETWORK_TYPE_CDMA */ -> "Mobile-2G";
                2 /* TelephonyManager.NETWORK_TYPE_EDGE */ -> "Mobile-2G";
                7 /* TelephonyManager.NETWORK_TYPE_1xRTT */ -> "Mobile-2G";
                11 /* TelephonyManager.NETWORK_TYPE_IDEN */ -> "Mobile-2G";
                16 /* TelephonyManager.NETWORK_TYPE_GSM */ -> "Mobile-2G";
                3 /* TelephonyManager.NETWORK_TYPE_UMTS */ -> "Mobile-3G";
                6 /* TelephonyManager.NETWORK_TYPE_EVDO_A */ -> "Mobile-3G";
                8 /* TelephonyManager.NETWORK_TYPE_HSDPA */ -> "Mobile-3G";
                9 /* TelephonyManager.NETWORK_TYPE_HSUPA */ -> "Mobile-3G";
                10 /* TelephonyManager.NETWORK_TYPE_HSPA */ -> "Mobile-3G";
                5 /* TelephonyManager.NETWORK_TYPE_EVDO_0 */ -> "Mobile-3G";
                12 /* TelephonyManager.NETWORK_TYPE_EVDO_B */ -> "Mobile-3G";
                14 /* TelephonyManager.NETWORK_TYPE_EHRPD */ -> "Mobile-3G";
                15 /* TelephonyManager.NETWORK_TYPE_HSPAP */ -> "Mobile-3G";
                13 /* TelephonyManager.NETWORK_TYPE_LTE */ -> "Mobile-4G";
                18 /* TelephonyManager.NETWORK_TYPE_IWLAN */ -> "Mobile-4G";
                19 /* TelephonyManager.NETWORK_TYPE_LTE_CA */ -> "Mobile-4G";
                17 /* TelephonyManager.NETWORK_TYPE_TD_SCDMA */ -> "Mobile-3G";
                20 /* TelephonyManager.NETWORK_TYPE_NR */ -> "Mobile-5G";
                0 /* TelephonyManager.NETWORK_TYPE_UNKNOWN */ -> "Mobile";
                else -> "Mobile"
            }
        }

        return conType
    }

    /**
     * WifiInfo.frequency is in MHz. The two ranges assign the 2.4 and 5 labels, and any other
     * frequency leaves "WiFi?".
     */
    private fun getWifiType(context: Context?): String {
        var number = "WiFi?"
        val wpm = context!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wInfo = wpm.connectionInfo
        val freq = wInfo.frequency
        if (freq in 2412..2484) {
            number = "WiFi-2.4"
        }
        if (freq in 5160..5865) {
            number = "WiFi-5"
        }
        return number
    }

    /**
     * Only the plain labels "wifi" and "cellular" select a snapshot. Ethernet or "unavailable"
     * gives an empty string rather than "{}".
     */
    fun getWifiTelemetry(context: Context): String {
        val conType = getConnectionType(context, false)
        var changes: String
        if (conType == "wifi") {
            changes = getWifiInfo(context)
        } else if (conType == "cellular") {
            changes = getCellularInfo(context)
        } else {
            changes = ""
        }
        return changes
    }

    /**
     * Walks the registered cells and reads WCDMA, GSM, LTE or CDMA strength, and when several
     * qualify, the last in the list wins. Without ACCESS_FINE_LOCATION, or with no matching cell,
     * it returns ("", 1), so getCellularInfo reports " dBm" and "WEAK".
     */
    @Suppress("DEPRECATION")
    private fun getSignalStrengthAndLevel(context: Context, telephonyManager: TelephonyManager): Pair<String, Int> {
        var dbm = "" // Initialize with an empty string
        var level = 1

        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val cellInfoList: List<CellInfo>? = telephonyManager.allCellInfo
            val filteredCellInfos = cellInfoList?.filter { it.isRegistered }
            filteredCellInfos?.forEach { cellInfo ->
                when (cellInfo) {
                    is CellInfoWcdma -> {
                        dbm = cellInfo.cellSignalStrength.dbm.toString()
                        level = cellInfo.cellSignalStrength.level
                    }
                    is CellInfoGsm -> {
                        dbm = cellInfo.cellSignalStrength.dbm.toString()
                        level = cellInfo.cellSignalStrength.level
                    }
                    is CellInfoLte -> {
                        dbm = cellInfo.cellSignalStrength.dbm.toString()
                        level = cellInfo.cellSignalStrength.level
                    }
                    is CellInfoCdma -> {
                        dbm = cellInfo.cellSignalStrength.dbm.toString()
                        level = cellInfo.cellSignalStrength.level
                    }
                    // Other cell types are ignored
                }
            }
        }

        return Pair(dbm, level)
    }

    /**
     * Returns true only if the connect completes within the timeout. Any exception, such as a
     * refused connection, a timeout or an unresolved host, yields false.
     */
    suspend fun checkInternetConnectivity(): Boolean {
        return try {
            // Opening a TCP connection to ConnectivityProbe's address serves as the
            // reachability probe, timing out after 1500 ms.
            val socket = Socket()
            val socketAddress = InetSocketAddress(ConnectivityProbe.host, ConnectivityProbe.port)
            // Both blocking socket calls run on Dispatchers.IO, so the caller's dispatcher is
            // never blocked by the connect.
            withContext(Dispatchers.IO) {
                socket.connect(socketAddress, 1500)
            }
            withContext(Dispatchers.IO) {
                socket.close()
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
