// Stand-in for the maker's UI kit (net.welvenia.android.uikit): UIKitCommonButton, the kit's
// standard button, here a plain AppCompatButton.
package net.welvenia.android.uikit.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class UIKitCommonButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs)
