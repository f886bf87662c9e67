/*
 * Shows the user header and a server-supplied menu in a navigation drawer, and sends each tap on a
 * menu item, the avatar or a role badge to the host activity as a JavaScript call string through
 * navigationExecJs. Every constructor runs init(Context), which casts the activity returned by
 * ViewUtil.activity to MainActivity once and binds the header views when they exist.
 * init(Navigation) rebuilds the menu from list positions. init(User) repeats the context setup,
 * returns early if the header layout is missing, and otherwise stores the user and fills the
 * avatar, blurred background, coloured name and role badges.
 */
package com.bratevio.bbs.ui.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratevio.bbs.R;
import com.bratevio.bbs.entity.Option;
import com.bratevio.bbs.entity.navigation.Navigation;
import com.bratevio.bbs.entity.user.User;
import com.bratevio.bbs.fish.FishDrawable;
import com.bratevio.bbs.ui.MainActivity;
import com.bratevio.bbs.util.Hex16ColorUtil;
import com.bratevio.bbs.util.Utils;
import com.bratevio.bbs.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class BbsNavigationView extends NavigationView {
    private static final String TAG = "BbsNavigationView";

    /**
     * Receives every callback. Set once, on the first init(Context) call, and read by all
     * listeners.
     */
    private MainActivity activity;

    /**
     * Read when the avatar is tapped to report whether someone is signed in. It is null while
     * signed out.
     */
    private User user;

    private LinearLayout nav;
    private ImageView navAvatar;
    private TextView navUserName;
    private LinearLayout navRoles;

    public BbsNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BbsNavigationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BbsNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Treats child 0 as the menu's list view and hides its vertical scrollbar. Does nothing if the
     * view or that child is null.
     */
    private void disableNavigationViewScrollbars(NavigationView navView) {
        if (navView != null) {
            NavigationMenuView navMenuView = (NavigationMenuView) navView.getChildAt(0);
            if (navMenuView != null) {
                navMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Returns false while the header root cannot be found. The lookup repeats on later calls until
     * it succeeds.
     */
    public boolean init(Context context) {
        if (activity == null) {
            activity = (MainActivity) ViewUtil.activity(context);
            disableNavigationViewScrollbars(this);
        }
        // good is true only on a call that did the lookup. Once nav is bound, later calls skip
        // this block, so the listeners are attached once rather than on each init(User).
        boolean good = false;
        if (nav == null) {
            nav = findViewById(R.id.nav);
            navAvatar = findViewById(R.id.nav_avatar);
            navUserName = findViewById(R.id.nav_user_name);
            navRoles = findViewById(R.id.nav_roles);

            //监听导航菜单
            setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    int itemId = item.getItemId();
                    // The item id is the list index set in init(Navigation), so the third entry
                    // produces showNavigationCallback(2).
                    activity.navigationExecJs(String.format("javascript:showNavigationCallback(%s)", itemId));
                    return true;
                }
            });
            good = true;
        }
        if (nav == null) {
            Log.i(TAG, "不存在，Navigation布局，忽略");
            return false;
        }
        if (good) {
            navAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击头像的回调
                    activity.navigationExecJs(String.format("javascript:showNavigationAvatarClick(%s)", user != null));
                }
            });
        }
        return true;
    }

    public void init(Navigation navigation) {
        List<Navigation.Menu> menus = navigation.getMenus();
        Menu navigationMenu = this.getMenu();

        // Clearing first lets a new Navigation replace the old items. Each item's id and order
        // both equal its index in menus.
        navigationMenu.clear();
        for (int i = menus.size() - 1; i >= 0; i--) {
            navigationMenu.add(Menu.NONE, i, i, menus.get(i).getName());
        }
    }

    /**
     * 初始化自定义的导航菜单项
     * @param user 用户
     */
    public void init(User user) {
        if (!init(getContext())) {
            Log.i(TAG, "不存在，Navigation布局，忽略");
            return;
        }
        // Stored before the views are filled, so an avatar tap afterwards reports the new state.
        this.user = user;

        Object userName;
        Object avatar;
        List<String> roleNames = new ArrayList<>();
        Object background;
        // A user whose name is empty is shown as signed out.
        if (user != null && !StringUtils.isEmpty(user.getUserName())) {
            avatar = user.getAvatarUrl();
            background = avatar;
            // The name is HTML-escaped before it goes into the span, so any markup in it shows as
            // text. Only the colour from Hex16ColorUtil becomes styling.
            userName = Html.fromHtml(String.format(
                    "<span style='color: %s'>%s</span>",
                    Hex16ColorUtil.get(user.getNameColor()),
                    TextUtils.htmlEncode(user.getUserName())
            ));

            //多角色，需要遍历，然后动态代码生成
            List<Option> roleList = user.getSimpleRoleList();

            if (CollectionUtils.isNotEmpty(roleList)) {
                for (Option option : roleList) {
                    roleNames.add(option.getName());
                }
            } else {
                // A signed-in user with no roles gets one placeholder badge.
                roleNames = Collections.singletonList("未激活");
            }
        } else {
            // Only this branch sets the text colour. A signed-in name takes its colour from the
            // span.
            navUserName.setTextColor(Color.WHITE);
            userName = "未登录";
            // avatar and background hold either a URL or a drawable resource id, which is why they
            // are Objects. Glide's load accepts both.
            avatar = R.drawable.avatar_default;
            background = R.drawable.right_menu_bg;
        }

        //头像
        Glide.with(activity).load(avatar)
                .override(64, 64)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(new FishDrawable(activity))
                .error(R.drawable.img_load_failed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(navAvatar);
        // Blurs the image with radius 25 and sampling 1. A custom target is needed because nav is
        // a LinearLayout, not an ImageView. The failure and clear callbacks are empty, so the
        // previous background stays in place.
        Glide.with(activity).load(background)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1)))
                .placeholder(new FishDrawable(activity))
                .error(R.drawable.img_load_failed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomViewTarget<LinearLayout, Drawable>(nav) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        nav.setBackground(resource);
                    }
                });
        //用户名
        if (userName instanceof String) {
            navUserName.setText((String) userName);
        } else if (userName instanceof Spannable) {
            navUserName.setText((Spannable) userName);
        }

        // When signed out, roleNames is still the empty list, so the old badges are removed and
        // none are added.
        initRoles(roleNames, navRoles);
    }

    /**
     * 初始化角色
     */
    private void initRoles(List<String> roleNames, LinearLayout roleLayout) {
        // One listener is shared by all badges. The JavaScript call takes no argument, so it
        // cannot tell which role was tapped.
        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.navigationExecJs("javascript:showNavigationRoleClick()");
            }
        };

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        //左、上、右、下
        params.setMargins(Utils.dp2px(10), 0, 0, 0);

        int color = Color.WHITE;

        // Removing the old badges stops repeated init(User) calls from piling them up.
        roleLayout.removeAllViews();

        int index = 0;
        for (String roleName : roleNames) {
            TextView textView = new TextView(activity);
            textView.setPadding(Utils.dp2px(5), 0, Utils.dp2px(5), 0);
            // The first badge keeps its default layout params and sits flush left. With three
            // roles, the left margins are 0, 10dp and 10dp.
            if (index != 0) {
                textView.setLayoutParams(params);
            }
            textView.setBackgroundResource(R.drawable.side_nav_role_bg_);
            textView.setTextColor(color);
            // A single-argument setTextSize is in scaled pixels, so the text follows the user's
            // font scale.
            textView.setTextSize(12);
            textView.setText(roleName);
            textView.setOnClickListener(clickListener);
            roleLayout.addView(textView);
            index++;
        }
    }
}
