/*
 * Checks the shared helpers: how amounts are formatted and parsed, which response codes the
 * envelope counts as success, and the per-phone flags in the user prefs.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules of the shared layer that the jobs rest on: amounts as the screens show them, the
 * response envelope's success codes, and the per-phone flags kept in the user prefs.
 */
@RunWith(RobolectricTestRunner::class)
class FoundationRulesTest {

    @Test
    fun amountsAreRoundedUpAndGrouped() {
        // 1234.01 rounds up to 1235 rather than to the nearest whole number, then gains a grouping
        // comma.
        assertEquals("1,235", AmountFormatter.formatAmount(1234.01))
        assertEquals("₦ 1,234,567", AmountFormatter.formatNairaPrefixed("1234567"))
        // Percentages also round up: 8.2 gives 9.
        assertEquals("9%", AmountFormatter.formatPercentage("8.2"))
        // Text with grouping commas is not a number: the default comes back.
        assertEquals(-1.0, AmountFormatter.parseAmount("1,234", -1.0), 0.0)
    }

    @Test
    fun envelopeSucceedsOnlyOn200And997() {
        fun wrapper(code: Int?) = ResponseWrapper().apply { head = ApiResponseHeader(code, "m") }
        assertTrue(wrapper(200).isSuccess())
        assertTrue(wrapper(997).isSuccess())
        assertFalse(wrapper(500).isSuccess())
        // A wrapper whose head was never set counts as a failure.
        assertFalse(ResponseWrapper().isSuccess())
        // The message is read from the head even when the code is a failure.
        assertEquals("m", wrapper(401).message)
    }

    @Test
    fun accessFlagIsKeptPerPhone() {
        UserPrefs.setAccessAllowed("8031234567", true)
        assertTrue(UserPrefs.isAccessAllowed("8031234567"))
        // A flag set for one phone leaves other phones at the default, false.
        assertFalse(UserPrefs.isAccessAllowed("8039999999"))
        // Without a phone nothing is stored and the caller's default answers.
        UserPrefs.setAccessAllowed("", true)
        assertTrue(UserPrefs.isAccessAllowed("", default = true))
        assertFalse(UserPrefs.isAccessAllowed(""))
    }
}
