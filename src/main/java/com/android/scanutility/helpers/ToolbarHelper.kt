/*
 * Gives an activity a shared way to install a custom toolbar as its support action bar.
 * Implementers override hasBackMenu and toolbarTitle, and either setupToolbar overload finds the
 * app bar and toolbar and hands them to create. create writes the title into the toolbar's own
 * title view, shows or hides the up arrow, hides the built-in title and pads the app bar below the
 * status bar. rightMenu is called separately to show an extra icon.
 */
package com.android.scanutility.helpers

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.android.scanutility.R
import com.google.android.material.appbar.AppBarLayout

interface ToolbarHelper {

    /**
     * Default shows the up arrow; create reads this once, during setup.
     */
    fun hasBackMenu(): Boolean {
        return true
    }

    fun rightMenu(
            toolbar: Toolbar,
            menuImage: Int,
            onClickListener: View.OnClickListener
    ) {
        // The right icon is optional in the layout; if the toolbar has no such view, the safe
        // calls make this do nothing.
        val rightMenuImage = toolbar.findViewById<ImageView>(R.id.toolbar_right_menu)
        rightMenuImage?.visibility = View.VISIBLE
        rightMenuImage?.setImageResource(menuImage)
        rightMenuImage?.setOnClickListener(onClickListener)
    }

    fun toolbarTitle(): String {
        return ""
    }

    fun setupToolbar(activity: AppCompatActivity, view: View?) {
        // A null view skips setup entirely, so no action bar is installed.
        view?.let {
            val mAppBar: AppBarLayout = it.findViewById(R.id.appbar)
            val mToolbar: Toolbar = it.findViewById(com.scanutility.androidapp.R.id.toolbar)
            create(activity, mAppBar, mToolbar)
        }
    }

    fun setupToolbar(activity: AppCompatActivity) {
        val mAppBar: AppBarLayout = activity.findViewById(R.id.appbar)
        val mToolbar: Toolbar = activity.findViewById(com.scanutility.androidapp.R.id.toolbar)
        create(activity, mAppBar, mToolbar)
    }

    private fun create(
            mActivity: AppCompatActivity,
            mAppBar: AppBarLayout,
            mToolbar: Toolbar?
    ) {
        if (mToolbar != null)
            setToolbarTitle(mToolbar, toolbarTitle())
        mActivity.setSupportActionBar(mToolbar)
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(hasBackMenu())
        // The built-in title is turned off so only the custom title view filled in above is shown.
        mActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        // Top padding equal to the status bar height keeps the app bar's content from sitting
        // under the status bar.
        mAppBar.setPadding(0, getStatusBarHeight(mActivity), 0, 0)

        // Set after setSupportActionBar so this is the listener left on the toolbar; tapping the
        // up arrow then acts like back.
        mToolbar?.setNavigationOnClickListener {
            mActivity.onBackPressed()
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if it is not found, the id is 0
     * and the method returns 0, so no padding is added.
     */
    private fun getStatusBarHeight(mActivity: AppCompatActivity): Int {
        var result = 0
        val resourceId =
                mActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = mActivity.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun setToolbarTitle(toolbar: Toolbar, title: String?) {
        val toolbarTitle: TextView? = toolbar.findViewById(R.id.toolbar_title)
        toolbarTitle?.text = title
    }
}
