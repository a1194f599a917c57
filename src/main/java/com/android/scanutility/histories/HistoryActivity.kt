/*
 * Shows the saved scan history as a list and lets the user open, delete or clear entries. onCreate
 * installs the toolbar through ToolbarHelper, then gets a HistoryViewModel and wires it to the
 * adapter. The view model's LiveData fills the adapter, and a tap opens the detail screen by id. A
 * long press asks before deleting that entry, and a toolbar icon asks before clearing everything.
 * Deletions are only sent to the view model; the list on screen changes when the observed data
 * does.
 */
package com.android.scanutility.histories

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.android.scanutility.BaseActivity
import com.android.scanutility.R
import com.android.scanutility.details.DetailActivity
import com.android.scanutility.helpers.ToolbarHelper
import com.android.scanutility.models.DataScan

class HistoryActivity :
        BaseActivity(R.layout.activity_history),
        HistoryNavigator,
        ToolbarHelper {

    companion object {
        fun newIntent(context: Context) = Intent(context, HistoryActivity::class.java)
    }

    /**
     * Looked up lazily on first access, so the lookup happens in subscribeUi and not when the
     * activity is constructed, before it has views.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Installs the toolbar with the title and up arrow taken from the overrides at the end of
        // this class.
        setupToolbar(this)
        // ViewModelProviders returns the same view model for this activity across configuration
        // changes, so the observed data is kept through rotation.
        val viewModel = ViewModelProviders.of(this).get(HistoryViewModel::class.java)
        subscribeUi(viewModel)
    }

    private fun loadingIndicator(setLoaded: Boolean) {
    }

    private fun subscribeUi(viewModel: HistoryViewModel) {
        // The adapter is set before the observer is added, so the cast in onChanged always finds a
        // HistoryAdapter.
        recyclerView.adapter = HistoryAdapter(this)
        (recyclerView.adapter as HistoryAdapter).setOnItemClicked(object :
                HistoryAdapter.OnItemClicked {
            override fun onItemClicked(
                    _view: View,
                    _position: Int,
                    id: String
            ) {
                openDetail(id)
            }

            override fun onItemLongClicked(
                    _view: View,
                    _position: Int,
                    id: String
            ) {
                // Asks for confirmation first; only the positive button deletes the entry with
                // this id.
                AlertDialog.Builder(this@HistoryActivity)
                        .setMessage("Remove this item.")
                        .setPositiveButton(
                                "OK",
                                DialogInterface.OnClickListener { _, _ ->
                                    viewModel.deleteWithId(id)
                                }
                        )
                        .setNegativeButton("Cancel", null)
                        .create().show()

            }
        })
        // Observing with this activity as the owner ties updates to its lifecycle; each emission
        // replaces the adapter's whole list.
        viewModel.mDataScan.observe(this, object : Observer<List<DataScan>> {
            override fun onChanged(scans: List<DataScan>) {
                (recyclerView.adapter as HistoryAdapter).setData(scans)
            }
        })

        // Shows the delete icon in the toolbar; confirming the dialog clears all scans through the
        // view model.
        rightMenu(toolbar, R.drawable.ic_delete_black_24dp, View.OnClickListener {
            AlertDialog.Builder(this@HistoryActivity)
                    .setMessage("Clear your history.")
                    .setPositiveButton("OK",
                            DialogInterface.OnClickListener { _, _ ->
                                viewModel.clearAll()
                            })
                    .setNegativeButton("Cancel", null)
                    .create().show()
        })
    }

    /**
     * Called from item taps; passes the scan id on to the detail screen.
     */
    override fun openDetail(id: String) {
        startActivity(DetailActivity.newIntent(this, id))
    }

    override fun hasBackMenu(): Boolean = true

    override fun toolbarTitle(): String  = "History"
}
