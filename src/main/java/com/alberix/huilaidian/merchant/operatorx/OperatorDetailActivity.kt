/*
 * Shows one operator's details, looked up by the operator number passed in the launch intent, and
 * offers edit, copy, delete and password-reset actions. onCreate reads that number, wires a
 * toolbar icon to a float menu, sets up the store list and the reset button, and then asks the
 * presenter to load the operator. The loaded data arrives through showOperator, which fills the
 * views and caches the object for the copy and delete actions. dispatchTouchEvent records each
 * touch-down position so the menu opens where the user pressed. Delete and reset go through a
 * ConfirmDialog before the presenter is called.
 */
package com.alberix.huilaidian.merchant.operatorx

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import com.github.jokar.floatmenu.FloatMenu
import com.github.jokar.floatmenu.OnMenuItemClickListener
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.dialogs.ConfirmDialog
import com.alberix.huilaidian.merchant.fragments.operator.DetailStoreLinkItemAdapter
import com.alberix.huilaidian.merchant.kext.changeDateFormat
import com.alberix.huilaidian.merchant.operatorx.contract.OperatorDetailContract
import com.alberix.huilaidian.merchant.utils.configureToolbar
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.utils.EncryptUtils
import com.newland.satrpos.starposmanager.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_operator_detail.*

class OperatorDetailActivity :MBaseActivity(), OperatorDetailContract.DetailView{
    // Set only by showOperator. Until data has loaded, the copy action does nothing.
    private var operator :Operator ?= null

    private var floatMenu : FloatMenu ?= null

    fun newPresenter(): OperatorDetailContract.IPresenter {
        return OperatorDetailPresenter()
    }

