/*
 * Builds the background picker: a ViewPager with a color page and a picture page, joined to a
 * TabLayout whose tabs use custom icon-and-title views. newInstance stores the current color and
 * picture path as arguments. initView reads them back, creates the two pages, attaches the
 * adapter, then the tabs, then the selection listener, and finally starts the ad strip. The
 * selected state of each tab's icon and title is kept in step by hand in that listener, and a
 * billing event of type 3 closes the dialog.
 */
package com.zenvonia.pro.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseToolDialogFragment;
import com.zenvonia.pro.ui.fragment.BgColorFragment;
import com.zenvonia.pro.ui.fragment.BgPictureFragment;
import com.zenvonia.pro.weights.TopAdGroupFour;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsUtils;
import unnamed.BillingEvent;

public class BgDialogFragment extends BaseToolDialogFragment {
    @BindView(R.id.topAdGroup)
    public TopAdGroupFour topAdGroupFour;
    @BindView(R.id.tabLayout)
    public TabLayout tableLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Page order here is the tab order: index 0 is the color page and index 1 the picture page,
     * matching the two cases in getTabView.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Arguments go through a Bundle so they survive the fragment being recreated; initView reads
     * them back with the same keys.
     */
    public static BgDialogFragment newInstance(int bgColor, String bgPicturePath) {
        BgDialogFragment bgDialogFragment = new BgDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("bgColor", bgColor);
        bundle.putString("bgPicturePath", bgPicturePath);
        bgDialogFragment.setArguments(bundle);

        return bgDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bg;
    }

    @Override
    public void initView() {
        super.initView();
        int bgColor = getArguments().getInt("bgColor");
        String bgPicturePath = getArguments().getString("bgPicturePath");
        // A non-empty picture path gives the color page 0 instead of the stored color; with the
        // path null or empty it gets bgColor as passed.
        fragments.add(BgColorFragment.newInstance(!TextUtils.isEmpty(bgPicturePath) ? 0 : bgColor));
        fragments.add(BgPictureFragment.newInstance(bgPicturePath));

        // The child fragment manager is used because the pages live inside this dialog fragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        //将tabLayout和ViewPager进行关联，让tablayout和ViewPager联动
        tableLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager, so this loop must follow it. The adapter's
        // getCount() gives one tab per fragment.
        for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tableLayout.getTabAt(i);
            // getTabAt is non-null here because setupWithViewPager made one tab per adapter page.
            tab.setCustomView(tabPagerAdapter.getTabView(i));
            //把第一个tab设为选中状态
            if (i == 0) {
                // The first tab is already selected when the listener below is added, so
                // onTabSelected never runs for it and its views must be marked selected here.
                tab.getCustomView().findViewById(R.id.tabTable).setSelected(true);
                tab.getCustomView().findViewById(R.id.tvTitle).setSelected(true);
            }
        }
        //给Tab设置切换监听
        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The analytics label is the tab position as text, "0" or "1".
                AnalyticsUtils.logEventWithLabel(getContext(), "doodle_bg_tab", "" + tab.getPosition());
                tab.getCustomView().findViewById(R.id.tabTable).setSelected(true);
                tab.getCustomView().findViewById(R.id.tvTitle).setSelected(true);
                //更换viewpager内容
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //设置未选中Tab的字体颜色
                tab.getCustomView().findViewById(R.id.tabTable).setSelected(false);
                tab.getCustomView().findViewById(R.id.tvTitle).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        topAdGroupFour.loadAds();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(BillingEvent billingEvent) {
        super.messageEvent(billingEvent);
        // The base handling runs first; only type 3 also closes this dialog, and other types leave
        // it open.
        if (billingEvent.type == 3) dismiss();
    }

    /**
     * tab适配器
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only delegates to the superclass. FragmentPagerAdapter detaches rather than removes
            // the page, and getItem keeps returning the same instance from the list.
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances rather than new ones, so a page's state lives in the
            // object created in initView.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Inflated with no parent, so the layout's root params are not applied. A position other
         * than 0 or 1 keeps whatever icon and text item_bg_tab declares.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bg_tab, null);
            ImageView tabIcon = view.findViewById(R.id.tabTable);
            TextView bottomText = view.findViewById(R.id.tvTitle);
            switch (position) {
                case 0:
                    tabIcon.setImageResource(R.drawable.all_bg);
                    bottomText.setText(R.string.bg_color);
                    break;
                case 1:
                    tabIcon.setImageResource(R.drawable.bg_background);
                    bottomText.setText(R.string.bg_picture);
                    break;
            }
            return view;
        }
    }
}
