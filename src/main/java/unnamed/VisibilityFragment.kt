/*
 * Base fragment that works out whether it is really visible to the user and reports each flip to
 * one listener, which a child VisibilityFragment sets to itself. Resume, pause, hide, pager hints
 * and view attach or detach all lead into checkVisibility. While attached, the fragment also
 * listens for local broadcasts and EventBus events, sending the logout broadcast to onLogout and
 * every other broadcast to onBroadcastReceived.
 */
package unnamed

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class VisibilityFragment : BaseFragment2(), LoadingCallback, View.OnAttachStateChangeListener
{
	// Set in onAttach only when the hosting parent is also a VisibilityFragment. When set, its
	// visible flag replaces pendingVisible.
	private var parentFragment: VisibilityFragment? = null

	var pendingVisible: Boolean = false
		private set
	private var visibilityListener: LoadingCallback? = null
	// The last result of checkVisibility. A new result is reported only when it differs from this
	// value.
	var visible: Boolean = false
		private set
	var views: MutableMap<Int, View?> = LinkedHashMap()

	@CallSuper
	override fun clearViewCache()
	{
		views.clear()
	}

	fun registerReceiver()
	{
		// Does nothing while there is no context, so both registration and unregistration need the
		// fragment to be attached.
		context?.let()
		{
			activity ->

			val filter = IntentFilter("team.okash.action.broadcast")
			LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, filter)

			// 注册EventBus
			EventBus.getDefault().register(this)
		}
	}

	fun unregisterReceiver()
	{
		context?.let()
		{
			activity ->
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver)

			// 解除注册EventBus
			EventBus.getDefault().unregister(this)
		}
	}

	fun checkVisibility(visibleToUser: Boolean)
	{
		// The argument is only logged. The result comes from pendingVisible or the parent's flag,
		// combined with the lifecycle checks below.
		log("checkVisibility $visibleToUser")
		// 有父Fragment时以父Fragment的可见性为准
		val finalVisibleToUser = parentFragment?.isVisibleToUser() ?: pendingVisible
		val resumed = super.isResumed()
		val added = isAdded()
		// All conditions must hold for the fragment to count as visible: a hidden fragment, or
		// one a pager hints as not shown, is not.
		var isVisibleToUser = finalVisibleToUser && resumed && added && !isHidden && userVisibleHint
		if (isVisibleToUser != visible)
		{
			visible = isVisibleToUser
			notifyVisibilityChanged(isVisibleToUser)
		}
	}

	override fun onAttach(context: Context)
	{
		super.onAttach(context)

		registerReceiver()
		parentFragment.let()
		{
			val fragment = getParentFragment()
			if (fragment != null && fragment is VisibilityFragment)
			{
				parentFragment = fragment
				parentFragment?.setVisibilityListener(this)
			}
		}
		// Still gives false at this point, because the fragment has not resumed yet.
		checkVisibility(true)
	}

	override fun onDetach()
	{
		// The listener is cleared before detaching, so the parent stops calling into a detached
		// child; only while it is still this child's, so the child that replaced it keeps it.
		parentFragment?.takeIf { it.visibilityListener === this }?.setVisibilityListener(null)
		super.onDetach()
		unregisterReceiver()
		// The parent link is cleared only after this call, so checkVisibility can still read it.
		checkVisibility(false)
		parentFragment = null
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
		clearViewCache()
	}

	@CallSuper
	override fun onHiddenChanged(hidden: Boolean)
	{
		super.onHiddenChanged(hidden)
		checkVisibility(hidden)
	}

	override fun setUserVisibleHint(shown: Boolean)
	{
		super.setUserVisibleHint(shown)
		checkVisibility(shown)
	}

	@CallSuper
	override fun onLoading(loading: Boolean)
	{
		// The parent calls this through notifyVisibilityChanged, so each change in the parent
		// makes this child recompute its own state.
		checkVisibility(loading)
	}

	override fun onPause()
	{
		super.onPause()
		updateVisibility(false)
	}

	override fun onResume()
	{
		super.onResume()
		// Without a parent, pendingVisible set to true is the only way checkVisibility can ever
		// report visible.
		updateVisibility(true)
	}

	@CallSuper
	override fun onViewAttachedToWindow(v: View)
	{
		checkVisibility(true)
	}

	@CallSuper
	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		// Window attach and detach of this view then feed checkVisibility, and
		// onViewDetachedFromWindow removes the listener again.
		view.addOnAttachStateChangeListener(this)
	}

	@CallSuper
	override fun onViewDetachedFromWindow(v: View)
	{
		v.removeOnAttachStateChangeListener(this)
		checkVisibility(false)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	open fun onEvent(event: BusEvent)
	{

	}

	fun updateVisibility(pendingVisible: Boolean)
	{
		this.pendingVisible = pendingVisible
		checkVisibility(pendingVisible)
	}

	fun isVisibleToUser(): Boolean
	{
		return visible
	}

	/**
	 * 本地广播事件
	 * @param action 事件类型
	 * @param intent Intent对象
	 */
	open fun onBroadcastReceived(action: String?, intent: Intent?)
	{
		logTagged("broadcastReceived", intent)
	}

	/**
	 * 本地广播：退出登录
	 * @param intent Intent对象
	 */
	open fun onLogout(intent: Intent)
	{
		logTagged("logout", intent)
	}

	// Subclasses that override this must call super, or a child fragment stops getting visibility
	// changes.
	open fun notifyVisibilityChanged(visibleToUser: Boolean)
	{
		visibilityListener?.onLoading(visibleToUser)
	}

	fun setVisibilityListener(listener: LoadingCallback?)
	{
		this.visibilityListener = listener
	}

	private val broadcastReceiver = object : BroadcastReceiver()
	{
		override fun onReceive(context: Context?, intent: Intent?)
		{
			val action = intent?.getStringExtra("team.okash.action.broadcast.action_type")
			if (action == "team.okash.action.broadcast.logout")
			{
				// The intent cannot be null here, since action is non-null only when the intent is
				// non-null.
				onLogout(intent!!)
			} else
			{
				onBroadcastReceived(action, intent)
			}
		}
	}

}
