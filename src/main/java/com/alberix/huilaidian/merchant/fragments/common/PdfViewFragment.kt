/*
 * On view creation it reads the arguments, sets the toolbar title and launches a coroutine. On the
 * IO dispatcher the PDF is downloaded into the cache and every page drawn into a bitmap. Back in
 * the coroutine, one ImageView per page is added under linePdfPages, or tvPdfState shows the
 * failure text. Any exception thrown while downloading or drawing leads to the failure text.
 */
package com.alberix.huilaidian.merchant.fragments.common

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.NetManager
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Shows a PDF (the e-contract) page by page: the file at pdfUrl is fetched into the cache and each
 * page drawn into a picture; title is the page's title.
 */
class PdfViewFragment : BaseFragment() {

    override fun layoutResId(): Int = R.layout.fragment_pdf_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = PdfViewFragmentArgs.fromBundle(requireArguments())
        toolbar?.init {
            // Falls back to R.string.pdf_title when no title is passed.
            title = args.title ?: getString(R.string.pdf_title)
        }
        launch {
            val pages = withContext(Dispatchers.IO) {
                // runCatching turns HTTP, file and rendering errors into null, which the failure
                // branch below shows.
                runCatching { render(download(args.pdfUrl)) }.getOrNull()
            }
            // The view may be gone once the IO work ends; then the coroutine returns without
            // touching views.
            val state = this@PdfViewFragment.view?.findViewById<TextView>(R.id.tvPdfState) ?: return@launch
            val list = requireView().findViewById<LinearLayout>(R.id.linePdfPages)
            if (pages == null) {
                state.setText(R.string.pdf_failed)
                return@launch
            }
            // The state text is hidden only when pages exist.
            state.visibility = View.GONE
            pages.forEach { page ->
                list.addView(ImageView(requireContext()).apply {
                    // Keeps each page's aspect ratio within the image's bounds.
                    adjustViewBounds = true
                    setImageBitmap(page)
                })
            }
        }
    }

    private fun download(url: String): File {
        // The same url always maps to the same cache file, which each download overwrites.
        val file = File(requireContext().cacheDir, "pdf_${url.hashCode()}.pdf")
        // The url goes through NetManager.backendUrl; execute blocks, so this runs only on the IO
        // dispatcher, and use closes the response.
        OkHttpClient().newCall(Request.Builder().url(NetManager.backendUrl(url)).build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IllegalStateException("HTTP ${resp.code}")
            // Reached only for a success status; e.g. a 404 throws "HTTP 404" before any bytes are
            // written.
            file.outputStream().use { out -> resp.body!!.byteStream().copyTo(out) }
        }
        return file
    }

    /**
     * Opens the file read-only and draws pages 0 to pageCount - 1 in order, each bitmap sized to
     * its page; use closes each page before the next opens and closes the renderer at the end.
     */
    private fun render(file: File): List<Bitmap> =
        PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            (0 until renderer.pageCount).map { index ->
                renderer.openPage(index).use { page ->
                    Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also {
                        // Filled white first, since the page draws onto an otherwise transparent
                        // bitmap.
                        it.eraseColor(Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
}
