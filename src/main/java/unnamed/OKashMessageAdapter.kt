/*
 * A paged RecyclerView adapter: PagedListAdapter feeds items as pages load, and DIFF matches them
 * by messageId to work out changes. onBindViewHolder fills each row, leaving its texts blank while
 * the item is still null.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows of the message list (OKashMessageFragment): title, send time and content of each paged
 * message. Unread messages ("isRead" other than "1"/"true") show their title in bold.
 */
class OKashMessageAdapter : PagedListAdapter<Message2, OKashMessageAdapter.MessageHolder>(DIFF) {

    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.okash_message_title)
        val time: TextView = view.findViewById(R.id.okash_message_time)
        val content: TextView = view.findViewById(R.id.okash_message_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.okash_item_message, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        // getItem gives null for a row whose page has not loaded yet; reading it also prompts the
        // list to load nearby pages.
        val item = getItem(position)
        holder.title.text = item?.title.orEmpty()
        holder.content.text = item?.content.orEmpty()
        // time is read as epoch milliseconds and shown in the device's time zone; a null time
        // leaves the field empty.
        holder.time.text = item?.time?.let { TIME_FORMAT.format(Date(it)) }.orEmpty()
        val read = item?.isRead == "1" || item?.isRead.equals("true", ignoreCase = true)
        holder.title.setTypeface(null, if (read) Typeface.NORMAL else Typeface.BOLD)
    }

    companion object {
        private val TIME_FORMAT = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH)

        private val DIFF = object : DiffUtil.ItemCallback<Message2>() {
            override fun areItemsTheSame(oldItem: Message2, newItem: Message2): Boolean =
                oldItem.messageId == newItem.messageId

            // This relies on Message2's own equals, and a row is rebound whenever it reports a
            // difference.
            override fun areContentsTheSame(oldItem: Message2, newItem: Message2): Boolean = oldItem == newItem
        }
    }
}
