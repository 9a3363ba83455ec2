package io.galmefen.core.extensions

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import androidx.annotation.Keep
import io.galmefen.core.GalmefenCore

/**
 * The name of the process this code runs in, from the activity manager; null when it is not listed.
 */
@Keep
fun getCurrentProcess(context: Context): String? {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    return activityManager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
}

/**
 * The main process is the app's own: it carries the application's process name.
 */
@Keep
fun isMain(process: String, context: Context): Boolean =
    process == context.applicationInfo.processName

/**
 * This app's package info, or null when the package manager does not know it.
 */
@Keep
fun Context.getPackageInfo(flags: Int): PackageInfo? =
    try {
        packageManager.getPackageInfo(packageName, flags)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

/**
 * The context that GalmefenCore.initialize keeps.
 */
@Keep
fun getApplicationContext(): Context = GalmefenCore.context
