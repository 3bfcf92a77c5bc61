/*
 * Pairs a code with a label. Because desc is a var, the shared constants can be changed in place.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

data class TypeValue(val value:String, var desc:String){
}
