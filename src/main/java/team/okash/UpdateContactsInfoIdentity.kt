/*
 * Declares UUpdateContactsInfoRsp as OkashResponse<Any> and a transformer that hands each incoming
 * response back without alteration.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UUpdateContactsInfoRsp = OkashResponse<Any>

internal object UpdateContactsInfoIdentity : Transformer<UUpdateContactsInfoRsp, UUpdateContactsInfoRsp> {
    override fun invoke(it: UUpdateContactsInfoRsp): UUpdateContactsInfoRsp{ return it }
}
