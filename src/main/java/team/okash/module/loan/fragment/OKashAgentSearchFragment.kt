/*
 * Shows a paged list of agents filtered by an address picked in a spinner, with a divider between
 * rows. Address options come from the activity-scoped repay-code view model; picking one shows the
 * empty-list placeholder and asks the search view model's factory to search again. Each new paged
 * list puts the agents adapter back, an empty first page swaps the placeholder in, and the
 * first-page loading flag drives the host activity's loader. All observers use the view lifecycle.
 */
package team.okash.module.loan.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import team.okash.android.widget.OKashAgentAddressSpinner
import team.okash.base.OKashBaseActivity
import team.okash.bean.Agent
import team.okash.module.loan.adapter.OKashAgentsAdapter
import team.okash.module.loan.viewmodel.OKashAgentSearchViewModel
import team.okash.module.loan.viewmodel.OKashRepayCodeViewModel
import unnamed.BaseFragment
import team.okash.R.color as Colors
import unnamed.DistanceListResponse
import unnamed.FixedViewTypeAdapter
import team.okash.R.layout as Layouts
import androidx.core.content.res.ResourcesCompat as ResourceColors
import team.okash.R.id as ViewIds
import unnamed.dpToPxInt

/** Agent 查询列表 */
class OKashAgentSearchFragment : BaseFragment() {

  companion object Factory {
    fun create(): OKashAgentSearchFragment = OKashAgentSearchFragment()
  }

  /**
   * Shared with the host activity and its other fragments, while the search view model below is
   * scoped to this fragment alone.
   */
  private val repayCodeViewModel: OKashRepayCodeViewModel by activityViewModels()
  private val agentSearchViewModel: OKashAgentSearchViewModel by viewModels()

  /**
   * Built once per fragment, so it outlives recreated views and is reattached whenever a paged
   * list arrives.
   */
  private val agentsAdapter: OKashAgentsAdapter = OKashAgentsAdapter()

  private fun setupViewModel() {
    repayCodeViewModel.result.observe(viewLifecycleOwner, ::onAddressesChanged)
    agentSearchViewModel.pagedList.observe(viewLifecycleOwner, ::onAgentsLoaded)
    // The factory's loadingState carries "the first page came back empty"; its
    // initialLoadingState is on while the first page loads.
    agentSearchViewModel.factory.loadingState.observe(viewLifecycleOwner, ::onEmptyStateChanged)
    agentSearchViewModel.factory.initialLoadingState.observe(viewLifecycleOwner, ::onLoadingChanged)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
      : View? = inflater.inflate(Layouts.okash_fragment_agent_search, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Returning true from the listener keeps touches from falling through to views behind this
    // fragment's root.
    view.setOnTouchListener(::consumeTouch)
    this.view?.findViewById<RecyclerView>(ViewIds.okash_agent_list)?.apply {
      layoutManager = LinearLayoutManager(context)
    }
    this.view?.findViewById<RecyclerView>(ViewIds.okash_agent_list)
      ?.addItemDecoration(
        ListDividerDecoration(
          dpToPxInt(1f, view.context),
          dpToPxInt(16f, view.context),
          ResourceColors.getColor(resources, Colors.okash_color_e5e5e5, null)
        )
      )
    setupViewModel()
  }

  /** Consumes every touch on the root view. */
  private fun consumeTouch(v: View, event: MotionEvent): Boolean = true

  private fun onAddressesChanged(addresses: DistanceListResponse) {
    view?.findViewById<OKashAgentAddressSpinner>(ViewIds.okash_agent_address_spinner)
      ?.setContent(addresses) {
        // Returns early when the list is not in the current view.
        view?.findViewById<RecyclerView>(ViewIds.okash_agent_list) ?: return@setContent
        view?.findViewById<RecyclerView>(ViewIds.okash_agent_list)
          ?.adapter = FixedViewTypeAdapter(Layouts.okash_empty_agent_list)
        // Needs the callback value to hold at least two entries, which are passed in order to the
        // new search.
        agentSearchViewModel.factory.updateSearch(it[0], it[1])
      }
  }

  private fun onAgentsLoaded(agents: PagedList<Agent>?) {
    // Set again because the placeholder adapter may have replaced it after an address change or
    // empty page.
    view?.findViewById<RecyclerView>(ViewIds.okash_agent_list)?.adapter = agentsAdapter
    agentsAdapter.submitList(agents)
  }

  /**
   * False does nothing; the agents adapter only returns with the next paged list.
   */
  private fun onEmptyStateChanged(it: Boolean) {
    if (it) {
      view?.findViewById<RecyclerView>(ViewIds.okash_agent_list)
        ?.adapter = FixedViewTypeAdapter(Layouts.okash_empty_agent_list)
    }
  }

  private fun onLoadingChanged(it: Boolean) {
    (activity as? OKashBaseActivity)?.showClickableLoader(it)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private class ListDividerDecoration(
    private val spacing: Int,
    private val startInset: Int,
    private val color: Int
  ) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()

    init {
      paint.style = Paint.Style.FILL
      paint.isAntiAlias = true
      paint.isDither = true
      paint.color = color
    }

    /**
     * Draws a bar of height spacing below every attached child except the last, from startInset to
     * the child's right edge. With 5 children, bars go under indices 0 to 3; with 0 or 1 child the
     * range is empty.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
      super.onDraw(c, parent, state)
      (0..(parent.childCount - 2)).forEach { index ->
        val view = parent.getChildAt(index)
        c.drawRect(
          startInset.toFloat(),
          view.bottom.toFloat(),
          view.right.toFloat(),
          view.bottom.toFloat() + spacing,
          paint
        )
      }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      super.getItemOffsets(outRect, view, parent, state)
      // Every item, the first included, gets a top gap of spacing; the bar drawn under one child
      // fills the gap above the next.
      outRect.top = spacing
    }
  }

}
