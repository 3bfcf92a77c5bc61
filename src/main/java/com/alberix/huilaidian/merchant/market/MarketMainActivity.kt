/*
 * Hosts the market container fragment under a toolbar and answers its callbacks with native
 * features. onCreate sets the layout, gives the toolbar a close icon and calls initMarket.
 * initMarket adds, in one transaction, a view-less photo fragment and the container fragment. The
 * container reports page titles and page forwards, fetches access data and opens photos through
 * callbacks set here. Back presses go to the container, while toolbar navigation closes the
 * activity.
 */
package com.alberix.huilaidian.merchant.market

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.apiservice.PublicReq
import com.alberix.huilaidian.merchant.RequestBuilder
import com.alberix.huilaidian.merchant.common.PhotoFragment
import com.alberix.huilaidian.merchant.kext.PhotoCompressor
import com.alberix.huilaidian.merchant.kext.schedule
import com.alberix.huilaidian.merchant.utils.configure
import com.newland.satrpos.starposmanager.base.BaseActivity
import com.newland.satrpos.starposmanager.module.login.LoginActivity
import com.newland.satrpos.starposmanager.utils.Base64Utils
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import com.newland.satrpos.starposmanager.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions

class MarketMainActivity : BaseActivity() {

    private var containerFragment: MarketContainerFragment? = null
    private lateinit var mPhotoFragment: PhotoFragment

    /**
     * The layout is set in onCreate through setContentViewNew rather than through this value.
     */
    override fun setContentView(): Int = 0

    override fun initViews() {
    }

    override fun onBackPressed() {
        // Before initMarket has stored the container, a back press does nothing.
        containerFragment?.goBackOrFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewNew(R.layout.activity_fragment_content)
        toolbar?.let {
            configure(it) {
                navigationIcon(R.mipmap.icon_close_page)
            }
        }
        initMarket()
    }

    /**
     * Closes the whole screen instead of stepping back through the container's pages.
     */
    override fun onNavigationClicked(): Boolean {
        finish()
        return true
    }

    private fun initMarket() {
        mPhotoFragment = PhotoFragment()
        // Called before the container fragment below is constructed.
        MarketContainerFragment.setProduction(true)
        supportFragmentManager.beginTransaction()
                .add(mPhotoFragment, "photo")
                .add(R.id.fContent, MarketContainerFragment().also {
                    // Kept so that onBackPressed can delegate to this instance.
                    containerFragment = it

                    it.setOnReceivedTitle { title ->
                        // a URL as page title is shown as a fixed title
                        val parseTitle = try {
                            Uri.parse(title)?.run {
                                if ("http" == scheme || "https" == scheme) "商城" else title
                            } ?: title
                        } catch (e: Exception) {
                            // Any parse failure keeps the raw title.
                            title
                        }
                        toolbar?.title = parseTitle
                    }

                    // Only the "login" page is handled here, by logging out, and reported as true;
                    // any other page name yields false.
                    it.setOnForwardPage {
                        when (it) {
                            "login" -> {
                                logout()
                                true
                            }
                            else -> false
                        }
                    }

                    // Returns a mapped stream that this code does not subscribe to; null partnerId
                    // or accessData become empty strings, and isLogin mirrors the response's
                    // success flag.
                    it.setOnFetchUserInfo {
                        ServiceFactory.getService()
                                .marketAccessInfo(RequestBuilder.build(PublicReq()) {})
                                .map { body ->
                                    UserInfo().also { userInfo ->
                                        userInfo.isLogin = body.isSuccess
                                        userInfo.partnerId = body.partnerId
                                                ?: ""
                                        userInfo.accessData = body.accessData
                                                ?: ""
                                    }
                                }
                    }
                    // Both camera and storage must be granted; on denial only a toast is shown and
                    // onPhotoResult is never called.
                    it.setOnOpenPhoto { pureChossFile, maxSize, onPhotoResult ->
                        RxPermissions(this)
                                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe { granted ->
                                    if (granted) {
                                        // A null uri, as after a cancelled pick, ends here with no
                                        // result. The compressed file is checked again in bytes:
                                        // with maxSize 200000, a 250000-byte file gives "", as
                                        // does a compression error.
                                        val doNext: (Uri?) -> Unit = { uri ->
                                            if (uri != null) {
                                                // a non-positive maxSize uses the compressor's default size
                                                (if (maxSize > 0) PhotoCompressor.compress(this, uri, maxSize)
                                                else PhotoCompressor.compress(this, uri))
                                                        .schedule()
                                                        .subscribe({ file ->
                                                            if (maxSize > 0 && file.length() > maxSize) {
                                                                onPhotoResult("")
                                                            } else {
                                                                onPhotoResult(Base64Utils.fileToBase64(file))
                                                            }
                                                        }, {
                                                            onPhotoResult("")
                                                        })
                                            }
                                        }

                                        // 1 opens the camera, 2 the album, and any other value the
                                        // file chooser.
                                        when (pureChossFile) {
                                            1 -> {
                                                mPhotoFragment.takePhoto(doNext)
                                            }
                                            2 -> {
                                                mPhotoFragment.pickFromAlbum(doNext)
                                            }
                                            else -> {
                                                mPhotoFragment.chooseFile(doNext)
                                            }
                                        }
                                    } else {
                                        ToastUtils.show("用户未授权")
                                    }
                                }
                    }

                })
                .commit()
    }

    /**
     * Clears the saved password, then starts the login screen through a fresh task stack with the
     * logout extra set.
     */
    private fun logout() {
        PreferenceUtils.put("passwd", "")
        TaskStackBuilder
                .create(this)
                .addNextIntent(Intent(this, LoginActivity::class.java).also {
                    it.putExtra("com.alberix.huilaidian.merchant.extra_logout", true)
                })
                .startActivities()
    }
}
