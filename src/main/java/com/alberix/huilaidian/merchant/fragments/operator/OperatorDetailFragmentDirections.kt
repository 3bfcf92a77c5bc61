/*
 * Builds the navigation requests for the two routes out of the operator detail screen. Each
 * private data class pairs an action id with a Bundle of its string arguments. The companion
 * functions are the only way to create them, and they return plain NavDirections for a
 * NavController to use.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class OperatorDetailFragmentDirections private constructor() {
  private data class ActionDetailToAddOperatorFragment(
    val mOperate: String? = null,
    val mOperateNo: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_detail_to_addOperatorFragment

    override fun getArguments(): Bundle = Bundle().apply {
      // Both keys are written even when their value is null, so the target receives explicit nulls
      // under "mOperate" and "mOperateNo".
      putString("mOperate", this@ActionDetailToAddOperatorFragment.mOperate)
      putString("mOperateNo", this@ActionDetailToAddOperatorFragment.mOperateNo)
    }
  }

  private data class ActionOperatorDetailFragmentToOperatorShowMrchFragment(
    val operatorNo: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_operatorDetailFragment_to_operatorShowMrchFragment

    override fun getArguments(): Bundle = Bundle().apply {
      putString("operatorNo", this@ActionOperatorDetailFragmentToOperatorShowMrchFragment.operatorNo)
    }
  }

  companion object {
    fun actionDetailToAddOperatorFragment(mOperate: String? = null, mOperateNo: String? =
        null): NavDirections = ActionDetailToAddOperatorFragment(mOperate, mOperateNo)

    /**
     * Unlike the add-operator route, operatorNo is required and cannot be null.
     */
    fun actionOperatorDetailFragmentToOperatorShowMrchFragment(operatorNo: String): NavDirections
        = ActionOperatorDetailFragmentToOperatorShowMrchFragment(operatorNo)
  }
}
