package com.newland.satrpos.starposmanager.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.newland.satrpos.starposmanager.R;

/**
 * Fragment with a presenter and Butter Knife bindings: inflates setContentView(), binds it, then
 * calls initViews(). instance is the host activity.
 */
public abstract class BaseMVPFragment<V, P extends IBasePresenter<V>> extends Fragment {
    protected P mPresenter;
    protected Activity instance;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        instance = (Activity) context;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setContentView(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Whether the permissions are granted; if not, asks for them (through the host activity) and
     * answers false.
     */
    public boolean requestPermission(String[] permissions, int requestCode) {
        if (instance instanceof BaseActivity) {
            return ((BaseActivity) instance).requestPermission(permissions, requestCode);
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(instance, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(instance, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    private boolean mLoaded;

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            loadOnce();
        }
    }

    /** The first time the page shows to the user (a ViewPager page or a plain fragment): its first load, once per view. */
    private void loadOnce() {
        if (!mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            onFirstShow();
        }
    }

    protected void onFirstShow() {
        netRequest();
    }

    /** The first load; subclasses call super first. */
    protected void netRequest() {
    }

    /** The page's title, shown in its layout's title bar (layout_title_old), if it has one. */
    protected void setTitle(String title) {
        TextView titleView = getView() == null ? null : getView().findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected abstract int setContentView();

    protected abstract void initViews();

    protected abstract P createPresenter();

    @Override
    public void onDestroyView() {
        mLoaded = false;
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
