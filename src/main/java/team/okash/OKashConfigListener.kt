/*
 * On each out-of-memory report, divides the risk-control manager's request timeout and upload
 * interval by five (30000 becomes 6000); repeated reports keep shrinking both.
 */
package team.okash

import com.bridenia.cash.credit.okash.common.config.IConfigListener
import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

import team.okash.module.riskcontrol.OKashRiskControlManager

class OKashConfigListener : IConfigListener, KeepNoProguard {
    override fun oomError(oom: OutOfMemoryError) {
        with(OKashRiskControlManager) {
            requestTimeoutMillis /= 5
            uploadIntervalMillis /= 5
        }
    }
}
