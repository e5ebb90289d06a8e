/*
 * Builds a settings screen whose rows change the password, clear the app cache, open the service
 * agreement in an in-app browser, dial the service line and log out. initView attaches every click
 * handler, and initData fills in the cache size label once. Clearing the cache and logging out
 * both go through a ConfirmDialog, so nothing happens until the user confirms. Logout ends the
 * NimUIKit session and posts a MainMsgBean on the default EventBus; this screen itself neither
 * finishes nor navigates afterwards.
 */
package com.alvovan.ih.ui.mine.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.base.BaseDialog
import com.alvovan.ih.manager.CacheDataManager
import com.alvovan.ih.nim.NimCache
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit
import com.alvovan.ih.ui.login.ForgetPasswordActivity
import com.alvovan.ih.utils.AppUtil
import com.alvovan.ih.widget.dialog.ConfirmDialog
import com.alvovan.ih.widget.dialog.MenuDialog
import com.alvovan.ih.widget.event.MainMsgBean
import com.alvovan.ih.widget.webview.BrowserActivity
import org.greenrobot.eventbus.EventBus

class SettingActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun to(context: Context) {
            // No extras are passed; the screen reads everything it needs on its own.
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_modification_password)
            .setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    NimCache.clearActivity=false
                    startActivity(ForgetPasswordActivity::class.java, true)
                }
            })

        findViewById<RelativeLayout>(R.id.rl_clear_cache).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View?){
                ConfirmDialog.Builder(mContext)
                    .setTitle(getString(R.string.confirm_clear_cache))
                    .setListener(object : ConfirmDialog.OnListener{
                        override fun onConfirm(dialog: BaseDialog) {
                            // After clearing, the size is read again, so the label shows whatever
                            // cache remains rather than an assumed zero.
                            CacheDataManager.clearAllCache(mContext)
                            val totalCacheSize = CacheDataManager.getTotalCacheSize(mContext)
                            findViewById<TextView>(R.id.setting_tv_cache).text =totalCacheSize
                            Toast.makeText(mContext, "清除成功", Toast.LENGTH_LONG).show()
                        }

                        // Cancelling leaves the cache and the label as they were.
                        override fun onCancel(dialog: BaseDialog) {

                        }
                    })
                    .show()
            }
        })

        findViewById<RelativeLayout>(R.id.rl_service_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The agreement page opens in BrowserActivity under the localized agreement title.
                BrowserActivity.start(
                    mContext,
                    "https://hospitals.example//static/doctorAgreement/Agreement.html",
                    getString(R.string.service_agreement)
                )
            }
        })

        findViewById<RelativeLayout>(R.id.rl_service_tel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The menu has one entry. Its label shows the number with spaces, while the string
                // actually dialed has none.
                val dataList: MutableList<String> = java.util.ArrayList()
                dataList.add(getString(R.string.call) + " 400 123 4567")
                MenuDialog.Builder(this@SettingActivity)
                    .setList(dataList)
                    .setListener(object : MenuDialog.OnListener<String> {
                        // Every selection dials the same number; position and item are not read,
                        // since the menu has only one entry.
                        override fun onSelected(
                            dialog: BaseDialog?,
                            position: Int,
                            t: String?
                        ) {
                            AppUtil.callPhone(mContext, "4001234567")
                        }

                        override fun onCancel(dialog: BaseDialog) {
                        }

                    })
                    .show()

            }

        })


        findViewById<TextView>(R.id.setting_tv_logout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                ConfirmDialog.Builder(mContext)
                    .setTitle(getString(R.string.logout_your_account))
                    .setListener(object : ConfirmDialog.OnListener{
                        override fun onConfirm(dialog: BaseDialog) {
                            // The NimUIKit session ends first, then the event goes out so its
                            // subscribers can react to the logout.
                            NimUIKit.logout()
                            EventBus.getDefault().post(MainMsgBean())
                        }

                        // Cancelling keeps the user logged in.
                        override fun onCancel(dialog: BaseDialog) {

                        }
                    })
                    .show()
            }

        })


    }

    override fun initData() {
        // This is the only other place the cache label is set, so it is not refreshed again unless
        // the cache is cleared here.
        val totalCacheSize = CacheDataManager.getTotalCacheSize(mContext)
        findViewById<TextView>(R.id.setting_tv_cache).text =totalCacheSize
    }

    override fun setTitleBar() {
        // The title comes from a string resource, and the divider is hidden as on the balance
        // screen.
        titleBar.setTitleMainText(R.string.set)
        titleBar.setDividerVisible(false)
    }
}
