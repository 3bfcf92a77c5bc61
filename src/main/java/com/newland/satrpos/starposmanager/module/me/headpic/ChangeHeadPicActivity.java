/*
 * Lets the user pick one of four built-in head pictures in a grid and saves the choice on the
 * server. The caller's icon_id extra preselects a tile, each tap moves the selection and redraws
 * the grid, and the confirm button asks ChangeHeadPresenter to send the choice as a 1-based
 * icon_id. When the reply succeeds and echoes that same id, the activity returns the 0-based index
 * under "select" with RESULT_OK and finishes.
 */
package com.newland.satrpos.starposmanager.module.me.headpic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.responsebean.ChangeHeadRspBean;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeHeadPicActivity extends BaseMVPActivity<IChangeHeadView, ChangeHeadPresenter> implements View.OnClickListener, IChangeHeadView {
    @BindView(R.id.activity_changepic_gv)
    GridView mContentGv;
    @BindView(R.id.activity_changepic_sure_btn)
    Button mSureBtn;

    /**
     * Tile order fixes the ids: position 0 is sent as icon_id "1", and position 3 as "4".
     */
    private Integer[] drawArr = new Integer[]{R.mipmap.mypic1, R.mipmap.mypic2, R.mipmap.mypic3, R.mipmap.mypic4};
    /**
     * 0-based tile index, or -1 while nothing is chosen. getView reads it to decide which tile is
     * highlighted.
     */
    private int selected = -1;
    private MyAdapter adapter;

    @Override
    protected void initViews() {
        ActivityStack.getInstance().addActivity(this);

        setTitle("头像设置");

        adapter = new MyAdapter();
        mContentGv.setAdapter(adapter);

        // MeFragment passes its current index here. -1 leaves the grid without a highlight; any
        // other value is used directly as the selection.
        int i = getIntent().getIntExtra("icon_id", -1);
        if (i != -1) {
            selected = i;

            adapter.notifyDataSetChanged();
        }

        mSureBtn.setOnClickListener(this);
        mContentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_change_headpic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_changepic_sure_btn:
                // Without a selection no request is sent, and a toast asks for one.
                if (-1 == selected) {
                    ToastUtils.show((CharSequence) "请选择头像！");
                } else {
                    mPresenter.changeHead();
                }
                break;
            default:
                break;
        }
    }

    /**
     * create presenter.
     */
    @Override
    public ChangeHeadPresenter createPresenter() {
        return new ChangeHeadPresenter();
    }

    /**
     * get head map.
     */
    @Override
    public Map<String, String> getHeadMap() {
        Map<String, String> map = new HashMap<>(16);
        // The server id is 1-based, so selected 2 is sent as "3".
        map.put("icon_id", "" + (selected + 1));
        return map;
    }

    /**
     * change head.
     */
    @Override
    public void changeHead(ChangeHeadRspBean bean) {
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            // The reply must echo the id just sent. Otherwise a failure toast is shown and the
            // activity stays open for another try.
            if (bean.getIcon_id().equals("" + (selected + 1))) {
                Intent intent = new Intent();
                // The result carries the 0-based index, which MeFragment turns back into index
                // plus one for the stored user.
                intent.putExtra("select", selected);
                setResult(RESULT_OK, intent);

                Log.e("select", selected + "***");
                finish();
            } else {
                ToastUtils.show((CharSequence) "上传失败！");
            }
        } else {
            CommonUtils.showErrorMsg(bean.getRepMsg());
        }
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(ChangeHeadPicActivity.this);

        @Override
        public int getCount() {
            return drawArr.length;
        }

        @Override
        public Object getItem(int position) {
            return drawArr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call and convertView is ignored, so each
            // tile's look is always rebuilt from the current selected value.
            View view = inflate.inflate(R.layout.me_change_headpic_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.drawableIv = (ImageView) view.findViewById(R.id.me_changepic_item_iv);
            holder.chooseIv = (ImageView) view.findViewById(R.id.iv_changepic_choose);
            holder.itemRl = (RelativeLayout) view.findViewById(R.id.me_changepic_item_rl);
            view.setTag(holder);

            holder.drawableIv.setImageResource(drawArr[position]);
            // The selected tile gets the check mark and the blue frame. Every other tile gets an
            // invisible check and a white frame, so the old highlight clears after
            // notifyDataSetChanged.
            if (selected == position) {
                holder.chooseIv.setVisibility(View.VISIBLE);
                holder.itemRl.setBackgroundResource(R.drawable.btn_blue_kuang2);
            } else {
                holder.chooseIv.setVisibility(View.INVISIBLE);
                holder.itemRl.setBackgroundResource(R.drawable.btn_white_kuang);
            }

            return view;
        }

        private final class ViewHolder {
            ImageView drawableIv;
            ImageView chooseIv;
            RelativeLayout itemRl;
        }
    }


}
