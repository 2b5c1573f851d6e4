/*
 * Pass-through transformer over UKotlinUnit, the alias declared in ReportDialog2ServerIdentity.
 */
package team.okash

import unnamed.Transformer

internal object SendByChannelIdentity : Transformer<UKotlinUnit, UKotlinUnit> {
    override fun invoke(it: UKotlinUnit): UKotlinUnit{ return it }
}
