/*
 * Declares a sealed menu base with a resource id and an editable title.
 */
package com.alberix.huilaidian.merchant.entities

sealed class IconMenu(val resId:Int = 0, var title:String = "")
{

}
