/*
 * Shows a merchant's operators in a pull-to-refresh list and sends row actions to the add, update,
 * detail and delete flows. Data arrives two ways: the presenter pushes the owner's name, phone,
 * operator count and journal number through the view callbacks, and each refresh asks
 * OperatorListViewModel for a LiveData list that feeds the adapter. A filter picked in
 * MerchantDialog is kept in params and applied on the next refresh. Each touch-down position is
 * recorded so the long-click FloatMenu opens under the finger. mPresenter is cast to
 * OperatorListContract.IPresenter at each use, so createPresenter must return that type.
 */
package com.alberix.huilaidian.merchant.operatorx

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.jokar.floatmenu.FloatMenu
import com.github.jokar.floatmenu.OnMenuItemClickListener
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListParams
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.dialogs.ConfirmDialog
import com.alberix.huilaidian.merchant.fragments.operator.OperatorListAdapter
import com.alberix.huilaidian.merchant.kext.format
import com.alberix.huilaidian.merchant.operatorx.contract.OperatorListContract
import com.alberix.huilaidian.merchant.utils.setupToolbar
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.utils.ToastUtils
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_operator_main_list.*

class MainOperatorListActivity: MBaseActivity(), OperatorListContract.ListView2 {
    // The count argument is not used here; this callback only starts a list refresh.
    override fun showTotal(count: Int) {
        smartRefreshLayout.autoRefresh()
    }
    // The toolbar's right icon calls this, asking the presenter to refresh with true.
    private fun fetchOperators() {
        (mPresenter as OperatorListContract.IPresenter?)?.refresh(true)
    }

    private var menuPopup: FloatMenu? = null
    // Only showFailure sets this and journalNo, and btnAdd builds the next operator number from
    // both.
    private var operatorCount = 0
    // Null means no filter, and nothing is copied into the request; only the MerchantDialog
    // selection replaces it.
    private var params: OperatorListParams? = null
    private var journalNo: String = ""
    // Last touch-down position, used to place the long-click menu
    private val touchPoint: Point = Point()
    // Lazy, so the instance attached to recyclerView in onCreate is the same one that gets the row
    // listeners and the submitted lists.
    private val adapter by lazy {
        OperatorListAdapter()
    }
    fun newPresenter(): OperatorListContract.IPresenter? {
        return OperatorListPresenter()
    }

    override fun showMessage(reason: String) {
        ToastUtils.show(reason)
    }

    // Fills the owner header and stores the count and journal number for the add flow, then shows
    // btnAdd so the add flow can use them.
    override fun showFailure(name: String, mobile: String, count: Int, jrnNo: String) {
        lineBoss?.visibility = View.VISIBLE
        tvUserName?.text = name
        tvUserPhone?.text = "手机号：$mobile"
        operatorCount = count
        journalNo = jrnNo
        btnAdd.visibility = View.VISIBLE
    }

    override fun showOperators(mercList: MutableList<MerchantInfo>) {
        // The dialog opens with the current params preselected. A selection replaces params as a
        // whole and calls autoRefresh, which reaches RefreshListener.
        MerchantDialog(this).apply {
            setMerchants(mercList)
            setParams(params)
            setOnSelected {
                params = it
                this@MainOperatorListActivity.smartRefreshLayout.autoRefresh()
            }
            show()
        }
    }

    override fun createPresenter(): IBasePresenter<*>? = newPresenter()

    // Raw screen coordinates are stored on ACTION_DOWN before normal dispatch, so by the time a
    // long click fires, touchPoint holds that press's position.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchPoint.x = ev.rawX.toInt()
            touchPoint.y = ev.rawY.toInt()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewNew(R.layout.activity_operator_main_list)
        toolbar?.setupToolbar {
            setTitle("操作员管理")
            setRightIcon(R.mipmap.icon_toolbar_filter)
            setRightAction {
                fetchOperators()
            }
        }

        val viewModel = ViewModelProvider(this).get(OperatorListViewModel::class.java)

        btnAdd.setOnClickListener {
            // Example: with journalNo "J1" and operatorCount 3, the id passed is "J1@" followed by
            // 4.format().
            OperatorAddActivity.launcher.startAdd(this, "${journalNo}@${(operatorCount + 1).format()}")
        }

