/*
 * Builds a settings screen with a master switch, a second switch and a two-row single-choice list,
 * all backed by SpM values in the "app_info" group. The master switch reads and writes
 * "wechat_dialog_for_cloud_", shows or hides the list, the tip text and the divider, and sends a
 * broadcast with action packageName + ".action.check.cloud.show" after each change. The list rows
 * come from "first_launch_app_type"; tapping a row stores its type and sends the same broadcast.
 * onCreate reports a BiReport screen event named by getValue().
 */
package com.android.app.mirror.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.app.resource.R
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.gesturelock.BaseActivity2
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommonViewHolder
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport

class InstallTypeSettingActivity : BaseActivity2() {

    /**
     * Screen name that onCreate sends to BiReport as "da_activity".
     */
    override fun getValue(): String = "云分身设置界面"

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun initViews() {
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        val tipTextView: TextView = findViewById(R.id.tv_setting_tip)
        val vLine: View = findViewById(R.id.v_line)
        // Rows are built once here from the stored type. Later changes to the checked row come
        // only from the adapter's click handler.
        val adapter = InstallTypeSettingAdapter(createSettingItems(), context)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        val personalRecommendSwitch: Switch = findViewById(R.id.personal_recommend_switch)
        // Defaults to false, so on a first visit the switch is off and the list and tip are
        // hidden. The !! unwraps SpM's nullable result.
        val visible = SpM.getBoolean(this.context, "app_info", "wechat_dialog_for_cloud_", false)!!
        recyclerView.visibility = if(visible) View.VISIBLE else View.GONE
        tipTextView.visibility = if(visible) View.VISIBLE else View.GONE
        vLine.visibility = if(visible) View.VISIBLE else View.INVISIBLE
        // Set before the listener is attached, so this initial state neither writes the value back
        // nor broadcasts.
        personalRecommendSwitch.isChecked = visible
        personalRecommendSwitch.setOnCheckedChangeListener { _, isChecked ->
            LogUtil.d("InstallTypeSetting", "onCheckedChanged: isChecked=$isChecked")
            if(isChecked) {
                recyclerView.visibility = View.VISIBLE
                tipTextView.visibility = View.VISIBLE
                vLine.visibility = View.VISIBLE
            }else{
                recyclerView.visibility = View.GONE
                tipTextView.visibility = View.GONE
                vLine.visibility = View.INVISIBLE
            }
            SpM.putBoolean(this.context, "app_info", "wechat_dialog_for_cloud_", isChecked)
            // Sent after the write, so a receiver that reads the stored value sees the new state.
            context.sendBroadcast(Intent(context.packageName + ".action.check.cloud.show"))
        }

        val canChooseSwitch: Switch = findViewById(R.id.can_choose_switch)
        val canChoose = SpM.getBoolean(this.context, "app_info", "can_choose_install_type", true)!!
        canChooseSwitch.isChecked = canChoose
        // Unlike the master switch, this one only stores its value and sends no broadcast. It
        // defaults to true.
        canChooseSwitch.setOnCheckedChangeListener { _, isChecked ->
            SpM.putBoolean(this.context, "app_info", "can_choose_install_type", isChecked)
        }
    }

    fun createSettingItems(): List<SettingItemBean> {
        // Defaults to 0, so the local row starts checked. A stored 1 checks the cloud row, and any
        // other value leaves both rows unchecked.
        val firstLaunchAppType = SpM.getInt(this.context, "app_info", "first_launch_app_type", 0)
        val localAppName = context.getString(R.string.local_app)
        val cloundAppName = context.getString(R.string.cloud_app)
        val list = listOf(
            SettingItemBean(localAppName, (firstLaunchAppType == 0), 0),
            SettingItemBean(cloundAppName, (firstLaunchAppType == 1), 1)
        )
        return list
    }

    override fun initData() {
    }

    override fun getContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.activity_install_type_setting, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BiReport.getInstance().putKey("da_activity", getValue())
            .putKey("da_ui_event_name", "onCreate")
            .apply("da_ui_activity_event")
    }

    class InstallTypeSettingAdapter(list: List<SettingItemBean>, context: Context) : BaseRecyclerAdapter<SettingItemBean>(context, R.layout.item_choose_cloud_setting, list) {

        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            if (mDatas[position] != null) {
                val tvTitle = holder.getView(R.id.item_title) as TextView
                tvTitle.text = mDatas[position].title
                val isChecked = mDatas[position].checked
                val tvDesc = holder.getView(R.id.item_desc) as TextView
                tvDesc.visibility = if (isChecked) View.VISIBLE else View.GONE
                val ivChecked: View = holder.getView(R.id.iv_checked)
                ivChecked.isSelected = isChecked
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.itemView.setOnClickListener {
                var checkedType: SettingItemBean? = null
                for (i in 0 until mDatas.size) {
                    // Single choice: every row except the tapped one is cleared. Tapping position
                    // 1 sets row 0 to false and row 1 to true, so 1 is stored.
                    mDatas[i].checked = i == holder.adapterPosition
                    if(mDatas[i].checked) checkedType = mDatas[i]
                }
                // checkedType stays null when adapterPosition is NO_POSITION, because no index
                // matches it. Nothing is stored, but the refresh and the broadcast still run.
                if(checkedType != null) {
                    LogUtil.d("InstallTypeSetting", "onCreateViewHolder: checkedType=${checkedType.type}")
                    SpM.putInt(mContext, "app_info", "first_launch_app_type", checkedType.type)
                }
                // A full refresh, because both the old and the new checked row change.
                notifyDataSetChanged()
                mContext.sendBroadcast(Intent(mContext.packageName + ".action.check.cloud.show"))
            }
            return holder
        }
    }

    data class SettingItemBean(var title: String, var checked: Boolean, var type: Int)

    companion object

}
