/*
 * Builds the WeChat joint-login screen: a toolbar title, a two-tab switcher, a user-agreement link
 * and a consent checkbox. Tabs use custom TextView views. Selecting a tab turns its label bold and
 * swaps the matching merchant or employee login fragment into the container, passing this fragment
 * to it. The checkbox state is copied into the view model's protocolIsCheck on every change.
 */
package com.alberix.huilaidian.merchant.fragments.login

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.showAgreeDialog
import com.alberix.huilaidian.merchant.viewmodels.WeChatUnionLoginFragmentViewModel

class WeChatUnionLoginFragment : BaseFragment() {

    private val viewModel: WeChatUnionLoginFragmentViewModel by fragmentViewModels()

    override fun layoutResId(): Int {
        return R.layout.fragment_we_chat_union_login
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { setTitle("微信联合登录") }
        // Must run here, after the view exists, because initTabLayout looks its views up through
        // requireView().
        initTabLayout()
        requireView().findViewById<TextView>(R.id.user_agreement)?.onClick { showAgreeDialog() } // 点击用户协议监听

        //checkbox选择监听
        requireView().findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
            viewModel.protocolIsCheck.value = isChecked
        }
    }

    private fun initTabLayout() {
        // The listener is attached before any tab is added, so TabLayout auto-selecting the first
        // added tab fires onTabSelected and loads the merchant form on first display.
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout).apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tabItem: TabLayout.Tab) {
                    // The cast holds because every tab added below carries a TextView as its
                    // custom view.
                    val tabText = (tabItem.customView as TextView).apply {
                        typeface = Typeface.DEFAULT_BOLD
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_normal))
                    }.text
                    // The form is chosen by label text, so these labels and the ones tested in
                    // updateFragmentContainer must stay identical.
                    updateFragmentContainer(tabText)
                }

                override fun onTabUnselected(tabItem: TabLayout.Tab) {
                    (tabItem.customView as TextView).apply {
                        typeface = Typeface.DEFAULT
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_gray_normal))
                    }
                }

                // Tapping the current tab again does nothing, so its form is not rebuilt.
                override fun onTabReselected(tabItem: TabLayout.Tab) {}
            })
        }

        listOf("我是商户", "我是员工").map {
            TextView(requireContext()).apply {
                text = it
                textSize = 16F
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).also { gp ->
                    gp.gravity = Gravity.CENTER
                }
            }
        }.forEach {
            tabLayout.run { addTab(newTab().setCustomView(it)) }
        }

    }

    //更新用户填写信息Fragment
    private fun updateFragmentContainer(tabText: CharSequence) {

        // Text matching neither label yields null, and the container is left unchanged.
        val fragment: BaseFragment? = when {
            tabText == "我是商户" -> {
                WeChatUnionMerchantLoginFragment(this) //商户登录
            }
            tabText == "我是员工" -> {
                WeChatUnionEmployeeLoginFragment(this) // 员工登录
            }
            else -> null
        }
        // replace drops the previous child, so only one form exists at a time. Each selection
        // builds a new instance, so input typed before switching tabs is lost.
        fragment?.let {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it)
                .commit()
        }
    }

}
