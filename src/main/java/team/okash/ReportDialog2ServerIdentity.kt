/*
 * Introduces UKotlinUnit, an OkashResponse carrying Unit that SendByChannelIdentity also uses, and
 * an identity transformer for it.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UKotlinUnit = OkashResponse<Unit>

internal object ReportDialog2ServerIdentity : Transformer<UKotlinUnit, UKotlinUnit> {
    override fun invoke(it: UKotlinUnit): UKotlinUnit{ return it }
}