        // One menu is shared by all rows, and each long click replaces its click and dismiss
        // listeners so they capture that row's view and operator.
        menuPopup = FloatMenu(this).apply {
            inflate(R.menu.menu_operator_list_longclick)
            isFocusable = true
        }

        smartRefreshLayout.apply {
            setRefreshHeader(NormalClassicsHeader(this@MainOperatorListActivity))
            setEnableLoadmore(false)
            setOnRefreshListener(RefreshListener(viewModel))
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MainOperatorListActivity)
            adapter = this@MainOperatorListActivity.adapter
        }


        adapter.apply {
            setOnRequestMenusListener { view, operator ->
                view.isSelected = true
                menuPopup?.setOnMenuItemClickListener(object : OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem) {
                        when (item.itemId) {
                            // Either of two menu ids starts the same action, so both menu layouts
                            // work.
                            R.id.modify, R.id.menu_operator_update -> {
                                OperatorAddActivity.launcher.startUpdate(this@MainOperatorListActivity, operator.operateNo ?: "")
                            }
                            R.id.delete, R.id.menu_operator_del -> {
                                ConfirmDialog(this@MainOperatorListActivity).apply {
                                    setTitleText("温馨提示")
                                    setMessageText(HtmlCompat.fromHtml("请确认是否删除<font color=\"#F36F46\">${operator.operateName}</font>信息，删除后将无法恢复该操作员信息。", HtmlCompat.FROM_HTML_MODE_LEGACY))
                                    setCancelText("取消")
                                    setConfirmText("确定")
                                    setOnConfirm {
                                        // The position is read when the user confirms, from the
                                        // row view, and RecyclerView returns NO_POSITION (-1) if
                                        // that view is no longer bound.
                                        val position = this@MainOperatorListActivity.recyclerView.getChildAdapterPosition(view)
                                        (mPresenter as OperatorListContract.IPresenter).loadPage(position, operator.operateNo ?: "")
                                    }
                                    show()
                                }

                            }
                        }
                    }
                })


                menuPopup?.setOnDismissListener {
                    view.isSelected = false
                }
                menuPopup?.show(view, touchPoint.x, touchPoint.y)
            }
            setOnItemClickListener {
                OperatorDetailActivity.launch(this@MainOperatorListActivity, it.operateNo ?: "")
            }
        }

        // The refresh starts after a 200 ms delay and goes through RefreshListener. The
        // presenter's loadOperators is also called directly on the next line.
        smartRefreshLayout.autoRefresh(200)

        (mPresenter as OperatorListContract.IPresenter).loadOperators()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra or a null intent counts as false, so only an explicit "refresh" true
        // reloads the list.
        val refresh = intent?.getBooleanExtra("refresh", false) ?: false
        if (refresh) {
            smartRefreshLayout?.autoRefresh()
            (mPresenter as OperatorListContract.IPresenter).loadOperators()
        }
    }

    override fun setContentView(): Int = 0

    private inner class RefreshListener(private val viewModel: OperatorListViewModel) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            (mPresenter as OperatorListContract.IPresenter).loadOperators()
            // Copies the selected filter into the request, prefixing the operator number with the journal number
            viewModel.fetchOperators {
                // Example: params.operateNo "07" with journalNo "J1" sends "J1@07". A null or
                // empty operateNo leaves the request's own operateNo unchanged, while name, store
                // and merchant numbers are always copied.
                params?.let {
                    if (!it.operateNo.isNullOrEmpty()) {
                        operateNo = "${journalNo}@${it.operateNo}"
                    }
                    operateName = it.operateName
                    stoeNos = it.stoeNos
                    mercNos = it.mercNos
                }
            }?.observe(this@MainOperatorListActivity, Observer {
                // The list is submitted before the header is closed. A null or empty result swaps
                // the list for the empty-state view, and any other result shows the list again.
                adapter.submitList(it)
                smartRefreshLayout.finishRefresh()
                if (it.isNullOrEmpty()) {
                    lineEmpty.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    lineEmpty.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            })
        }
    }
}
