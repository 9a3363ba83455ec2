/*
 * Tests GalmefenCore.initialize as the gate to sign-in. A first call posts the device id and
 * product to sdk/auth. Stored tokens skip the network. A refused sign-in, or a call from a
 * non-main process, returns false. Request counts taken before each call show whether it reached
 * the backend.
 */
package io.galmefen.core

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.google.gson.JsonParser
import io.galmefen.core.api.models.AuthData
import io.galmefen.core.products.Product
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun hostApp() {
        TestBackend.hostApp(context)
    }

    @Test
    fun registersAndSignsInAProduct() = runBlocking {
        val product = Product("signin")
        GalmefenCore.register(product)

        assertTrue(GalmefenCore.initialize(context, "account-1", product))
        assertTrue(GalmefenCore.isAvailable(context, product))
        // The body is cloned before reading so the recorded buffer stays readable. The app block
        // carries the build type and the version name that hostApp set.
        val body = JsonParser.parseString(TestBackend.requestsTo("sdk/auth").last().body.clone().readUtf8()).asJsonObject
        assertEquals("account-1", body["deviceId"].asString)
        assertEquals("asd", body["secretKey"].asString)
        assertEquals("signin", body["product"].asString)
        assertEquals("release", body["app"].asJsonObject["buildType"].asString)
        assertEquals("1.0", body["app"].asJsonObject["versionName"].asString)
    }

    @Test
    fun storedCredentialsSkipTheNetwork() = runBlocking {
        val product = Product("stored")
        NSSettings.setAuthResponse(context, product, AuthData(refreshToken = "refresh", token = "token"))
        val requests = TestBackend.backend.requests.size

        assertTrue(GalmefenCore.initialize(context, "account-1", product))
        assertEquals(requests, TestBackend.backend.requests.size)
    }

    @Test
    fun aRefusedSignInOrAnotherProcessAnswersFalse() = runBlocking {
        val refused = Product("failed")
        // An empty account id is sent as an empty deviceId, which the backend answers with 400, so
        // initialize returns false.
        assertFalse(GalmefenCore.initialize(context, "", refused))
        assertFalse(GalmefenCore.isAvailable(context, refused))

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The only process listed for this pid is now a ":remote" one, so the current process name
        // no longer matches the application's process name.
        shadowOf(activityManager).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = "${context.packageName}:remote"
            pid = Process.myPid()
        }))
        // Clearing the io.galmefen.android preferences first means the null account id below shows
        // that this call stored nothing.
        context.getSharedPreferences("io.galmefen.android", Context.MODE_PRIVATE).edit().clear().commit()
        val requests = TestBackend.backend.requests.size

        assertFalse(GalmefenCore.initialize(context, "account-2", Product("remote")))
        assertNull(NSSettings.getAccountId(context))
        assertEquals(requests, TestBackend.backend.requests.size)
    }
}
