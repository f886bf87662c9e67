/*
 * Full-screen image pager that reads a URL array and a starting URL from the launching intent. It
 * builds one ImageView page per URL on demand and opens at the starting URL's position. Glide
 * loads each page's image, showing FishDrawable until the image arrives and a fixed failure image
 * if the load fails.
 */
package com.bratevio.bbs.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratevio.bbs.R;
import com.bratevio.bbs.fish.FishDrawable;
import com.bumptech.glide.Glide;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 图片查看器：extra imageUrls 的图片一页一张，打开时显示 curImg
 */
public class ViewPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo);

        final String[] imageUrls = getIntent().getStringArrayExtra("imageUrls");
        String curImg = getIntent().getStringExtra("curImg");

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewPhotoActivity.this);
                // A new ImageView and a new Glide load are made each time the pager asks for this
                // position.
                Glide.with(ViewPhotoActivity.this).load(imageUrls[position])
                        .placeholder(new FishDrawable(ViewPhotoActivity.this))
                        .error(R.drawable.img_load_failed)
                        .into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager drops are removed from the container, so it holds only the pages
                // still kept.
                container.removeView((View) object);
            }
        });
        // 不在列表中的 curImg 从第一张开始
        viewPager.setCurrentItem(Math.max(0, ArrayUtils.indexOf(imageUrls, curImg)));
    }
}
