/*
 * Shows one image full screen, picked by the index under PositionKey from a list of image paths
 * passed in the launching intent, and closes when the cancel view is tapped.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.RegisterMerchants;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.config.AppConfig;
import com.newland.satrpos.starposmanager.widget.PinchImageView;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends FragmentActivity {
    /**
     * Extra keys: Data holds the list of path strings, and PositionKey holds the index to show.
     */
    public static final String Data = "Data";
    public static final String PositionKey = "PositionKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Bundle bundle = getIntent().getExtras();
        int index = bundle.getInt(PositionKey);
        ArrayList<String> items = (ArrayList<String>) bundle.getSerializable(Data);
        // local files are turned into file URIs
        for (int i = 0; i < items.size(); i++) {
            File file = new File(items.get(i));
            if (file.exists()) {
                items.set(i, Uri.fromFile(file).toString());
            } else {
                items.set(i, AppConfig.getBaseUrl() + items.get(i));
            }
        }
        PinchImageView imageView = (PinchImageView) findViewById(R.id.scroll_gallery_view);
        // Every entry is converted, but only the one at index is loaded; the loading image serves
        // as both the placeholder and the error image.
        Glide.with(getBaseContext()).load(items.get(index)).centerCrop().dontAnimate().placeholder(R.mipmap.loading).error(R.mipmap.loading).into(imageView);
        findViewById(R.id.ivCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
