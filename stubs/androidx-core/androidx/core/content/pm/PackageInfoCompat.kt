// Stand-in for androidx.core's PackageInfoCompat, which no reachable registry serves: the one member
// that the library calls, compiled with the main code.
package androidx.core.content.pm

import android.content.pm.PackageInfo
import android.os.Build

object PackageInfoCompat {
    /**
     * The long version code from API 28 on, the int one before.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getLongVersionCode(info: PackageInfo): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
}
