package com.alberix.huilaidian.merchant.fragments.operator

import com.chad.library.adapter.base.b.a.b

/**
 * Carries no data; only holds its own child list, which starts empty.
 */
class EmptyNode : b() {
    private val childNode: MutableList<b> = mutableListOf()
    override fun getChildNode(): MutableList<b> = childNode
}
