/*
 * Holds the navigation arguments for a PDF view screen. It converts between a required URL plus an
 * optional title and the Bundle keys "pdfUrl" and "title".
 */
package com.alberix.huilaidian.merchant.fragments.common

import android.os.Bundle
import androidx.navigation.NavArgs

data class PdfViewFragmentArgs(
    val pdfUrl: String, val title: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("pdfUrl", this.pdfUrl)
        result.putString("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PdfViewFragmentArgs {
            bundle.setClassLoader(PdfViewFragmentArgs::class.java.classLoader)
            val __pdfUrl : String
            // A missing or null pdfUrl throws IllegalArgumentException, so callers must always
            // supply a non-null value under that key.
            if (bundle.containsKey("pdfUrl")) {
                __pdfUrl = bundle.getString("pdfUrl") ?:
		 throw IllegalArgumentException("Argument \"pdfUrl\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"pdfUrl\" is missing and does not have an android:defaultValue")
            }
            // An absent title becomes null, which matches the constructor default.
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            return PdfViewFragmentArgs(__pdfUrl, __title)
        }
    }
}