    // A null detail leaves the screen as it is. The reset button is made visible only here, so it
    // stays hidden until data has arrived.
    override fun showOperator(detail: Operator?) {
        detail?.run {
            operator = this


            btnReset?.visibility = View.VISIBLE

            tvAccount?.text = operateNo

            tvName?.text = operateName

            // The phone row is shown only when a number exists. A null or empty value hides the
            // whole row.
            if (operateMblNo.isNullOrEmpty()){
                linePhone?.visibility = View.GONE
            }else{
                linePhone?.visibility = View.VISIBLE
                tvPhone?.text = operateMblNo

            }

            // Reformatting drops the seconds, so a value such as "… 14:30:00" shows as "… 14:30".
            // A null creTime sets the text to null.
            tvAddTime?.text = creTime?.let { changeDateFormat(it,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm") }


            // A null or empty list skips submitList, so the adapter keeps whatever it showed
            // before.
            storeInfos?.run {
                if (this.isNotEmpty()){
                    getMAdapter4().submitList(this)
                }
            }

        }
    }

    // Closes the screen after showing the message.
    override fun showMessage(msg: String) {
        ToastUtils.show(msg)
        finish()
    }

    override fun showLoading() {
        ToastUtils.show("密码重置成功")
    }

    override fun hideLoading() {
        ToastUtils.show("操作员删除成功")

        // CLEAR_TOP with SINGLE_TOP reuses the list activity if it is already in the back stack.
        // It removes this screen above it and hands over the refresh extra.
        var intent = Intent(this@OperatorDetailActivity,MainOperatorListActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("refresh",true)
        startActivity(intent)
    }

    companion object {
        /**
         * The extra key must match the one read in onCreate, or operatorNo will be null.
         */
        fun launch(context: Context,operatorNo: String){
            val intent = Intent(context,OperatorDetailActivity::class.java)
            intent.putExtra("com.alberix.huilaidian.merchant.extra_string",operatorNo)
            context.startActivity(intent)
        }
    }



    // Lazy, so onCreate and showOperator work with the same adapter instance.
    private val adapterLazy = lazy { DetailStoreLinkItemAdapter() }

    private fun getMAdapter4() = adapterLazy.value

    // One shared Point, overwritten on each touch-down and read by the toolbar's right action.
    private val touchPoint = Point()

    // Runs before any child view handles the event, so the position is recorded even for taps on
    // the toolbar icon.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN){
            touchPoint.x = ev.rawX.toInt()
            touchPoint.y = ev.rawY.toInt()
        }
        return super.dispatchTouchEvent(ev)
    }

    private var operatorNo : String ?= null

    override fun initViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentViewNew(R.layout.activity_operator_detail)

        // May be null. Each presenter call and the edit launch then fall back to an empty string.
        operatorNo = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_string")

        toolbar?.configureToolbar {
            title = "操作员详情"

            setRightIcon(R.mipmap.icon_operator_item_action)

            setRightAction {
                floatMenu?.show(it,touchPoint.x,touchPoint.y)
            }
        }
        // Built after the toolbar is configured. The toolbar lambda reads floatMenu only when
        // clicked, so it is assigned by then.
        floatMenu = FloatMenu(this@OperatorDetailActivity).apply {
            inflate(R.menu.menu_operator_detail)
            isFocusable = true
            setOnMenuItemClickListener(object : OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem) {
                    when(item.itemId){
                        R.id.modify -> {
                            OperatorAddActivity.launcher.startUpdate(this@OperatorDetailActivity,operatorNo?:"")

                        }

                        // Copies three lines: name, login account and the fixed initial password.
                        R.id.copy -> {
                            operator?.run {
                                //复制到剪贴板
                                //1、获取剪贴板管理器：
                                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

                                val str = StringBuilder()
                                str.append("操作员：${operateName}")
                                    .append("\n")
                                    .append("登录账号：${operateNo}")
                                    .append("\n")
                                    .append("初始密码：a888888")
                                val mClipData = ClipData.newPlainText("label", str.toString())
                                cm?.primaryClip = mClipData

                                ToastUtils.show("复制成功")
                            }
                        }

                        R.id.delete -> {

                            ConfirmDialog(this@OperatorDetailActivity).apply {
                                setTitleText("温馨提示")
                                // The HTML font tag colours the operator name inside the prompt.
                                setMessage(HtmlCompat.fromHtml("请确认是否删除<font color=\"#F36F46\">${operator?.operateName}</font>信息，删除后将无法恢复该操作员信息。",HtmlCompat.FROM_HTML_MODE_LEGACY))
                                setCancelText("取消")
                                setConfirmText("确定")
                                setOnConfirm {
                                    (mPresenter as OperatorDetailContract.IPresenter).deleteOperator(operatorNo?:"")
                                }
                                show()
                            }


                        }
                    }
                }
            })
        }

        recyclerView.layoutManager = LinearLayoutManager(this@OperatorDetailActivity)
        recyclerView.adapter = getMAdapter4()

        btnReset?.setOnClickListener {
            val tips = "是否将<font color=\"#F36F46\">${tvName?.text}</font>的密码重置为\n<font color=\"#F36F46\">${"a888888"}</font>"

            ConfirmDialog(this@OperatorDetailActivity).apply {
                setTitleText("温馨提示")
                setMessage(HtmlCompat.fromHtml(tips,HtmlCompat.FROM_HTML_MODE_LEGACY))
                setCancelText("取消")
                setConfirmText("确定")
                // The presenter receives the SHA-256 hash of the fixed reset password, not the
                // plain text.
                setOnConfirm {
                    (mPresenter as OperatorDetailContract.IPresenter).updateOperator(operatorNo?:"", EncryptUtils.sha256("a888888"))
                }
                show()
            }

        }



        (mPresenter as OperatorDetailContract.IPresenter).loadOperator(operatorNo?:"")
    }

    // Returns 0 because the layout is supplied through setContentViewNew in onCreate.
    override fun setContentView() = 0

    // mPresenter is cast to OperatorDetailContract.IPresenter in this class, which holds only
    // because this returns OperatorDetailPresenter.
    override fun createPresenter(): IBasePresenter<*> = newPresenter()
}
