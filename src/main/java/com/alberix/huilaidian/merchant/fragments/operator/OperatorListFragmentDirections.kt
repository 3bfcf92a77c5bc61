/*
 * Builds the navigation actions that leave the operator list. Each companion factory wraps its
 * optional string arguments in a private data class. That class's action id picks the destination,
 * and its getArguments packs the values into a Bundle. Callers only see NavDirections.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle

import androidx.navigation.NavDirections

import com.alberix.huilaidian.merchant.R

class OperatorListFragmentDirections private constructor() {
  companion object {
    fun actionToAddOperatorFragment(mOperate: String? = null, mOperateNo: String? = null): NavDirections =
        ActionToAddOperatorFragment(mOperate, mOperateNo)

    fun actionListToOperatorDetailFragment(mOperateNo: String? = null): NavDirections =
        ActionListToOperatorDetailFragment(mOperateNo)
  }

  private data class ActionToAddOperatorFragment(
    val mOperate: String? = null,
    val mOperateNo: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_addOperatorFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle = Bundle().apply {
      // The keys must match the argument names the destination reads, and a null value is still
      // stored under its key.
      this.putString("mOperate", this@ActionToAddOperatorFragment.mOperate)
      this.putString("mOperateNo", this@ActionToAddOperatorFragment.mOperateNo)
    }
  }

  private data class ActionListToOperatorDetailFragment(
    val mOperateNo: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_list_to_operatorDetailFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle = Bundle().apply {
      this.putString("mOperateNo", this@ActionListToOperatorDetailFragment.mOperateNo)
    }
  }
}
