/*
 * Hosts one page of uni_graph chosen by name. The "pageKey" extra is looked up in PageRoutes and
 * becomes the graph's start destination, and the "args" extra is forwarded to that page as its
 * start argument.
 */
package com.alberix.huilaidian.merchant.activities

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.base.BaseActivity
import com.alberix.huilaidian.merchant.utils.MyNavHostFragment

class UniFragmentContainActivity:BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uni_fragment_contain)

        val navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as MyNavHostFragment).findNavController()
        // A missing "args" extra becomes an empty string, so the started page always finds the
        // "args" key.
        val arguments = intent.getStringExtra("args")?:""
        // "pageKey" is resolved through PageRoutes. An unknown or missing key opens no page and
        // closes the screen.
        val startDestination = intent.getStringExtra("pageKey")?:""
        val navGraph = navController.navInflater.inflate(R.navigation.uni_graph)
        val destinationId = PageRoutes.getDestinationId(startDestination) ?: return finish()
        navGraph.setStartDestination(destinationId)

        val bundle = Bundle().apply {
            putString("args",arguments)
        }
        // Only "args" goes into the start arguments; other intent extras are not forwarded.
        navController.setGraph(navGraph,bundle)
    }
}
