/*
 * Every load goes through load(page), which asks MessageViewModel.msgList for the selected tab.
 * Results come back on one LiveData per tab; all of them are observed, but only the selected tab's
 * data reaches show(). show() ends both refresh indicators, turns load-more on or off and replaces
 * the adapter's list. The selected tab is kept in viewModel.tabText, so it is restored when the
 * view is recreated. The broadcast receiver is registered with the view and unregistered in
 * onDestroyView.
 */
package com.alberix.huilaidian.merchant.fragments.msg

import android.content.IntentFilter
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.Constants
import com.alberix.huilaidian.merchant.NotifyMessageReceiver
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.MessageType
import com.alberix.huilaidian.merchant.apiservice.message.MessageBody
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.urldispatch.dispatchUrl
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.viewmodels.MessageViewModel
import com.alberix.huilaidian.merchant.viewmodels.MsgCenterTabData
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The message centre (Messages tab, start of msg_center_graph): the user's messages page by page
 * in the tabs all / billing notice / other (MessageViewModel.msgList, MsgCenterTabData); a tap opens
 * the message as a web page (MsgDetailWebFragment, which marks it read). A push for the message
 * centre (ACTION_REFRESH_MSG_CENTER) reloads the tab shown.
 */
class MsgCenterFragment : BaseFragment() {

    private lateinit var viewModel: MessageViewModel
    private val adapter = MessageAdapter()
    /**
     * Each broadcast reloads page 1 of whichever tab is selected.
     */
    private val refreshReceiver = NotifyMessageReceiver { load(1) }

    override fun layoutResId(): Int = R.layout.fragment_msg_center

    override fun bottomNavViewShown(): Boolean = true

    /**
     * Back goes to the home screen instead of popping this page.
     */
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? = { launchHome(this@MsgCenterFragment) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, so it exists before any view callback uses it.
        viewModel = cacheMsgViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerMsg).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MsgCenterFragment.adapter
        }
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.setOnRefreshListener { load(1) }
        // The next page is the stored page plus one; with no data yet page 1 is assumed, so page 2
        // is requested.
        refresh.setOnLoadMoreListener { load((viewModel.tabDataFor(viewModel.tabText).value?.page ?: 1) + 1) }
        val tabs = view.findViewById<TabLayout>(R.id.tabMsg)
        val tabTexts = listOf(getString(R.string.start_msg_tab_all), MessageType.BILLING_NOTICE.desc, MessageType.OTHER.desc)
        // Adds one tab and one observer per text; the list order is the tab order used by indexOf
        // below.
        tabTexts.forEach { text ->
            tabs.addTab(tabs.newTab().setText(text))
            val tabData = viewModel.tabDataFor(text)
            // Data for the other tabs is stored but not drawn; only the LiveData that tabDataFor
            // returns for the selected tab reaches show().
            tabData.observe(viewLifecycleOwner) { if (tabData == viewModel.tabDataFor(viewModel.tabText)) show(it) }
        }
        // A saved tab text not in the list gives -1, which becomes 0, the all tab. Selection
        // happens before the listener is added, so it does not start a second load next to load(1)
        // below.
        tabs.getTabAt(tabTexts.indexOf(viewModel.tabText).coerceAtLeast(0))?.select()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.tabText = tab.text.toString()
                // The tab's cached data, or an empty default, is shown first so the previous tab's
                // rows do not stay on screen during the reload.
                show(viewModel.tabDataFor(viewModel.tabText).value ?: MsgCenterTabData())
                load(1)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // A failed request ends both indicators as failed.
        viewModel.refreshError.observe(viewLifecycleOwner) { refresh.finishRefresh(false); refresh.finishLoadMore(false) }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, IntentFilter(Constants.ACTION_REFRESH_MSG_CENTER))
        load(1)
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so a recreated view does not leave a
        // second receiver registered.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    private fun load(page: Int) {
        // The page size comes from the tab's data or the default.
        val data = viewModel.tabDataFor(viewModel.tabText).value ?: MsgCenterTabData()
        // A missing user number is sent as an empty string.
        viewModel.msgList(page, data.pageSize, UserManager.getUserInfoOrDefault().usrNo ?: "", viewModel.tabText)
    }

    private fun show(data: MsgCenterTabData) {
        // Returns when the fragment has no view.
        val view = view ?: return
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // Load-more stays on while fewer rows are loaded than the total, e.g. 20 of 35 on, 35 of
        // 35 off.
        refresh.setEnableLoadMore(data.msgList.size < data.totalSize)
        adapter.submit(data.msgList)
        // The empty hint appears only after a request has answered with no messages, not before
        // the first answer.
        view.findViewById<View>(R.id.tvMsgEmpty).visibility =
            if (data.alreadyRequestData && data.msgList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * A URL without a scheme, or a null one parsed as "", never equals "native", so webUrl!! is
     * reached only with a non-null URL.
     */
    private fun open(message: MessageBody) {
        // A native link (native://…/mrchcenter?page=detail&mrchNo=…) opens the in-app page it names.
        if (Uri.parse(message.webUrl ?: "").scheme == "native") return dispatchUrl(message.webUrl!!)
        findNavController().navigate(R.id.action_global_msgDetailWebFragment, Bundle().apply {
            putString("url", message.webUrl ?: "")
            putString("title", message.msgTitle)
            putString("usrMsgId", message.usrMsgId)
        })
        // Marks the message read in memory; the row's look changes the next time it is bound.
        message.isReaded = "1"
    }

    private inner class MessageAdapter : RecyclerView.Adapter<MessageHolder>() {
        private val items = ArrayList<MessageBody>()

        fun submit(list: List<MessageBody>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MessageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_msg_center, parent, false)
        )

        override fun onBindViewHolder(holder: MessageHolder, position: Int) {
            val message = items[position]
            holder.title.text = message.msgTitle
            // Only "1" counts as read; any other value, null included, draws the title bold and
            // the dot visible.
            holder.title.setTypeface(null, if (message.isReaded == "1") Typeface.NORMAL else Typeface.BOLD)
            holder.desc.text = message.msgDesc
            // The publish time is shown, or the creation time when it is null.
            holder.time.text = message.publicTime ?: message.creTime
            holder.unread.visibility = if (message.isReaded == "1") View.INVISIBLE else View.VISIBLE
            // Each bind replaces the row's click listener with one for the current message.
            holder.itemView.onClick { open(message) }
        }
    }

    private class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvMsgTitle)
        val desc: TextView = view.findViewById(R.id.tvMsgDesc)
        val time: TextView = view.findViewById(R.id.tvMsgTime)
        val unread: View = view.findViewById(R.id.viewMsgUnread)
    }
}
