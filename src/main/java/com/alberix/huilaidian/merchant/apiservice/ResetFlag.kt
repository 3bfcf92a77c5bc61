/*
 * Enumerates flags, each pairing a string code with a Chinese description, and resolves a code
 * back to its constant.
 */
package com.alberix.huilaidian.merchant.apiservice

enum class ResetFlag (
        val code: String,
        val desc: String
){
    /**
     * 忘记密码
     */
    FORGET("1", "忘记密码"),
    /**
     * 注册
     */
    REGISTER("3", "注册"),
    /**
     * 绑定手机号
     */
    BIND("4", "绑定手机号"),

    ;

    companion object {

        /**
         * Scans every constant in turn. An unlisted code such as "2" returns null.
         */
        fun getValueByCode(code: String): ResetFlag? {
            for(value in ResetFlag.values()){
                if (value.code == code) {
                    return value
                }
            }
            return null
        }
    }
}
