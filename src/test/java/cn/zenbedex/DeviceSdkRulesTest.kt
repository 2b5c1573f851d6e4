/*
 * Robolectric tests that drive the device SDK's classes directly. A ConfigHolder whose callback
 * records every token it hands out is fed server answers through PayloadTask. Init options go
 * through Installer and OptionConfigurer into Config's statics, and keepingStatics restores those
 * afterwards. CounterStore counts and BlackBoxManager's refresh timing are checked, the latter by
 * swapping the architecture task executor. The emulator checks and collectors run under shadowed
 * Build values, permissions and package data.
 */
package cn.zenbedex

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import cn.zenbedex.android.app.EncodedStrings
import cn.zenbedex.android.app.config.Config
import cn.zenbedex.android.collect.CollectManager
import cn.zenbedex.android.device.ConfigLoadTask
import cn.zenbedex.android.device.PayloadTask
import cn.zenbedex.android.device.util.CounterStore
import cn.zenbedex.android.device.util.EmulatorChecker
import cn.zenbedex.android.device.util.EmulatorDetector
import cn.zenbedex.android.device.util.OptionConfigurer
import cn.zenbedex.android.device2.info.Installer
import cn.zenbedex.android.device2.IdCollector
import cn.zenbedex.android.internal.config.ConfigHolder
import cn.zenbedex.android.shell.FMAgent
import cn.zenbedex.android.shell.TDOption
import cn.zenbedex.android.shell.inter.FMCallback
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import team.okash.TestBackend
import unnamed.BlackBoxManager
import unnamed.ZenbedexConfig

