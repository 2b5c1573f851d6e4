package team.okash.module.loan.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import team.okash.bean.Agent
import unnamed.AgentSearchRepository

class OKashAgentsDataSourceFactory(val repository: AgentSearchRepository) : DataSource.Factory<Int, Agent>() {
    val loadingState = MutableLiveData<Boolean>()
    val initialLoadingState = MutableLiveData<Boolean>()
    private var dataSource: OKashAgentsDataSource? = null
    private var city = ""
    private var region = ""
    override fun create(): DataSource<Int, Agent> {
        return OKashAgentsDataSource(
            initialLoadingState,
            city,
            region,
            repository
        ) {
            loadingState.postValue(it)
        }.also {
            dataSource = it
        }
    }

    fun updateSearch(city: String, region: String) {
        if (city.isEmpty() || region.isEmpty() || dataSource == null) return
        this.city = city
        this.region = region
        // a new data source picks up the stored city and region
        dataSource?.invalidate()
    }
}
