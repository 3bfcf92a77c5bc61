/*
 * A screen of buttons that each open a feature with fixed sample inputs. onViewCreated looks up
 * each button by id, skips any that the layout lacks through the safe call, and attaches a click
 * handler with onClick. Most handlers build an Args object, turn it into a bundle and navigate by
 * action or graph id; others launch a mini program through DCUniMPSDK or drive
 * OperatorAddViewModel directly. The handlers share only the fragment's nav controller and
 * view-model store.
 */
package com.alberix.huilaidian.merchant.fragments.test

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.balance.RiskMrch
import com.alberix.huilaidian.merchant.bean.BindBean
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.subsidies.WithdrawRiskFailFragmentArgs
import com.alberix.huilaidian.merchant.fragments.subsidiesappeal.SubsidiesAppealFragmentArgs
import com.alberix.huilaidian.merchant.fragments.terminal.BindingSelectDeviceFragmentArgs
import com.alberix.huilaidian.merchant.utils.navigateFromUrl
import com.alberix.huilaidian.merchant.viewmodels.OperatorAddViewModel
import io.dcloud.feature.sdk.DCUniMPSDK
import net.welvenia.android.uikit.form.UIKitFormItemText

class TestFragment : BaseFragment() {
    override fun layoutResId(): Int = R.layout.fragment_test

    /**
     * Every button id looked up below must exist in R.layout.fragment_test for its handler to be
     * attached; an id the layout lacks is skipped without error.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<UIKitFormItemText>(R.id.btnUniApp2)?.let {
            // These values go into the query string verbatim, with no URL encoding, so none of
            // them may contain "&" or "=" without splitting into extra parameters.
            val delim = "&"
            val appId = "YOUR_UNI_APP_ID_1"
            val version = "1.0.0"
            val appName = "5oWn5b6V5bqX"
            val url =
                "aHR0cHM6Ly9hLWNkbi5odWlsYWlkaWFuLmNvbS5jbi90ZXN0L21lcmNoYW50L3dndC9fX1VOSV9fMDc3M0UxMS53Z3Q="
            val iconUrl = "aHR0cHM6Ly9naXRlZS5jb20vc2pvbmVyL3BpYy1nby9yYXcvbWFzdGVyL2ltZy9sb2dvLnBuZw=="
            val iconHashType = "base64"
            onClick(it) {
                navigateFromUrl(
                    findNavController(),
                    "native://www.merchant.example/uniapp?appId=${appId}${delim}version=${version}${delim}appName=${appName}${delim}downloadUrl=${url}${delim}imageUrl=${iconUrl}${delim}hashType=${iconHashType}"
                )
            }
        }

        view.findViewById<UIKitFormItemText>(R.id.btnUniApp3)?.let {
            onClick(it, {
            })
        }

        view.findViewById<UIKitFormItemText>(R.id.btnUniApp4)?.let {
            onClick(it, {
                // Opens the mini program from the SDK singleton with the current activity and
                // bypasses the nav controller entirely.
                DCUniMPSDK.getInstance().openUniMP(requireActivity(), "YOUR_UNI_APP_ID_2")
            })
        }

        view.findViewById<UIKitFormItemText>(R.id.riskMrchList)?.let {
            onClick(it, {
                // Two of the three sample merchants share the id "1122" and differ only in name
                // and last field, so the target screen receives duplicate ids.
                val subsidiesList = listOf(
                    RiskMrch("889290010001704", "商户1", "2"),
                    RiskMrch("1122", "商户2", "0"),
                    RiskMrch("1122", "商户3", "1"),
                )

                // WithdrawRiskFailFragmentArgs takes an array, hence the toTypedArray conversion
                // of the list.
                WithdrawRiskFailFragmentArgs(subsidiesList.toTypedArray()).toBundle().also {bundle ->
                    findNavController().navigate(R.id.action_testFragment_to_withdrawRiskFailFragment2, bundle)
                }
            })
        }

        view.findViewById<UIKitFormItemText>(R.id.riskAppeal)?.let {
            onClick(it, {
                SubsidiesAppealFragmentArgs("889290010001704").toBundle().also {
                    // The target is a graph id rather than an action, so the bundle is delivered
                    // to that graph's start destination.
                    findNavController().navigate(R.id.subsidies_risk_appeal_graph, it)
                }
            })
        }

        view.findViewById<UIKitFormItemText>(R.id.terminalBind)?.let {
            onClick(it, {
                // The only argument is a BindBean built with its no-argument constructor.
                findNavController().navigate(R.id.action_testFragment_to_BindingSelectDeviceFragment, BindingSelectDeviceFragmentArgs(BindBean()).toBundle())
            })
        }

        view.findViewById<UIKitFormItemText>(R.id.queryOperatorStoreList)?.let {
            onClick(it, {
                // The delegate is declared inside the click handler, so the view model is resolved
                // from this fragment's viewModelStore on each tap.
                val vm by createViewModelLazy(OperatorAddViewModel::class, { this@TestFragment.viewModelStore }, null)
                // Nothing here observes the result, so whatever this query loads is visible only
                // through the view model's own state.
                vm.queryStoreListWithDevices(3, "0000002304@0011")
            })
        }

        view.findViewById<UIKitFormItemText>(R.id.updateOperatorInfo)?.let {
            onClick(it, {
                val vm by createViewModelLazy(OperatorAddViewModel::class, { this@TestFragment.viewModelStore }, null)
                // Clearing this lifecycle's earlier observers first keeps repeated taps from
                // leaving several callbacks that would each call createOrUpdate.
                vm.operator.removeObservers(viewLifecycleOwner)
                vm.operator.observe(viewLifecycleOwner) { operator ->
                    vm.createOrUpdate { operator }
                }
                // The observer is attached before queryDetail runs so that any operator value it
                // publishes reaches createOrUpdate.
                vm.queryDetail("0000002304@0011")
            })
        }
    }
}