/**
 * The rules the device-information SDK's job rests on, through its own classes: what a server
 * answer and the init options yield, the day-long action counter and the 10-second refresh
 * interval, the emulator checks, and what a collector gives when Android
 * refuses it. The start-to-token run itself is unnamed.DeviceSdkTest.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSdkRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every token the holder's callback delivers, in order, so a test can see which answers fired
     * it.
     */
    private val tokens = mutableListOf<String>()

    /**
     * Builds a fresh holder with its settings attached. Holders built over the same app read the
     * same storage, which is how a later holder restores an earlier answer.
     */
    private fun holder() = ConfigHolder(app, FMCallback { tokens.add(it) }).also {
        it.settings = ConfigHolder.ContextAndSettings(it, app)
    }

    /**
     * Feeds raw JSON to the holder as if it came from the server, synchronously on the test
     * thread.
     */
    private fun answer(h: ConfigHolder, json: String) = PayloadTask(h, json.toByteArray()).run()

    /** Runs body and then puts back every static field of the given classes (the SDK keeps its settings there). */
    private fun keepingStatics(vararg classes: Class<*>, body: () -> Unit) {
        // Only static non-final fields are saved, since final ones cannot be set back.
        // isAccessible lets private fields be read and restored.
        val saved = classes.flatMap { c ->
            c.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
                .onEach { it.isAccessible = true }.map { it to it.get(null) }
        }
        try {
            body()
        } finally {
            // This runs even when an assertion in body fails, so a failed test leaves no altered
            // settings for the next one.
            saved.forEach { (field, value) -> field.set(null, value) }
        }
    }

    // (a) configuration: server answers and init options

    @Test
    fun serverAnswerGivesTheTokenOnlyWithCodeZeroAndKeepsTheLastOneOtherwise() {
        val h = holder()
        answer(h, """{"code":0,"blackBox":"aa11"}""")
        assertEquals("aa11", h.token)
        assertEquals(listOf("aa11"), tokens)
        assertNull(h.errorMessage)

        // A code 0 with no blackBox keeps aa11 and still calls back with it, which is why tokens
        // ends up holding aa11 twice.
        answer(h, """{"code":0}""")
        assertEquals("a good answer without a token keeps the last one", "aa11", h.token)
        assertNull(h.errorMessage)

        // Code 5 sets an error, keeps aa11 and does not call back, so tokens stays at two entries.
        answer(h, """{"code":5,"blackBox":"bb22"}""")
        assertEquals("an answer with a non-zero code is refused", "aa11", h.token)
        assertNotNull(h.errorMessage)
        assertEquals(listOf("aa11", "aa11"), tokens)
    }

    @Test
    fun startRestoresTheLastGoodAnswerAndNothingWithoutOne() {
        val empty = holder()
        ConfigLoadTask(empty).run()
        assertNull("no stored answer gives no token", empty.token)
        assertNotNull(empty.errorMessage)

        val first = holder()
        answer(first, """{"code":0,"blackBox":"cc33"}""")
        // The refused dd44 answer comes after the good cc33 one, so the restart below shows that a
        // refusal does not overwrite what was stored.
        answer(first, """{"code":7,"blackBox":"dd44"}""")

        val restarted = holder()
        ConfigLoadTask(restarted).run()
        assertEquals("the refused answer must not replace the stored one", "cc33", restarted.token)
    }

    @Test
    fun initOptionsAreClampedTheHostOverridesAndMaskBitsBecomeFlags() = keepingStatics(Config::class.java, EncodedStrings::class.java) {
        // The SDK's installer keeps the application context, then copies the options into Config.
        Installer.create(app, object : TDOption() {
            init {
                // The mask 2 or 8 is 10: bits 2 and 8 are set and bits 1, 16 and 2048 are clear,
                // which the flag list below expects.
                blackBoxMaxSize = 100; httpTimeout = 500; mask = 2 or 8; enterpriseUrl = "http://127.0.0.1:9"
            }
        })
        // Values under the floor are raised: 100 becomes 5 * 1024 = 5120, and 500 becomes 2000.
        assertEquals(5 * 1024, Config.blackBoxMaxSize)
        assertEquals(2000, Config.httpTimeout)
        assertEquals("http://127.0.0.1:9", EncodedStrings.baseUrl)
        assertEquals("an empty partner code falls back to the package name", app.packageName, Config.partnerCode)
        assertEquals(listOf(false, true, true, false, false), listOf(Config.flag1, Config.flag2, Config.flag8, Config.flag16, Config.flag2048))

        // OptionConfigurer alone applies a second option over the first. Larger values stand as
        // given, the partner code is taken, and this option sets no mask, after which flag2 reads
        // false.
        OptionConfigurer.configure(object : TDOption() {
            init {
                blackBoxMaxSize = 8000; httpTimeout = 30000; partnerCode = "p1"; enterpriseUrl = "http://127.0.0.1:9"
            }
        })
        assertEquals(8000, Config.blackBoxMaxSize)
        assertEquals(30000, Config.httpTimeout)
        assertEquals("p1", Config.partnerCode)
        assertFalse(Config.flag2)
    }

    // (b) the action counter and the refresh interval

    @Test
    fun actionCountHoldsForADayAndSetsTheRate() {
        // now is taken once, so the two recordings below sit exactly 60 s inside the day and 60 s
        // past it.
        val now = System.currentTimeMillis()
        assertEquals(0, CounterStore.getCount(app, "upload"))
        CounterStore.record(app, "upload", now - 60_000, 7)
        assertEquals(7, CounterStore.getCount(app, "upload"))
        assertEquals("counts are kept per action", 0, CounterStore.getCount(app, "login"))
        // 86_400_000 ms is one day. This entry, a minute older than that, replaces the count of 7,
        // and the count reads 0 because it has expired.
        CounterStore.record(app, "upload", now - 86_400_000L - 60_000, 7)
        assertEquals("a count older than a day has expired", 0, CounterStore.getCount(app, "upload"))

        // Counts of 100 and 0 give the two extremes of the rate check, and 50 repeats show the
        // answer does not change from call to call.
        CounterStore.record(app, "always", now, 100)
        CounterStore.record(app, "never", now, 0)
        repeat(50) {
            assertTrue(CounterStore.isWithinRate(app, "always"))
            assertFalse(CounterStore.isWithinRate(app, "never"))
        }
    }

    @Test
    fun blackBoxIsRefreshedAtMostOncePerTenSeconds() {
        // BlackBoxManager is initialized against the test backend's port before getBlackBox is
        // called. The status check confirms the SDK has left its uninitialized state.
        val stub = TestBackend.stub
        BlackBoxManager.init(app, object : ZenbedexConfig {
            override val context: Context get() = app
            override val host: String get() = "http://127.0.0.1:${stub.port()}"
        })
        assertTrue(FMAgent.getInitStatus() != FMAgent.STATUS_UNINIT)

        var queued = 0
        // The delegate counts disk-IO tasks instead of running them, so queued equals the
        // refreshes scheduled. Main-thread posts run at once.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) { queued++ }
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        // lastRefreshTime is a private static, set by reflection to place the last refresh a known
        // time in the past.
        val last = BlackBoxManager::class.java.getDeclaredField("lastRefreshTime").apply { isAccessible = true }
        try {
            last.set(null, System.currentTimeMillis() - 9_000)
            BlackBoxManager.getBlackBox()
            assertEquals("9 s after the last refresh none is queued", 0, queued)

            // 10_001 ms is just over the 10 s interval, so the first call queues a refresh. The
            // second call, right after it, queues nothing more, which leaves queued at 1.
            last.set(null, System.currentTimeMillis() - 10_001)
            BlackBoxManager.getBlackBox()
            BlackBoxManager.getBlackBox()
            assertEquals("past 10 s one refresh is queued, and only one", 1, queued)
        } finally {
            // Passing null restores the default executor for later tests.
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
    }

    // (c) emulator checks

    @Test
    fun plainPhoneIsNoEmulatorAndMissingBuildValuesDoNotBreakTheCheck() {
        // The Build values of a real phone model must not look like an emulator to either check.
        ShadowBuild.setProduct("a52qnsxx")
        ShadowBuild.setDevice("a52q")
        ShadowBuild.setBrand("samsung")
        ShadowBuild.setModel("SM-A525F")
        assertFalse(EmulatorChecker.isEmulator())
        assertFalse(EmulatorDetector.isEmulator(app, "356938035643809"))

        // With all four values null, both checks must still return false rather than fail on a
        // missing value.
        ShadowBuild.setProduct(null)
        ShadowBuild.setDevice(null)
        ShadowBuild.setBrand(null)
        ShadowBuild.setModel(null)
        assertFalse(EmulatorChecker.isEmulator())
        assertFalse(EmulatorDetector.isEmulator(app, null))
        assertFalse("no context is never an emulator", EmulatorDetector.isEmulator(null, null))
    }

    // (d) collectors whose Android call fails

    @Test
    fun reportLeavesOutTheLocationUntilItsPermissionIsGranted() {
        // Robolectric grants no permissions by default, so the first collect runs with location
        // denied.
        val manager = CollectManager(app)
        val denied = manager.collect()
        assertTrue(denied.has("build"))
        assertFalse("without a location permission the location is left out", denied.has("location"))

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(manager.collect().has("location"))
    }

    @Test
    fun installIdIsZeroWhenThePackageManagerDoesNotKnowThePackage() {
        // A context that reports a chosen package name, so IdCollector asks the package manager
        // about that name.
        fun named(pkg: String) = object : ContextWrapper(app) {
            override fun getPackageName() = pkg
        }
        // The shadow package manager now knows this package with a first install time, and
        // IdCollector returns that time as is.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.installed"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.installed" }
            firstInstallTime = 1_700_000_000_000L
        })
        assertEquals(1_700_000_000_000L, IdCollector.create(named("com.example.installed")).get())
        assertEquals(0L, IdCollector.create(named("com.example.not.installed")).get())
    }
}
