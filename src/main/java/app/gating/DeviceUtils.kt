/*
 * Groups static device checks that take a nullable context and answer false or null when it is
 * null. Several methods are aliases of isConnected or readAsset. The callback-style checks call
 * back at once, on the caller's thread.
 */
package app.gating

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.util.UUID
import kotlin.math.roundToInt

/** What the app asks of the device: screen size, network, Bluetooth, bundled assets, ids. */
object DeviceUtils {

    /**
     * Compared against smallestScreenWidthDp, so rotating the device does not change the answer.
     */
    private const val TABLET_MIN_WIDTH_DP = 600

    /** A tablet has a smallest screen width of 600 dp or more; without a context, the system's. */
    fun isTablet(context: Context? = null): Boolean =
        (context?.resources ?: Resources.getSystem()).configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP

    /** True when the active network can reach the internet. */
    fun isConnected(context: Context?): Boolean {
        // A null context, or no connectivity service, gives false.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network, or no capabilities for it, also gives false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // Checks only the internet capability, not whether the network has been validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Gives exactly isConnected's answer.
     */
    fun isNetworkAvailable(context: Context?): Boolean = isConnected(context)

    /** Tells [callback] whether there is a connection to go on with. */
    fun ConnectionCheck(context: Context?, callback: (Boolean) -> Unit) = callback(isConnected(context))

    /** A sign-in through a social provider needs the network: tells [callback] whether it can start. */
    fun SocialSignIn(context: Context?, callback: (Boolean) -> Unit) = callback(isConnected(context))

    /** Tells [callback] whether the app holds the internet permission a provider sign-in needs. */
    fun PermissionRequest(context: Context?, callback: (Boolean) -> Unit) = callback(
        context?.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
    )

    /** The device has Bluetooth and it is switched on. */
    @Suppress("DEPRECATION")
    fun isBluetoothReady(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    /**
     * A null context gives false.
     */
    fun supportsBle(context: Context?): Boolean =
        context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) == true

    /** Before Android 12 Bluetooth needs no runtime permission, so there is nothing to ask. */
    fun shouldSkipPermissionRequest(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    /** The text of a bundled asset file, or null when it cannot be read. */
    fun readAsset(context: Context, fileName: String): String? = try {
        // use closes the reader even when readText throws.
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        // Any failure, including a missing file, gives null.
        null
    }

    /** The text of a bundled asset file, or "" when it cannot be read. */
    fun readAssetFile(context: Context, fileName: String): String = readAsset(context, fileName).orEmpty()

    /**
     * These two are aliases of readAsset and return null on failure, unlike readAssetFile.
     */
    fun readAssetText(context: Context, fileName: String): String? = readAsset(context, fileName)

    fun readJsonFile(context: Context, fileName: String): String? = readAsset(context, fileName)

    /** The mean of the times, rounded; 0 when there are none. */
    fun average(values: List<Long>?): Int =
        if (values.isNullOrEmpty()) 0 else values.average().roundToInt()

    /** A full name split at its first space into a first and a last name ("" when missing). */
    fun splitFullName(fullName: String?): Pair<String, String> {
        // A null name is treated as an empty one.
        val name = fullName?.trim().orEmpty()
        val space = name.indexOf(' ')
        // For example, " Ann Lee Roy " gives "Ann" and "Lee Roy", while "Ann" gives "Ann" and "".
        return if (space < 0) name to "" else name.substring(0, space) to name.substring(space + 1).trim()
    }

    /**
     * A random version-4 UUID as a 36-character string.
     */
    fun generateUuid(): String = UUID.randomUUID().toString()
}
