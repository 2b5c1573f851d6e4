/*
 * Binds paged Agent items into rows that show name, phone and address. Each row has a call action
 * that opens the dialer for the agent's number and a navigate action that passes the agent's
 * coordinates to openMap. An exception thrown by either action is logged and recorded with
 * CrashReporter instead of leaving the click handler.
 */
package team.okash.module.loan.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagedListAdapter
import team.okash.R
import team.okash.bean.Agent
import team.okash.utils.openMap
import unnamed.CrashReporter
import unnamed.ViewHolder
import unnamed.log
import unnamed.setClickListener

class OKashAgentsAdapter : PagedListAdapter<Agent, ViewHolder>(DIFF_CALLBACK) {

    fun getLayoutId(): Int {
        return R.layout.okash_item_agent
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for placeholders in a PagedList, so such rows are left unbound.
        getItem(position)?.run {
            holder.view.findViewById<TextView>(R.id.okash_item_agent_name)?.run {
                text = name
            }
            holder.view.findViewById<TextView>(R.id.okash_item_agent_phone)?.run {
                // The displayed number gets a leading "+", while the dial URI below uses
                // agentMobile as stored.
                text = "+${agentMobile}"
            }
            holder.view.findViewById<TextView>(R.id.okash_item_agent_address)?.run {
                text = particularAddress
            }
            holder.view.findViewById<TextView>(R.id.okash_item_agent_call)?.run {
                setClickListener {
                    try {
                        Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:${agentMobile}")
                        ).run {
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's
                            // context is not an Activity.
                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            holder.view.context.startActivity(this)
                        }
                    } catch (e: Exception) {
                        log(e)
                        log(e)
                        CrashReporter.getInstance().recordException(e)
                    }
                }
            }
            holder.view.findViewById<TextView>(R.id.okash_item_agent_navigate)?.run {
                setClickListener {
                    try {
                        val context = holder.view.context
                        openMap(context, latitude, longitude)
                    } catch (e: Exception) {
                        log(e)
                        log(e)
                        CrashReporter.getInstance().recordException(e)
                    }
                }
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Agent>() {
            // Items count as the same only when Agent's equals says so; because contents always
            // compare as different, every matched item is rebound on each list update.
            override fun areItemsTheSame(oldItem: Agent, newItem: Agent) =  oldItem == newItem
            override fun areContentsTheSame(oldItem: Agent, newItem: Agent) =  false
        }
    }
}
