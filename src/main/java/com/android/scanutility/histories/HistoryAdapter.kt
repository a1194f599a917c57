/*
 * Binds a list of saved scans to rows showing the scanned value, an icon chosen by its type and
 * the time of the scan. The adapter keeps its own copy of the list, which setData replaces whole.
 * Row taps and long presses go to one listener, with the scan's id read from that copy at the
 * moment of the click.
 */
package com.android.scanutility.histories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.scanutility.R
import com.android.scanutility.Utils
import com.android.scanutility.models.DataScan

import java.text.SimpleDateFormat
import java.util.Date

class HistoryAdapter(val mContext: Context) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    interface OnItemClicked {
        fun onItemClicked(view: View, position: Int, id: String)
        fun onItemLongClicked(view: View, position: Int, id: String)
    }

    private var onItemClicked: OnItemClicked? = null

    private val mData: ArrayList<DataScan> = ArrayList()

    /**
     * Copies the given list, so later changes to the caller's list do not reach the rows;
     * notifyDataSetChanged rebinds every row because no diff is computed.
     */
    fun setData(data: List<DataScan>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClicked(onItemClicked: OnItemClicked) {
        this.onItemClicked = onItemClicked
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val data = mData[position]
        holder.valueTxt.text = data.dataValue
        holder.iconImg.setImageResource(Utils.getIconResource(data.textType))
        // Day without padding, short month name, four-digit year and 24-hour time, in the default
        // locale and time zone; timeStamp is taken as milliseconds since the epoch.
        val format = SimpleDateFormat("d-MMM-yyyy HH:mm")
        val date = format.format(Date(data.timeStamp))
        holder.timeTxt.text = date
    }

    /**
     * Row views are looked up once per holder and reused as rows are recycled.
     */
    inner class HistoryViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val timeTxt: TextView = itemView.findViewById(R.id.time_txt)
        val valueTxt: TextView = itemView.findViewById(R.id.value_txt)
        val iconImg: ImageView = itemView.findViewById(R.id.icon_img)

        /**
         * The listeners read adapterPosition at click time instead of keeping the position that
         * was bound, so the id stays correct after items move.
         */
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Clicks before setOnItemClicked is called, or on a row that is being removed,
                    // are ignored.
                    if (onItemClicked != null && adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClicked!!.onItemClicked(view, adapterPosition, mData[adapterPosition].id)
                    }
                }
            })
            itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    if (onItemClicked != null && adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClicked!!.onItemLongClicked(view, adapterPosition, mData[adapterPosition].id)
                    }
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true
                }
            })
        }
    }
}
