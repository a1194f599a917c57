/*
 * Shows one stored scan record, chosen by the "dataId" extra that newIntent puts on the intent,
 * and offers actions to open or copy its value. onCreate sets up the toolbar, gets DetailViewModel
 * and subscribes to the LiveData for that id. Each emission rebinds every view through updateUI.
 * If the extra is missing, nothing is observed and the views keep their layout defaults.
 */
package com.android.scanutility.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.scanutility.BaseActivity
import com.android.scanutility.R
import com.android.scanutility.Utils
import com.android.scanutility.helpers.ToolbarHelper
import com.android.scanutility.models.DataScan

class DetailActivity : BaseActivity(R.layout.activity_detail), ToolbarHelper {

    override fun hasBackMenu(): Boolean = true

    override fun toolbarTitle(): String = "Details"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(this)
        // Null when the launching intent lacks the extra, in which case the let block below is
        // skipped entirely.
        val dataId = intent.getStringExtra("dataId")
        dataId?.let {
            // ViewModelProviders scopes the model to this activity, so it survives configuration
            // changes instead of reopening the repository.
            val model = ViewModelProviders.of(this).get(DetailViewModel::class.java)
            subscribeUi(model, it)
        }
    }

    private fun subscribeUi(viewModel: DetailViewModel, dataId: String) {
        // The observer is bound to this activity's lifecycle, and every emission rebinds all views
        // through updateUI. Null, for an id with no row, keeps the views as they are.
        viewModel.getDataWithId(dataId).observe(this, Observer { data ->
                data?.let { updateUI(it) }
            }
        )
    }

    private fun updateUI(data: DataScan) {
        (findViewById<TextView>(R.id.name_txt)).text = data.textType
        (findViewById<TextView>(R.id.type_txt)).text = data.formatType
        (findViewById<TextView>(R.id.with_txt)).text = data.scanWith
        (findViewById<TextView>(R.id.value)).text = data.dataValue

        // The icon comes from the same textType string shown in name_txt.
        val icon = Utils.getIconResource(data.textType)
        findViewById<ImageView>(R.id.type_img).setImageResource(icon)

        val openView = findViewById<ImageView>(R.id.open)
        // Only "TEXT" hides the open button, compared ignoring case. Every other type shows it,
        // and each updateUI call sets a new click listener, replacing the previous one.
        openView.visibility = if (data.textType.equals("TEXT", true)) {
            View.GONE
        } else {
            findViewById<ImageView>(R.id.open).setOnClickListener {
                openView(data.dataValue, data.textType)
            }
            View.VISIBLE
        }

        findViewById<ImageView>(R.id.copy).setOnClickListener {
            Utils.copyToClip(this@DetailActivity, data.dataValue)
        }
    }

    companion object {
        /**
         * The extra key must match the "dataId" read in onCreate, or the detail screen stays
         * unbound.
         */
        fun newIntent(context: Context, dataId:String) : Intent {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra("dataId", dataId)
            return intent
        }
    }

    internal fun openView(dataValue: String, textType: String) {
        // Matching is exact and case-sensitive. A textType outside these three cases starts no
        // intent, so the tap does nothing.
        when (textType) {
            "WEBSITE" -> {
                val openURL = Intent(Intent.ACTION_VIEW)
                val url = if(dataValue.contains("http://") || dataValue.contains("https://")) {
                    dataValue
                } else{
                    "http://$dataValue"
                }
                openURL.data = Uri.parse(url)
                startActivity(openURL)
            }
            "PHONE" -> {
                val dialPhone = Intent(Intent.ACTION_DIAL)
                dialPhone.data = Uri.parse("tel:$dataValue")
                startActivity(dialPhone)
            }
            "EMAIL" -> {
                val sendMail = Intent(Intent.ACTION_VIEW)
                sendMail.data = Uri.parse("mailto:$dataValue")
                // The address goes both in the mailto URI and as EXTRA_EMAIL for apps that read
                // the extra instead.
                sendMail.putExtra(Intent.EXTRA_EMAIL, arrayOf(dataValue))
                startActivity(sendMail)
            }
        }
    }
}
