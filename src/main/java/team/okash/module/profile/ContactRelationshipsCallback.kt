/*
 * Feeds a relationships request result into the model: a non-failed success posts the returned
 * items, while a failed response, missing data or an error posts the model's default list; loading
 * changes nothing.
 */
package team.okash.module.profile

import com.bridenia.cash.credit.okash.core.util.doNothing
import unnamed.OkashResponse
import unnamed.RelationshipsData
import unnamed.Resource2
import team.okash.net.Status

class ContactRelationshipsCallback constructor(
    private val model: OKashProfileContactModel
) : (Resource2<OkashResponse<RelationshipsData>>?) -> Unit {

    override fun invoke(it: Resource2<OkashResponse<RelationshipsData>>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                it?.data?.let { response ->
                    if (response.isFailed) {
                        model.buildDefaultRelationships()
                    } else {
                        // A null body or null items returns from invoke, posting nothing and
                        // skipping the defaults.
                        model.relationships.postValue(response.body?.items ?: return)
                    }
                } ?: model.run { buildDefaultRelationships() }
            }
            Status.ERROR -> model.run { buildDefaultRelationships() }
            Status.LOADING -> doNothing
            else -> {
            }
        }
    }

}
