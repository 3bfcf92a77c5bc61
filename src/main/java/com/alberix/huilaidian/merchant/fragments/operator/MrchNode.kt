/*
 * An expandable tree node for one store. It holds DeviceNode children, and its checked state is
 * kept in the store's mercRelationFlag. The two bulk methods push a checked value into every
 * device child.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.alberix.huilaidian.merchant.apiservice.operator.StoreInfo

data class MrchNode(var storeInfo: StoreInfo? = null): BaseExpandNode() {

    private val childNodes: MutableList<BaseNode> = mutableListOf()
    override val childNode: MutableList<BaseNode> get() = childNodes
    private var checkedValue: Boolean = false

    // Backed by the store's merchant relation flag ("1" = linked)
    var checked: Boolean
        get() = storeInfo?.mercRelationFlag == "1"
        set(value) {
            storeInfo?.mercRelationFlag = if (value) "1" else "0"
            checkedValue = value
        }

    val name get() = storeInfo?.mercName?:"未返回商户名称"

    init {
        // New nodes always start collapsed, so their children stay hidden until the node is
        // expanded.
        isExpanded = false
    }

    /**
     * Only DeviceNode children change, and other node types in the list are skipped. Each change
     * goes through DeviceNode.checked, so it is written into that device's relation flag.
     */
    fun clearAllChildCheck() {
        for (node in childNode) {
            if (node is DeviceNode) {
                node.checked = false
            }
        }
    }

    fun checkAllChildCheck() {
        for (node in childNode) {
            if (node is DeviceNode) {
                node.checked = true
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MrchNode) return false

        // Equality and hash depend only on storeInfo, not on children or the expanded state.
        return storeInfo == other.storeInfo
    }

    override fun hashCode(): Int = storeInfo?.hashCode()?:0
}
