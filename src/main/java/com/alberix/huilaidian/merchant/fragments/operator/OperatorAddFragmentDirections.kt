/*
 * Builds the navigation action from the add operator screen to the bind merchant screen. The
 * action carries the optional type and operateNo strings.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class OperatorAddFragmentDirections private constructor() {
  private data class ActionAddOperatorFragmentToOperatorBindMrchFragment(
    val type: String? = null,
    val operateNo: String? = null
  ) : NavDirections {
    /**
     * Ties this action to the navigation graph's action id, which the NavController uses to find
     * the destination.
     */
    override fun getActionId(): Int = R.id.action_addOperatorFragment_to_operatorBindMrchFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("type", this.type)
      result.putString("operateNo", this.operateNo)
      return result
    }
  }

  companion object {
    /**
     * Returns the NavDirections interface, so callers never see the private class. Both arguments
     * default to null.
     */
    fun actionAddOperatorFragmentToOperatorBindMrchFragment(type: String? = null,
        operateNo: String? = null): NavDirections =
        ActionAddOperatorFragmentToOperatorBindMrchFragment(type, operateNo)
  }
}
