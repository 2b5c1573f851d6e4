/*
 * Okio AsyncTimeout for a socket: when the deadline passes, timedOut closes the socket so any read
 * or write blocked on it fails, and newTimeoutException supplies the SocketTimeoutException
 * reported for that failure. Errors while closing go to the "okio.Okio" logger at WARNING. An
 * Exception is always only logged, while an AssertionError is logged only when it is the Android
 * getsockname error and is rethrown in every other case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import okio.AsyncTimeout
import okio.isAndroidGetsocknameError

private val logger = Logger.getLogger("okio.Okio")

internal class SocketAsyncTimeout(val socket: Socket) : AsyncTimeout() {
    override fun newTimeoutException(cause: IOException?): IOException {
        // The message is fixed; the triggering IOException, when given, is attached as the cause
        // so callers keep its trace.
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    // Closing the socket is the only action taken on expiry.
    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            if (e.isAndroidGetsocknameError) {
                // Tolerate the getsockname() failure some Android versions raise on close; rethrow anything else.
                logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
            } else {
                throw e
            }
        }
    }
}
