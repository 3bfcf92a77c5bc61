// Stand-in for the maker's UI kit (net.welvenia.android.uikit.dialog): AlertDialogFragment, an
// alert built in code. Java, because subclasses declare their own private title and message while
// others set the kit's title as a property. Only the members the app calls; the view ids tvTitle,
// tvMessage and customLayout and the field mCustomViewId are what subclasses look up.
package net.welvenia.android.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alberix.huilaidian.merchant.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import net.welvenia.android.uikit.BasicDialogFragment;

/**
 * A dialog with a title row (back arrow, title, close mark), a message, a custom view and a
 * negative and a positive button. The setters work before and after the view exists. The buttons
 * only call their listeners; a listener dismisses the dialog when it wants to.
 */
public class AlertDialogFragment extends BasicDialogFragment {

    private static final class ButtonState {
        CharSequence text;
        Function2<? super DialogFragment, ? super Integer, Unit> listener;
        boolean enabled = true;
        Integer color;
        Integer sizeSp;
        TextView view;

        void apply() {
            if (view == null) return;
            view.setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            view.setEnabled(enabled);
            if (color != null) view.setTextColor(color);
            if (sizeSp != null) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    private CharSequence title;
    private boolean titleShown = true;
    private boolean backShown = false;
    private CharSequence message;
    private int messageGravity = Gravity.CENTER;
    private int messageColor = 0xFF333333;
    /** The custom layout id (View.NO_ID for a custom view object); null while there is none. */
    private Integer mCustomViewId;
    private View customView;
    private Function1<? super View, Unit> customViewInit;
    private final ButtonState positive = new ButtonState();
    private final ButtonState negative = new ButtonState();
    private int closeButtonVisibility = View.GONE;
    private TextView titleView;
    private TextView backView;
    private TextView closeView;
    private TextView messageView;
    private FrameLayout customContainer;

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private TextView text(Context context, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        backView = text(context, 20f, 0xFF333333);
        backView.setText("‹");
        backView.setOnClickListener(v -> dismiss());
        titleView = text(context, 17f, 0xFF333333);
        titleView.setId(R.id.tvTitle);
        closeView = text(context, 20f, 0xFF818181);
        closeView.setText("×");
        closeView.setOnClickListener(v -> dismiss());
        titleRow.addView(backView, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleRow.addView(closeView, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = text(context, 15f, messageColor);
        messageView.setId(R.id.tvMessage);
        messageView.setPadding(dp(20), dp(10), dp(20), dp(10));
        customContainer = new FrameLayout(context);
        customContainer.setId(R.id.customLayout);
        LinearLayout buttons = new LinearLayout(context);
        negative.view = text(context, 16f, 0xFF818181);
        negative.view.setOnClickListener(v -> click(negative, DialogInterface.BUTTON_NEGATIVE));
        positive.view = text(context, 16f, 0xFF4245F3);
        positive.view.setOnClickListener(v -> click(positive, DialogInterface.BUTTON_POSITIVE));
        buttons.addView(negative.view, new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttons.addView(positive.view, new LinearLayout.LayoutParams(0, dp(48), 1f));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);
        root.setPadding(0, dp(12), 0, 0);
        root.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(customContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyState();
        if (mCustomViewId != null && mCustomViewId != View.NO_ID) setCustomView(mCustomViewId);
        else if (customView != null) setCustomView(customView);
        return root;
    }

    private void click(ButtonState button, int which) {
        if (button.listener != null) button.listener.invoke(this, which);
    }

    @Override
    public void onStart() {
        super.onStart();
        sizeWindow(0.8f, Gravity.CENTER, false);
    }

    /** Makes the window [widthRatio] of the screen wide, with a transparent frame. */
    void sizeWindow(float widthRatio, int gravity, boolean fullHeight) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * widthRatio),
                fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = backView = closeView = messageView = null;
        customContainer = null;
        positive.view = negative.view = null;
    }

    private void applyState() {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(titleShown && title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
            backView.setVisibility(backShown ? View.VISIBLE : View.INVISIBLE);
            closeView.setVisibility(closeButtonVisibility);
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            messageView.setTextColor(messageColor);
            messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        }
        positive.apply();
        negative.apply();
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        applyState();
    }

    public void setMessage(CharSequence message) {
        setMessage(message, Gravity.CENTER);
    }

    public void setMessage(CharSequence message, int gravity) {
        this.message = message;
        messageGravity = gravity;
        applyState();
    }

    public void setMessageColor(int color) {
        messageColor = color;
        applyState();
    }

    /** Shows the layout layoutId under the message (inflated at once when the view exists). */
    public void setCustomView(int layoutId) {
        mCustomViewId = layoutId;
        if (customContainer == null) return;
        customContainer.removeAllViews();
        View view = LayoutInflater.from(customContainer.getContext()).inflate(layoutId, customContainer, false);
        customContainer.addView(view);
        if (customViewInit != null) customViewInit.invoke(view);
    }

    public void setCustomView(View view) {
        mCustomViewId = View.NO_ID;
        customView = view;
        if (customContainer == null) return;
        customContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        customContainer.addView(view);
        if (customViewInit != null) customViewInit.invoke(view);
    }

    /** The listener gets the custom view each time it is added. */
    public void setCustomViewInitListener(Function1<? super View, Unit> listener) {
        customViewInit = listener;
    }

    // The button setters touch only the buttons: a subclass may have filled the title and message views itself.
    public void setPositiveButton(CharSequence text, Function2<? super DialogFragment, ? super Integer, Unit> listener) {
        positive.text = text;
        positive.listener = listener;
        positive.apply(); negative.apply();
    }

    public void setNegativeButton(CharSequence text, Function2<? super DialogFragment, ? super Integer, Unit> listener) {
        negative.text = text;
        negative.listener = listener;
        positive.apply(); negative.apply();
    }

    public void setPositiveButtonText(CharSequence text) {
        positive.text = text;
        positive.apply(); negative.apply();
    }

    public void setPositiveButtonEnabled(boolean enabled) {
        positive.enabled = enabled;
        positive.apply(); negative.apply();
    }

    public void setPositiveButtonTextColor(int color) {
        positive.color = color;
        positive.apply(); negative.apply();
    }

    public void setPositiveButtonTextSize(int sizeSp) {
        positive.sizeSp = sizeSp;
        positive.apply(); negative.apply();
    }

    /** Visibility of the close mark at the right of the title row (GONE by default). */
    public int getCloseButtonVisibility() {
        return closeButtonVisibility;
    }

    public void setCloseButtonVisibility(int visibility) {
        closeButtonVisibility = visibility;
        applyState();
    }

    /** Shows or hides the title. */
    protected void showTitle(boolean shown) {
        titleShown = shown;
        applyState();
    }

    /** Shows or hides the back arrow, which dismisses the dialog. */
    protected void showBack(boolean shown) {
        backShown = shown;
        applyState();
    }
}
