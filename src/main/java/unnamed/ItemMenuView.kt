/*
 * Inflates a menu row layout into itself and shows an ItemMenu's icon, which Glide loads with a
 * placeholder, and its name. Assigning itemMenu stores the value and redraws it at once.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

class ItemMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var itemMenu: ItemMenu? = null
        set(value){
            // A null assignment returns early, so the previous item and what is shown stay
            // unchanged.
            value ?: return
            field = value
            render()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.okash_item_menu_layout,this,true)
    }

    fun render() {
        Glide.with(context)
            .load(itemMenu?.icon)
            .placeholder(R.drawable.okash_tv_drawable_placeholder)
            .into(findViewById<ImageView>(R.id.okash_item_menu_icon))
        findViewById<TextView>(R.id.okash_item_menu_name).text = itemMenu?.name
    }
}
