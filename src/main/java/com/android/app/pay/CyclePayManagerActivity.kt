/*
 * Shows activity_cyclepay_manager and places the fragment from CyclePayFragmentFactory in
 * rl_container. If the factory returns null, the container stays empty. commitAllowingStateLoss
 * lets the commit go ahead even after state has been saved.
 */
package com.android.app.pay

import android.os.Bundle
import com.android.app.resource.R
import com.selrinor.da.nui.privacy.BaseTrackedActivity
import com.selrinor.da.nui.privacy.gesturelock.CyclePayFragmentFactory

class CyclePayManagerActivity: BaseTrackedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cyclepay_manager)
        val fragment = CyclePayFragmentFactory().createFragment()
        if(fragment != null) {
            supportFragmentManager.beginTransaction().replace(R.id.rl_container, fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun getValue(): String = "自动续费管理"

}
