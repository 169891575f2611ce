/*
 * Builds a bottom navigation bar. It inflates a layout that holds a TabLayout and fills it with
 * five tabs, each a custom view showing an icon and a label. It mirrors TabLayout's selection onto
 * the selected state of those icon and label views. A select or reselect passes the tab's position
 * to the listener set through setOnTabClickListener. Once built, no tab looks selected, and
 * callers can disable single tabs by position.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvonia.pro.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 自定义Tab
 */
public class NavigationView extends RelativeLayout{
    /**
     * Holds the TabLayout from the inflated layout; every public method addresses tabs by their
     * position in it.
     */
    private TabLayout tabLayout;
    /**
     * Stays null until setOnTabClickListener is called, and selection events that arrive before
     * then are not passed on.
     */
    private OnTabClickListener onTabClickListener;

    public NavigationView(Context context) {
        this(context,null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends up here, so the tabs exist however the view is created.
        initView(context);
    }

    /**
     * Both arguments are resource ids, one for a drawable and one for a string. The item is
     * inflated without a parent, so the layout_ attributes on the item layout's root are not
     * applied.
     */
    private View createTabView(int icon,int label) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.navigation_tab_view, null);
        ImageView iconIv = tabView.findViewById(R.id.iv_icon);
        TextView labelTv = tabView.findViewById(R.id.tv_label);
        iconIv.setImageResource(icon);
        labelTv.setText(label);
        return tabView;
    }

    private void initView(Context context){
        // Inflating with this as the root attaches the layout to this view, and the call returns
        // this view itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.navigation_view,this);
        tabLayout = contentView.findViewById(R.id.tab_layout);

        // The listener is added before the tabs, so it also sees the automatic selection TabLayout
        // makes when the first tab is added. No click listener is set yet at that point, so
        // nothing is reported.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.iv_icon).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_label).setSelected(true);
                if(onTabClickListener != null){
                    onTabClickListener.onTabClick(tab.getPosition());
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.iv_icon).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_label).setSelected(true);
                if(onTabClickListener != null){
                    onTabClickListener.onTabClick(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only the highlight is cleared; the listener hears only about the tab that gains
                // selection.
                tab.getCustomView().findViewById(R.id.iv_icon).setSelected(false);
                tab.getCustomView().findViewById(R.id.tv_label).setSelected(false);
            }
        });

        // The two arrays are parallel: icon i pairs with label i, and this order fixes positions 0
        // to 4 as reported to the listener.
        addTabs(
                new int[]{
                        R.drawable.ic_tab_doodle_selector,
                        R.drawable.ic_tab_classify_selector,
                        R.drawable.ic_tab_music_selector,
                        R.drawable.ic_tab_mine_selector,
                        R.drawable.ic_tab_free_selector},
                new int[]{
                        R.string.tab_label_doodle,
                        R.string.tab_label_classify,
                        R.string.tab_label_doodle_story,
                        R.string.tab_label_mine,
                        R.string.tab_label_free});

        // Removes the highlight that the first tab got from the automatic selection. TabLayout's
        // own selected tab does not change.
        deselectAllTabs();
    }

    /**
     * The loop runs over the icons, so labels must be at least as long or an
     * ArrayIndexOutOfBoundsException follows.
     */
    private void addTabs(int[] icons,int[] labels){
        for(int i=0;i<icons.length;i++){
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(createTabView(icons[i],labels[i]));
            tabLayout.addTab(tab);
        }
    }

    /**
     * Child 0 of the TabLayout is the strip holding one view per tab, and disabling that view
     * stops its taps. The icon and label are disabled too, so their state drawables can show it.
     * An out-of-range position gives a null child and a NullPointerException.
     */
    public void setTabEnabled(int position,boolean enabled){
        ((LinearLayout)(tabLayout.getChildAt(0))).getChildAt(position).setEnabled(enabled);
        View view = tabLayout.getTabAt(position).getCustomView();
        view.findViewById(R.id.iv_icon).setEnabled(enabled);
        view.findViewById(R.id.tv_label).setEnabled(enabled);
    }

    /**
     * Changes only how the tabs look; TabLayout keeps its current selected tab.
     */
    public void deselectAllTabs(){
        for(int i=0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.getCustomView().findViewById(R.id.iv_icon).setSelected(false);
            tab.getCustomView().findViewById(R.id.tv_label).setSelected(false);
        }
    }

    /**
     * Passing null stops the forwarding.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Positions start at 0 and follow the order in which addTabs added the tabs.
     */
    public interface OnTabClickListener{
        void onTabClick(int position);
    }
}
