/*
 * Fetches the agreement templates and an application's contracts as LiveData straight from the web
 * service.
 */
package unnamed

import androidx.lifecycle.LiveData

/**
 * The loan agreements: the templates shown before applying and the contracts of an application.
 */
class ContractRepository(private val okashWebService: OKashApi) : BaseRepository() {

    fun getTemplates(): LiveData<Resource<OkashResponse<List<TemplateRsp>>>> = okashWebService.getTemplates(TemplateReq())

    fun getContracts(req: ContractReq): LiveData<Resource<OkashResponse<List<ContractRsp>>>> = okashWebService.getContracts(req)
}
