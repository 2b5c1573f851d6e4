/*
 * Lists payout accounts plus one extra trailing row for adding a new account. getItemCount reports
 * one more row than the data, getItemViewType marks that last position as type 0, and bindItem
 * wires it to onAdd. Every other row shows the bank name, the account number, a default check mark
 * and a circular icon. Tapping an account row calls onConfirm with that entry, then makes it the
 * only default in dataList.
 */
package team.okash.module.loan.dialog

import android.content.Context
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import unnamed.BaseListAdapter
import unnamed.LoanAccountRsp
import unnamed.R
import unnamed.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import unnamed.maskAllButLast4
import unnamed.setClickListener
import com.bumptech.glide.request.RequestOptions

class LoanAccountAdapter(
    activity: Context,
    selectedAccountRsp: LoanAccountRsp?,
    private val onConfirm: (LoanAccountRsp) -> Unit,
    private val onAdd: () -> Unit
) : BaseListAdapter<LoanAccountRsp>() {

    /**
     * Any view type other than 0, 1 or 2 falls back to the add-row layout.
     */
    override fun getItemLayoutRes(viewType: Int): Int {
        return when (viewType) {
            0 -> {
                R.layout.okash_item_loan_account_add
            }
            1 -> {
                R.layout.okash_item_loan_account_bank
            }
            2 -> {
                R.layout.okash_item_loan_account_wallet
            }
            else -> {
                R.layout.okash_item_loan_account_add
            }
        }
    }

    /**
     * The extra row is the add-account entry, so an empty dataList still gives a count of 1 with
     * only that row shown.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // the last row is the "add account" entry
        return if (position == getItemCount() - 1) {
            0
        } else {
            1
        }
    }

    /**
     * Positions below the last index map directly onto dataList, because the add row is always
     * appended after the data.
     */
    override fun bindItem(holder: ViewHolder, position: Int) {
        if (position == getItemCount() - 1) {
            holder.itemView.setClickListener {
                onAdd()
            }
        } else {
            val entity = dataList[position]
            holder.itemView.findViewById<TextView>(R.id.tv_account_item_bank_name).text =
                entity.bankName
            val accountText = entity.bankAccount
            // Numbers longer than four characters go through maskAllButLast4, while four or fewer
            // characters are shown unchanged.
            if (accountText.length > 4) {
                holder.itemView.findViewById<TextView>(R.id.tv_account_item_bank_code).text =
                    accountText.maskAllButLast4()
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_account_item_bank_code).text =
                    accountText
            }
            // The check mark is selected only when the entry's isDefault equals 1.
            holder.itemView.findViewById<AppCompatImageView>(R.id.aciv_account_item_bank_checked).isSelected =
                entity.isDefault == 1
            // An exception thrown while setting up the Glide request is swallowed, so the row
            // still finishes binding without an icon.
            try {
                Glide.with(holder.itemView.context)
                    .load(entity.icon)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(holder.itemView.findViewById<AppCompatImageView>(R.id.aciv_account_icon))
            } catch (e: Exception) {
                // icon loading failures are ignored
            }
            holder.itemView.setClickListener {
                onConfirm(entity)
                // The flags change only after onConfirm has run, and no refresh is requested here.
                // The check marks on screen therefore update only when rows are bound again.
                for (i in dataList.indices) {
                    if (i == position) {
                        dataList[i].isDefault = 1
                    } else {
                        dataList[i].isDefault = 0
                    }
                }

            }
        }
    }
}
