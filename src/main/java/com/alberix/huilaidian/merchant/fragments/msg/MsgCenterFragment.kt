package com.alberix.huilaidian.merchant.fragments.msg

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.message.MessageBody
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.urldispatch.dispatchUrl
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.viewmodels.MessageViewModel
import com.alberix.huilaidian.merchant.viewmodels.MsgCenterTabData
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The message centre (Messages tab, start of msg_center_graph): the user's messages page by page
 * (MessageViewModel.msgList, MsgCenterTabData); a tap opens the message as a web page
 * (MsgDetailWebFragment, which marks it read).
 */
class MsgCenterFragment : BaseFragment() {

    private lateinit var viewModel: MessageViewModel
    private val adapter = MessageAdapter()

    override fun layoutResId(): Int = R.layout.fragment_msg_center

    override fun bottomNavViewShown(): Boolean = true

    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? = { launchHome(this@MsgCenterFragment) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        refresh.setOnLoadMoreListener { load((viewModel.tabDataFor("").value?.page ?: 1) + 1) }
        viewModel.tabDataFor("").observe(viewLifecycleOwner) { show(it) }
        viewModel.refreshError.observe(viewLifecycleOwner) { refresh.finishRefresh(false); refresh.finishLoadMore(false) }
        load(1)
    }

    private fun load(page: Int) {
        val data = viewModel.tabDataFor("").value ?: MsgCenterTabData()
        viewModel.msgList(page, data.pageSize, UserManager.getUserInfoOrDefault().usrNo ?: "", "")
    }

    private fun show(data: MsgCenterTabData) {
        val view = view ?: return
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.finishRefresh()
        refresh.finishLoadMore()
        refresh.setEnableLoadMore(data.msgList.size < data.totalSize)
        adapter.submit(data.msgList)
        view.findViewById<View>(R.id.tvMsgEmpty).visibility =
            if (data.alreadyRequestData && data.msgList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun open(message: MessageBody) {
        // A native link (native://…/mrchcenter?page=detail&mrchNo=…) opens the in-app page it names.
        if (Uri.parse(message.webUrl ?: "").scheme == "native") return dispatchUrl(message.webUrl!!)
        findNavController().navigate(R.id.action_global_msgDetailWebFragment, Bundle().apply {
            putString("url", message.webUrl ?: "")
            putString("title", message.msgTitle)
            putString("usrMsgId", message.usrMsgId)
        })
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
            holder.title.setTypeface(null, if (message.isReaded == "1") Typeface.NORMAL else Typeface.BOLD)
            holder.desc.text = message.msgDesc
            holder.time.text = message.publicTime ?: message.creTime
            holder.unread.visibility = if (message.isReaded == "1") View.INVISIBLE else View.VISIBLE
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
