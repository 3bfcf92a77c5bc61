/*
 * Opens a navigation screen for a screenshot image once storage read permission is granted. If the
 * request is refused, the first callback logs and closes the activity. If it is granted, the
 * second callback checks the "imageUri" extra with isValidShotImage. Only then does it build
 * uni_graph, starting at the "startDestination" extra and passing all intent extras as graph
 * arguments.
 */
package com.alberix.huilaidian.merchant.activities

import android.Manifest
import android.net.Uri
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.base.BaseActivity
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.utils.MyNavHostFragment
import com.alberix.huilaidian.merchant.utils.isValidShotImage

class DialogFragmentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog_fragment)
        PermissionsFragment.attach(this)
            .requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                { _ -> XLog.i("用户未授权截屏监听所需权限") ;finish()},
                {
                    try {
                        // Without "imageUri" the activity closes, as for an invalid image.
                        val fileUri = intent.getParcelableExtra<Uri>("imageUri") ?: run { finish(); return@requestPermissions }
                        if(!isValidShotImage(fileUri)) {
                            XLog.i("无效的截图文件,fileUri = $fileUri");finish();return@requestPermissions
                        }

                        // Any exception from here on, including a ClassCastException if the host
                        // fragment is not a MyNavHostFragment, is caught below, logged and closes
                        // the activity.
                        val navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as MyNavHostFragment).findNavController()
                        // Defaults to -1 when the extra is absent; the value is not checked before
                        // it becomes the start destination.
                        val startDestination = intent.getIntExtra("startDestination",-1)
                        val navGraph = navController.navInflater.inflate(R.navigation.uni_graph)
                        navGraph.setStartDestination(startDestination)
                        navController.setGraph(navGraph,intent.extras)
                    }
                    catch (ex: Exception) {
                        XLog.i(ex);finish()
                    }
                })
    }

    override fun onBackPressed() {
        // Back ends the activity directly without the superclass call, so no fragment back stack
        // is popped first.
        finish()
    }
}
