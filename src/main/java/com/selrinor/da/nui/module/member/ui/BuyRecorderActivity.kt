/*
 * Lists the user's purchase records. The activity takes a ListViewModel scoped to itself, starts
 * loadData, and observes two LiveData values: items, which feed the adapter and toggle the empty
 * placeholder, and loading, which shows or hides a ProgressOverlay. Views are found in initViews,
 * and the observers read them through nullable fields, so an update that arrives before those
 * fields are set is ignored for the missing view.
 */
package com.selrinor.da.nui.module.member.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.loading.ProgressOverlay
import app.membership.ui.PurchaseRecordAdapter
import buyvip.ListViewModel
import com.android.app.resource.R
import com.android.app.util.resource.ResourceUtil
import com.selrinor.da.nui.gesturelock.BaseActivity2
import com.selrinor.da.nui.module.member.ui.view.TitleView
import com.example.bytedancebi.BiReport

class BuyRecorderActivity : BaseActivity2() {

    private var viewModel: ListViewModel? = null
    private var emptyView: View? = null
    private var adapter: PurchaseRecordAdapter? = null
    private var loadingMask: ProgressOverlay? = null
    override fun initData() {
        // ViewModelProviders ties the model to this activity, so it survives configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(ListViewModel::class.java)
        viewModel?.loadData(this)
        viewModel?.items?.observe(this, Observer {
            emptyView?.run {
                // A null list counts as empty and shows the placeholder.
                visibility = if (null == it || it.isEmpty()) View.VISIBLE else View.GONE
            }
            adapter?.run {
                setItems(it ?: emptyList())
            }
        })
        viewModel?.loading?.observe(this, Observer { show ->
            if (show) {
                showLoadingMask()
            } else {
                dismissLoadingMask()
            }
        })
    }

    override fun setupStatusBar(context: Context?, statusBarHeight: Int) {
    }

    override fun initViews() {
        BiReport.getInstance()
                .putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event")
        // Adds top padding equal to the status-bar height, so the title sits below it.
        findViewById<View>(R.id.fl_recorder_title_area).apply {
            setPadding(0, ResourceUtil.getStatusBarHeight(this@BuyRecorderActivity), 0, 0)
        }

        findViewById<TitleView>(R.id.recorder_title_view).apply {
            setTitle("购买记录", false)
            onBackCallback = { finish() }
        }
        emptyView = findViewById(R.id.ll_mem_recorder_default)
        findViewById<RecyclerView>(R.id.recycler_recorder_content).apply {
            layoutManager = LinearLayoutManager(this@BuyRecorderActivity, RecyclerView.VERTICAL, false)
            // The adapter is kept in a field so the items observer can reach it.
            this@BuyRecorderActivity.adapter = PurchaseRecordAdapter()
            setAdapter(this@BuyRecorderActivity.adapter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_member_recorder
    }

    /**
     * Returns null, so the layout comes from getLayoutId instead.
     */
    override fun getContentView(): View? {
        return null
    }

    override fun getValue(): String {
        return "购买记录界面"
    }

    /**
     * Closes any overlay still showing when the activity goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingMask()
    }

    /**
     * Safe to call when no overlay exists. Clearing the field makes the next show build a fresh
     * overlay.
     */
    private fun dismissLoadingMask() {
        loadingMask?.dismiss()
        loadingMask?.container?.visibility = View.GONE
        loadingMask = null
    }

    /**
     * Reuses the current overlay, or creates one over fl_mask_layer and keeps it, then shows the
     * mask with the loading text.
     */
    private fun showLoadingMask() {
        (loadingMask ?: ProgressOverlay(this, findViewById(R.id.fl_mask_layer))
                .also {
                    loadingMask = it
                }).also {
            it.container?.visibility = View.VISIBLE
            it.show(R.string.loading)
        }
    }
}
