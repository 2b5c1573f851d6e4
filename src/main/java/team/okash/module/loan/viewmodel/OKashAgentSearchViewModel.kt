package team.okash.module.loan.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import team.okash.bean.Agent
import team.okash.module.loan.paging.OKashAgentsDataSourceFactory
import unnamed.AgentSearchRepository
import unnamed.FailureState

class OKashAgentSearchViewModel(app: Application, val repository: AgentSearchRepository) : FailureState() {
    val factory = OKashAgentsDataSourceFactory(repository)
    val pagedList: LiveData<PagedList<Agent>>

    init {
        val config = PagedList.Config.Builder()
            .setPageSize(10)
            .setInitialLoadSizeHint(10)
            .setPrefetchDistance(5)
            .setEnablePlaceholders(false)
            .build()
        pagedList = LivePagedListBuilder(factory, config).build()
    }
}
