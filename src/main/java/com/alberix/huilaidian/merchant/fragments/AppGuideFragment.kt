/*
 * Shows a full-screen onboarding pager of Lottie animations and records that the user has finished
 * it. onViewCreated sets the activity window to fullscreen and gives the ViewPager2 an adapter
 * that builds one page per entry in GUIDE_PATHS. The last page hides its skip button and shows a
 * finish button instead. Either button calls next, which saves the seen flag in mmkv and pops this
 * destination. onDestroyView clears the fullscreen flag again, and the back key calls launchHome
 * instead of popping.
 */
package com.alberix.huilaidian.merchant.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.utils.mmkv

/**
 * 应用引导页
 */
class AppGuideFragment: BaseFragment() {

    /**
     * Runs only on API 28 (P) and above, where layoutInDisplayCutoutMode exists. Reassigning
     * window.attributes is what makes the window apply the short-edges cutout mode, and it is
     * reapplied on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window = requireActivity().window
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    /**
     * Stores KEY_APP_GUIDE as true before popping. If mmkv() returns null, nothing is stored but
     * the pop still happens.
     */
    private fun next() {
        mmkv()?.edit {
            putBoolean("KEY_APP_GUIDE", true)
        }
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fullscreen(true)
        val viewPager2: ViewPager2 = requireView().findViewById(R.id.viewPager)
        viewPager2.adapter = object : RecyclerView.Adapter<PageViewHolder>() {

            // All other positions keep the adapter's default view type of 0, so 1 marks only the
            // last page. With the five paths, position 4 gets TYPE_END.
            private val TYPE_END = 1
            override fun getItemCount(): Int = GUIDE_PATHS.size

            override fun getItemViewType(position: Int): Int {
                return if (position == itemCount - 1)
                    TYPE_END
                else super.getItemViewType(position)
            }

            // Both view types inflate the same layout; the type only decides which button is
            // visible in onBindViewHolder.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_app_guide_page, parent, false)
                return PageViewHolder(itemView)
            }

            // Both buttons' visibility and click handlers are set on every bind, so the holder's
            // state depends only on its current view type.
            override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
                if (holder.itemViewType == TYPE_END) {
                    holder.btnSkip?.visibility = View.GONE
                    holder.btnFinish?.visibility = View.VISIBLE
                }
                else {
                    holder.btnSkip?.visibility = View.VISIBLE
                    holder.btnFinish?.visibility = View.GONE
                }
                holder.btnSkip?.onClick {
                    next()
                }
                holder.btnFinish?.onClick {
                    next()
                }
                // position is always below itemCount, which equals GUIDE_PATHS.size, so the index
                // stays in range.
                holder.lottieView?.setAnimation(GUIDE_PATHS[position])
                holder.lottieView?.playAnimation()
            }

        }
    }

    /**
     * Back goes through launchHome and never calls next, so leaving this way does not store the
     * guide flag.
     */
    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? {
        return {
            launchHome()
        }
    }

    /**
     * Undoes the fullscreen(true) from onViewCreated, because the flag is set on the shared
     * activity window.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fullscreen(false)
    }

    override fun useStatusBarUtil(): Boolean = false

    /**
     * 全屏显示
     */
    private fun fullscreen(isFullscreen: Boolean) {
        // The flag is added to or cleared from the activity's window, not a view of this fragment,
        // so it affects every screen in that activity until it is cleared.
        requireActivity().window.apply {
            if (isFullscreen) {
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            else {
                clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_app_guide

    /**
     * 引导页中的页面ViewHolder
     */
    inner class PageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The views are nullable, and every use in onBindViewHolder goes through ?., so a layout
         * without one of these ids leaves that view untouched.
         */
        val lottieView: LottieAnimationView? =
            itemView.findViewById(R.id.lottieView)
        val btnSkip: View? =
            itemView.findViewById(R.id.btnSkip)
        val btnFinish: View? =
            itemView.findViewById(R.id.btnFinish)
    }

    companion object {
        /**
         * Array order is page order, and the last entry becomes the finish page.
         */
        private val GUIDE_PATHS = arrayOf(
            "lottie/app_guide_1.json",
            "lottie/app_guide_2.json",
            "lottie/app_guide_3.json",
            "lottie/app_guide_4.json",
            "lottie/app_guide_5.json"
        )
    }

}
