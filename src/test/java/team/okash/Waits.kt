/*
 * Helpers that advance Robolectric's main looper. waitFor polls a probe between 100 ms steps of
 * the main clock until the probe yields a value or 30 s of real time pass; pause advances the
 * clock by a fixed amount.
 */
package team.okash

import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Runs the main looper until [probe] gives a value (a Boolean counts when true), for up to 30 s.
 * The main clock moves on as on a phone, so the app's delayed posts run (queued calls start a second
 * after they are asked for; status checks retry after their delay). A probe that throws counts as
 * not yet.
 */
fun <T : Any> waitFor(what: String, probe: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // A probe that returns null or false, or that throws, is treated the same way and the loop
        // goes on; any other value, including true, is returned.
        runCatching(probe).getOrNull()?.takeIf { it != false }?.let { return it }
        // The deadline is checked after the probe, so a value found on the last pass still wins
        // over the timeout.
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Lets [ms] of the main clock pass, running what falls due, as a user's pause would. */
fun pause(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
