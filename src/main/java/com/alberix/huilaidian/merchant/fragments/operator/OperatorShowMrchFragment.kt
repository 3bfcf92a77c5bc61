/*
 * Shows the stores bound to one operator number as a list where each store row expands to show its
 * devices. onCreate reads the operator number from the arguments. onViewCreated sets up the
 * RecyclerView, then observes storeInfos before calling queryStoreListWithDevices, so each result
 * rebuilds the node tree: one MrchNode per store, holding one DeviceNode per device or a single
 * EmptyNode. The adapter picks a provider from the node's class. A click collapses the previously
 * clicked store before toggling the clicked one, and the arrow is redrawn through a partial-bind
 * payload.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.OperatorAddViewModel

class OperatorShowMrchFragment : BaseFragment() {

    private val operatorViewModel: OperatorAddViewModel by fragmentViewModels()

    override fun layoutResId() = R.layout.fragment_operator_show_mrch

    /**
     * Set in onCreate, which runs before onViewCreated, so it is ready when initDefData sends the
     * query.
     */
    private lateinit var mOperatorNo: String
    // 商户节点列表
    private val mrchNodeList = mutableListOf<BaseNode>()
    // 当前选中的商户节点
    private var mExpandedMrchNode: MrchNode? = null

    /**
     * Created on first use in initRecyclerView and kept by the fragment.
     */
    private val adapter by lazy { MrchItemsAdapter() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fromBundle throws IllegalArgumentException if operatorNo is missing or null, so the
        // fragment cannot start without it.
        mOperatorNo = OperatorShowMrchFragmentArgs.fromBundle(requireArguments()).operatorNo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = "已绑商户列表"
        }
        initRecyclerView()
        initDefData()
    }

    private fun initRecyclerView() {
        // The safe call means a layout without this id silently leaves the list unset.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(requireContext())

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter;
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].run {
                if (this is MrchNode) {
                    if ( this != mExpandedMrchNode) {
                        // 如果当前商户节点与上一个点击的商户节点不同，则将上一个节点折叠
                        collapseMrchNode(adapter)
                    }
                    // Recorded before toggling so the next click on a different store knows which
                    // node to collapse.
                    mExpandedMrchNode = this
                    // 更改当前点击的商户节点的扩展与折叠状态
                    val indexOfMrchNode = adapter.data.indexOf(this)
                    // indexOf returns -1 when the node is no longer in the data, and then nothing
                    // is toggled.
                    if (indexOfMrchNode >= 0 && indexOfMrchNode < adapter.data.size)
                        // Passing PAYLOAD_ARROW sends the store row through the payload branch of
                        // MrchItemProvider.convert, which updates only the arrow.
                        adapter.expandOrCollapse(indexOfMrchNode, parentPayload = MrchItemProvider.PAYLOAD_ARROW)
                }
            }
        }
    }

    private fun initDefData()  {
        // Tied to the view lifecycle, and each emission clears and rebuilds the whole tree.
        operatorViewModel.storeInfos.observe(viewLifecycleOwner) { data ->
            mrchNodeList.clear()
            data.forEach { bean ->
                val mrchNode = MrchNode(bean)
                // Stores start collapsed, so the first click expands them and the arrow matches.
                mrchNode.isExpanded = false;
                mrchNodeList.add(mrchNode)
                val list = bean.deviceList
                // A null or empty device list still gets one EmptyNode, so an expanded store shows
                // a message instead of nothing.
                if (list == null || list.isEmpty()) {
                    mrchNode.childNode.add(EmptyNode())
                } else {
                    list.forEach {
                        mrchNode.childNode.add(DeviceNode(it))
                    }
                }
            }
            adapter.setNewInstance(mrchNodeList)
        }
        // Sent after the observer is registered, so the result is received by the block above.
        operatorViewModel.queryStoreListWithDevices(3, mOperatorNo)
    }

    private class MrchItemsAdapter: BaseNodeAdapter() {

        init {
            addItemProvider(MrchItemProvider())
            addItemProvider(DeviceItemProvider())
            addItemProvider(EmptyItemProvider())
        }

        /**
         * getOrNull turns an out-of-range position into null, which falls through to TYPE_DEVICE
         * instead of throwing.
         */
        override fun getItemType(data: List<BaseNode>, position: Int): Int {
            return when (data.getOrNull(position)) {
                is MrchNode -> TYPE_MRCH
                is EmptyNode -> TYPE_EMPTY
                else -> TYPE_DEVICE
            }
        }
    }

    private class MrchItemProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = TYPE_MRCH

        override val layoutId: Int
            get() = R.layout.layout_operator_show_mrch_item

        companion object {

            const val PAYLOAD_ARROW = "mrchArrow"

        }


        /**
         * Empty payloads mean a full bind. A non-empty payload list without PAYLOAD_ARROW changes
         * nothing.
         */
        override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
            if (payloads.isEmpty()) convert(helper, item) else {
                if (payloads.contains(PAYLOAD_ARROW)) {
                    (item as? MrchNode)?.run {
                        helper.itemView.findViewById<ImageView>(R.id.btnArrow).isSelected = isExpanded
                    }
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            (item as? MrchNode)?.run {
                helper.itemView.findViewById<ImageView>(R.id.btnArrow).isSelected = isExpanded
                helper.itemView.findViewById<TextView>(R.id.tvMrchName).text = name
            }
        }


    }

    private class DeviceItemProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = TYPE_DEVICE

        override val layoutId: Int
            get() = R.layout.layout_operator_show_device_item

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            (item as? DeviceNode)?.run {
                // Type "X" with alias "Y" shows "X (Y)". A null or empty alias shows only "X".
                helper.itemView.findViewById<TextView>(R.id.tvDeviceInfo).text =
                    if (alias.isNullOrEmpty()) type else "$type (${alias})"
                helper.itemView.findViewById<TextView>(R.id.tvDeviceCsn).text = csn
                val userList = connectOperators
                // Visibility is set in both branches because rows are recycled and may carry the
                // previous device's state.
                if (userList.isEmpty()) {
                    helper.itemView.findViewById<TextView>(R.id.tvConnectOperator).visibility = View.GONE
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tvConnectOperator).apply {
                        text = "已关联员工：$userList"
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private class EmptyItemProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = TYPE_EMPTY

        override val layoutId: Int
            get() = R.layout.layout_operator_bind_empty_item

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            // Every EmptyNode shows the same fixed message.
            helper.itemView.findViewById<TextView>(R.id.tvMessage)?.apply {
                text = "员工未关联该商户的支付设备"
            }
        }
    }


    /**
     * These values must match between getItemType and each provider's itemViewType, or rows would
     * not find their provider.
     */
    companion object {
        private const val TYPE_MRCH = 1
        private const val TYPE_DEVICE = 2
        private const val TYPE_EMPTY = -1
    }

    /**
     * Looks up the node's current index because positions shift as children are added and removed.
     * If nothing was clicked yet, or the node left the data after a rebuild, it does nothing.
     */
    private fun collapseMrchNode(adapter: BaseNodeAdapter) {
        // 折叠
        mExpandedMrchNode?.let {
            if (adapter.data.indexOf(it) >= 0)
                adapter.collapse(adapter.data.indexOf(it))
        }
    }

}
