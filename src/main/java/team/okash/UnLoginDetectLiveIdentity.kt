/*
 * Unlike the other aliases here, UUnLoginDetectLiveRsp names ResponseWrapper itself rather than an
 * OkashResponse; the transformer returns it unchanged.
 */
package team.okash

import unnamed.Transformer
import unnamed.ResponseWrapper

internal typealias UUnLoginDetectLiveRsp = ResponseWrapper

internal object UnLoginDetectLiveIdentity : Transformer<UUnLoginDetectLiveRsp, UUnLoginDetectLiveRsp> {
    override fun invoke(it: UUnLoginDetectLiveRsp): UUnLoginDetectLiveRsp{ return it }
}
