/*
 * A tree node that carries no data and whose child list starts out empty.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import com.chad.library.adapter.base.entity.node.BaseNode

class EmptyNode : BaseNode() {
    private val childNodes: MutableList<BaseNode> = mutableListOf()
    override val childNode: MutableList<BaseNode> get() = childNodes
}
