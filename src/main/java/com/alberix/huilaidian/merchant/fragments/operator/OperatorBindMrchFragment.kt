/*
 * Lets the user choose which merchants (stores) and which of their devices are bound to an
 * operator, shown as a two-level expandable list. The starting nodes come from one of two places:
 * a JSON "args" string parsed in onCreate, or, when there is no "args", the operator_graph view
 * model. If neither gives any nodes, the store list is fetched through OperatorAddViewModel, and
 * its LiveData observer builds the tree. Row and checkbox clicks toggle the device and merchant
 * checks, and they collapse the previously opened merchant before opening another. Saving writes
 * each store's devices back into its storeInfo, then either hands the nodes to the graph view
 * model or returns a JSON array to the uni app host.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDeviceInfo
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.viewmodels.OperatorGraphViewModel
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.logI
import com.alberix.huilaidian.merchant.viewmodels.OperatorAddViewModel
import org.json.JSONArray
import org.json.JSONObject

class OperatorBindMrchFragment : BaseFragment() {

    private val operatorViewModel by fragmentViewModels<OperatorAddViewModel>()

    // Opened from the add screen in operator_graph (no uni "args"): the tree comes from and goes back to its graph view model.
    private val graphViewModel by navGraphViewModels<OperatorGraphViewModel>(R.id.operator_graph)
    /**
     * Recomputed on every access. It selects graph input in initDefData, graph output in
     * saveStoreList, and popBackStack on back.
     */
    private val inGraph get() = arguments?.getString("args") == null

    private var mOperate : String ?= null
    private var mOperatorNo: String ?= null

    /**
     * The merchant last opened by a row or check click. collapseMrchNode closes it before another
     * merchant opens. It is not cleared when a second click collapses it.
     */
    private var mExpandedMrchNode : MrchNode ?= null
    /**
     * Nodes to start from instead of a server query. They are filled from the parsed args in
     * onCreate or from the graph view model in initDefData. If the list stays empty, initDefData
     * fetches the store list.
     */
    private val mDefCheckedNodeList = mutableListOf<BaseNode>()

    /**
     * The top-level merchant nodes given to the adapter. saveStoreList reads them back, so it sees
     * whatever check and device state the clicks left on them.
     */
    private val mrchNodeList = mutableListOf<BaseNode>()
    private val adapter = MrchItemsAdapter()

    private val gson by lazy { Gson() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = it.getString("args")
            // The args string is read as SelectStoreInfo JSON, carrying the operation type, the
            // operator number and an optional preselected store list.
            val selectStoreInfo = Gson().fromJson(args, SelectStoreInfo::class.java)
            mOperate = selectStoreInfo.type
            mOperatorNo = selectStoreInfo.operateNo
            selectStoreInfo.storeList?.let {storeInfoList ->
                mDefCheckedNodeList.addAll(storeInfoList.map { storeInfo ->
                    MrchNode(storeInfo).apply {
                        // Only DeviceNode children are added here. Unlike the fetched path, a
                        // store without devices gets no EmptyNode placeholder.
                        storeInfo.deviceList?.forEach { deviceInfo ->
                            childNode.add(DeviceNode(deviceInfo))
                        }
                    }
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saving happens only through this toolbar action.
        toolbar?.init {
            title = "绑定商户"
            rightActionText = "保存"
            rightActionListener = {
                saveStoreList()
            }
        }

        initRecyclerView()
        initDefData()
    }

    private fun initDefData() {

        // The observer is registered before the query, so the result of queryStoreListWithDevices
        // lands here. Each delivery replaces the whole list and collapses every merchant. A store
        // with a null or empty device list gets a single EmptyNode child.
        operatorViewModel.storeInfos.observe(viewLifecycleOwner, Observer {
            mrchNodeList.clear()

            for (storeInfo in it) {
                val mrchNode = MrchNode(storeInfo)
                mrchNode.isExpanded = false
                mrchNodeList.add(mrchNode)

                storeInfo.deviceList.let {deviceList ->
                    if (deviceList.isNullOrEmpty()) {
                        mrchNode.childNode.add(EmptyNode())
                    }else {
                        for (deviceInfo in deviceList) {
                            mrchNode.childNode.add(DeviceNode(deviceInfo))
                        }
                    }
                }
            }

            adapter.setNewInstance(mrchNodeList)
        })

        // In graph mode, the nodes stored earlier by saveStoreList are appended, so reopening the
        // screen starts from the last saved selection.
        if (inGraph) graphViewModel.storeInfos.value?.let { mDefCheckedNodeList.addAll(it) }
        if (mDefCheckedNodeList.isEmpty()) {
            // The query type follows the operation: TYPE_ADD gives 1, TYPE_UPDATE gives 2, and a
            // null or any other value falls back to 1.
            operatorViewModel.queryStoreListWithDevices(
                when(mOperate) {
                    Operate.TYPE_ADD -> 1
                    Operate.TYPE_UPDATE -> 2
                    else -> 1
                }, mOperatorNo)
        }else {
            mrchNodeList.clear()

            // Rebuilds the tree by calling copy() on each MrchNode with a copy of its storeInfo,
            // and on each DeviceNode with a copy of its deviceInfo. EmptyNode children are reused
            // as they are, and items that are not MrchNode are skipped.
            for (item in mDefCheckedNodeList) {
                if (item is MrchNode) {
                    val mrchNode = item.copy(item.storeInfo?.copy())
                    mrchNodeList.add(mrchNode)
                    // Every merchant starts collapsed, the same as in the fetched path.
                    mrchNode.isExpanded = false
                    for (childNode in item.childNode) {
                        when(childNode) {
                            is DeviceNode -> {
                                mrchNode.childNode.add(childNode.copy(childNode.deviceInfo?.copy()))
                            }

                            is EmptyNode -> {
                                mrchNode.childNode.add(childNode)
                            }
                        }
                    }
                }
            }
            adapter.setNewInstance(mrchNodeList)
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val nodeItem = adapter.data[position]

            when(nodeItem) {
                is DeviceNode -> {
                    performDeviceClick(adapter, position)
                }

                is MrchNode -> {
                    // Opening merchant B while A is open collapses A first. Clicking the same
                    // merchant again skips this, so expandOrCollapse simply toggles it.
                    if (nodeItem != mExpandedMrchNode)
                        collapseMrchNode(adapter)

                    mExpandedMrchNode = nodeItem
                    // The index is looked up again because collapsing a merchant above this one
                    // removes its device rows and shifts this row's position.
                    val mrchNodeIndex = adapter.data.indexOf(nodeItem)
                    if (mrchNodeIndex in 0 until adapter.data.size) {
                        // PAYLOAD_ARROW makes the merchant row redraw only its arrow icon, taken
                        // from isExpanded.
                        adapter.expandOrCollapse(mrchNodeIndex, parentPayload = MrchItemProvider.PAYLOAD_ARROW)
                    }
                }
            }
        }

        adapter.addChildClickViewIds(R.id.btnMrchCheck)
        // Only btnMrchCheck is registered, so this handles the merchant checkbox. The view's
        // selected state is flipped first and then copied into the node's checked flag.
        adapter.setOnItemChildClickListener { _, view, position ->
            view.isSelected = !view.isSelected
            val nodeItem = adapter.data[position]
            if (nodeItem is MrchNode) {
                nodeItem.checked = view.isSelected
                if (!view.isSelected) {
                    //取消选中所有设备
                    nodeItem.clearAllChildCheck()

                    //视图更新
                    if (nodeItem.isExpanded) {
                        // Device rows sit right after their merchant in the flattened adapter
                        // data, so only they are refreshed with the check payload. For example, a
                        // merchant at 3 with 2 children refreshes rows 4 and 5.
                        adapter.notifyItemRangeChanged(position + 1, nodeItem.childNode.size, DeviceItemProvider.PAYLOAD_CHECK)
                    }
                }else {
                    //进行全选中所有设备
                    nodeItem.checkAllChildCheck()

                    //然后折叠/打开商户节点
                    if (nodeItem != mExpandedMrchNode)
                        collapseMrchNode(adapter)

                    mExpandedMrchNode = nodeItem
                    val mrchNodeIndex = adapter.data.indexOf(nodeItem)
                    logI("选中商户:${nodeItem.name}")
                    if (mrchNodeIndex in 0 until adapter.data.size) {
                        // This uses expand rather than expandOrCollapse, so checking a merchant
                        // that is already open keeps it open.
                        adapter.expand(mrchNodeIndex, parentPayload = MrchItemProvider.PAYLOAD_ARROW)
                    }

                    //视图更新
                    if (nodeItem.isExpanded)
                        adapter.notifyItemRangeChanged(position + 1, nodeItem.childNode.size, DeviceItemProvider.PAYLOAD_CHECK)
                }
            }
        }
    }

    /**
     * Closes the remembered merchant only if it is still in the adapter's data. A node from a
     * replaced list is ignored.
     */
    private fun collapseMrchNode(adapter: BaseNodeAdapter) {
        mExpandedMrchNode?.let {
            if (adapter.data.indexOf(it) >= 0) {
                adapter.collapse(adapter.data.indexOf(it))
            }
        }
    }

    private fun performDeviceClick(adapter: MrchItemsAdapter, position: Int) {
        val deviceNode = adapter.data[position]
        if (deviceNode !is DeviceNode)
            return

        logI("选中设备:${deviceNode.deviceInfo?.devSn}")
        deviceNode.checked = !deviceNode.checked

        //还要查看父节点是否需要选中。
        val parentNodeIndex = adapter.findParentNode(position)
        val nodeData = adapter.data[parentNodeIndex]
        if (nodeData is MrchNode && deviceNode.checked) {
            nodeData.checked = true
            logI("自动选中商户:${nodeData.name}")

            adapter.notifyItemChanged(parentNodeIndex, MrchItemProvider.PAYLOAD_CHECK)
        }
        // The device row itself always gets a check-only refresh.
        adapter.notifyItemChanged(position, DeviceItemProvider.PAYLOAD_CHECK)
    }

    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? {
        // Runs as the back-press callback. Graph mode pops the back stack. Otherwise the hosting
        // activity finishes without calling uniBackSuccess.
        return {
            if (inGraph) findNavController().popBackStack() else requireActivity().finish()
        }
    }

    private fun saveStoreList() {
        //保存商户列表
        val currentItemList = mrchNodeList
        val result = JSONArray()
        for (nodeItem in currentItemList) {
            if (nodeItem is MrchNode) {
                nodeItem.storeInfo?.let { storeInfo ->
                    if (!nodeItem.childNode.isNullOrEmpty()) {
                        storeInfo.deviceList = mutableListOf<OperatorDeviceInfo>().apply {
                            for (childNode in nodeItem.childNode) {
                                if (childNode is DeviceNode) {
                                    childNode.deviceInfo?.let {
                                        add(it)
                                    }
                                }
                            }
                        }
                    }

                    // Each storeInfo goes through Gson to JSON text and then into a JSONObject, so
                    // it can sit in the org.json array sent to the uni callback.
                    val json = gson.toJson(storeInfo)
                    result.put(JSONObject(json))
                }
            }
        }

        if (inGraph) {
            // Graph mode publishes a new list holding the same node objects and returns without
            // using the JSON result.
            graphViewModel.storeInfos.value = mrchNodeList.toList()
            findNavController().popBackStack()
            return
        }
        // Otherwise the array goes back to the uni app host under the key "data", and the activity
        // finishes.
        UserManager.withApplication().uniAppSdk?.uniBackSuccess {
            put("data", result)
        }

        requireActivity().finish()
    }

    override fun layoutResId(): Int = R.layout.fragment_operator_bind_mrch

    private class EmptyItemProvider : BaseNodeProvider() {
        /**
         * The values -1, 1 and 2 must equal TYPE_EMPTY, TYPE_MRCH and TYPE_DEVICE returned by
         * getItemType, since the adapter picks a provider by type.
         */
        override val itemViewType: Int = -1
        override val layoutId: Int = R.layout.layout_operator_bind_empty_item

        /**
         * The empty row is a static layout, so nothing is bound.
         */
        override fun convert(helper: BaseViewHolder, item: BaseNode) {

        }

    }

    private class DeviceItemProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 2
        override val layoutId: Int
            get() = R.layout.layout_operator_bind_device_item


        /**
         * With no payload the row is fully bound. With PAYLOAD_CHECK only the check icon is
         * refreshed, so toggling does not rebind the texts.
         */
        override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
            if (payloads.isEmpty()) {
                convert(helper, item)
                return
            }

            if (payloads.contains(PAYLOAD_CHECK)) {
                if (item is DeviceNode) {
                    helper.itemView.findViewById<ImageView>(R.id.btnDeviceCheck).apply {
                        isSelected = item.checked
                    }
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item !is DeviceNode)
                return
            helper.itemView.findViewById<TextView>(R.id.tvDeviceInfo).apply {
                // Shows the type alone when alias is empty. Otherwise, type "POS" with alias
                // "Front" gives "POS (Front)".
                text = if (item.alias.isEmpty()) item.type else "${item.type} (${item.alias})"
            }

            helper.itemView.findViewById<TextView>(R.id.tvDeviceCsn).apply {
                text = item.csn
            }

            val connectOperators = item.connectOperators
            // The linked-operator line is hidden when connectOperators is empty; otherwise it
            // shows that value after the label.
            if (connectOperators.isEmpty()) {
                helper.itemView.findViewById<TextView>(R.id.tvConnectOperator).visibility = View.GONE
            }else {
                helper.itemView.findViewById<TextView>(R.id.tvConnectOperator).apply {
                    visibility = View.VISIBLE
                    text = "已关联员工：${connectOperators}"
                }
            }

            helper.itemView.findViewById<ImageView>(R.id.btnDeviceCheck).apply {
                isSelected = item.checked
            }
        }

        companion object {
            const val PAYLOAD_CHECK = "deviceCheck"
        }
    }

    private class MrchItemProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 1
        override val layoutId: Int
            get() = R.layout.layout_operator_bind_mrch_item

        override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
            if (payloads.isEmpty()) {
                convert(helper, item)
                return
            }

            // The arrow is tested first, so when both payloads arrive together only the arrow is
            // refreshed.
            if (payloads.contains(PAYLOAD_ARROW)) {
                if (item is MrchNode) {
                    helper.itemView.findViewById<ImageView>(R.id.btnArrow).apply {
                        isSelected = item.isExpanded
                    }
                }
            }else if (payloads.contains(PAYLOAD_CHECK)) {
                if (item is MrchNode) {
                    helper.itemView.findViewById<ImageView>(R.id.btnMrchCheck).apply {
                        // The check icon follows storeInfo.mercRelationFlag being "1", not the
                        // node's checked field.
                        isSelected = item.storeInfo?.mercRelationFlag == "1"
                    }
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item !is MrchNode)
                return
            helper.itemView.findViewById<ImageView>(R.id.btnArrow).apply {
                isSelected = item.isExpanded
            }

            helper.itemView.findViewById<ImageView>(R.id.btnMrchCheck).apply {
                isSelected = item.storeInfo?.mercRelationFlag == "1"
            }

            helper.itemView.findViewById<TextView>(R.id.tvMrchName).apply {
                // A null storeInfo or merchant name shows a fixed fallback text.
                text = item.storeInfo?.mercName ?: "没有返回商户名"
            }
        }

        companion object {
            const val PAYLOAD_ARROW = "mrchArrow"
            const val PAYLOAD_CHECK = "mrchCheck"
        }
    }

    companion object {
        /**
         * Each value must equal the itemViewType of the matching provider.
         */
        private const val TYPE_EMPTY = -1
        private const val TYPE_MRCH = 1
        private const val TYPE_DEVICE = 2
    }

    private class MrchItemsAdapter : BaseNodeAdapter() {

        init {
            addItemProvider(MrchItemProvider())
            addItemProvider(EmptyItemProvider())
            addItemProvider(DeviceItemProvider())
        }

        /**
         * Anything that is neither MrchNode nor DeviceNode renders with the empty provider,
         * including an out-of-range position, where getOrNull yields null.
         */
        override fun getItemType(data: List<BaseNode>, position: Int): Int {
            return when(data.getOrNull(position)) {
                is MrchNode -> TYPE_MRCH
                is DeviceNode -> TYPE_DEVICE
                else -> TYPE_EMPTY
            }
        }
    }


}
