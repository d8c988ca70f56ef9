package com.jrummyapps.android.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.core.widget.EdgeEffectCompat;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lib.core.base.res.Ids;
import lib.core.base.res.Layouts;
import lib.common.android.theme.ImageRequestManager;
import lib.core.android.util.ReflectionUtils;
import lib.core.base.theme.view.TabColorizer;
import lib.core.base.theme.view.ViewUtils;
import lib.core.base.util.ColorUtils;
import lib.core.android.util.ScreenUtils;

import com.jrummyapps.android.radiant.activity.RadiantAppCompatActivity;
import com.jrummyapps.android.widget.tbv.TabBarView;
import com.jrummyapps.android.widget.tbv.TabView;

/**
 * An activity that uses a {@link ViewPager} with a tab bar to display {@link Fragment}s.
 */
public abstract class RadiantTabActivity extends RadiantAppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TabBarView tabBarView;
    private TabColorizer colorizer;

    /**
     * Get the tab views of the tab bar
     *
     * @return the tab views
     */
    public TabView[] getTabViews() {
        // The length comes from getTitleResIds(), so the titles define the tab count.
        // getTabCount() is re-evaluated on every pass of the loop.
        final TabView[] tabViews = new TabView[getTabCount()];
        for (int i = 0; i < getTabCount(); i++) {
            tabViews[i] = tabBarView.getTabView(i);
        }
        return tabViews;
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        updateColors(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    protected void updateColors(int position, float positionOffset) {
        // blend the colors of the current tab and the next one
        final int endPosition = (position < (getTabCount() - 1) && positionOffset != 0.0f) ? position + 1 : position;
        final int baseColor = ColorUtils.blend(positionOffset, getTabBaseColor(position), getTabBaseColor(endPosition));
        final int stripColor = ColorUtils.blend(positionOffset, getTabStripColor(position), getTabStripColor(endPosition));
        final int secondaryColor = ColorUtils.darken(baseColor, 0.85f);

        tabBarView.setStripColor(stripColor);

        colorizer.setPrimary(baseColor);
        colorizer.setSecondary(secondaryColor);

        ImageRequestManager config = getConfig();
        // The edge color is changed only in the dark theme. Otherwise the colorizer keeps its
        // previous edge color.
        if (config.getThemeMode() == ImageRequestManager.ThemeMode.DARK) {
            if (position == 0 && !ImageRequestManager.isTooLight(config.getAccentColor(), 0.75)) {
                colorizer.setEdgeColor(Color.BLACK);
            } else {
                colorizer.setEdgeColor(baseColor);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public int getThemeStyleRes() {
        return getConfig().getTabThemeResId();
    }

    protected abstract int getTabBaseColor(int position);

    protected abstract int getTabStripColor(int position);

    /**
     * Select a tab
     *
     * @param position the position of the tab
     */
    protected void selectTab(int position) {
        boolean tintTabs = !ColorUtils.isDark(getTabBaseColor(viewPager.getCurrentItem()), 0.75);
        TabView[] tabViews = getTabViews();
        for (TabView view : tabViews) {
            if (tintTabs) {
                // Light base colors put a fixed grey on every tab. Dark ones restore each tab's
                // default.
                view.setColor(0xFF616161);
            } else {
                view.reset();
            }
            // Unselected tabs are dimmed to 204 of 255, about 80% opacity. The selected tab below
            // gets full opacity and its strip color. position must be below getTabCount().
            view.setAlpha(204);
        }
        tabViews[position].setColor(getTabStripColor(position));
        tabViews[position].setAlpha(255);
    }

    @LayoutRes
    protected int getLayoutId() {
        return Layouts.tab_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        colorizer = new TabColorizer(this);
        viewPager = findViewById(Ids.view_pager);
        // Uses the platform FragmentManager, matching the android.app.Fragment returned by
        // createFragment.
        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getFragmentManager());

        final View toolbar = getLayoutInflater().inflate(Layouts.tab_toolbar, null);
        tabBarView = toolbar.findViewById(Ids.tab_bar_view);

        // Assumes the theme supplies an action bar; a null here throws.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(toolbar);

        viewPager.setPageMargin(ScreenUtils.dpToPx(3f));
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every tab's fragment alive while swiping.
        viewPager.setOffscreenPageLimit(getTabCount());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewUtils.setOverscrollColor(viewPager, getConfig().getAccentColor());
        }

        tabBarView.setStripHeight(ScreenUtils.dpToPx(4f));
        tabBarView.setStripColor(getTabStripColor(0));
        tabBarView.setOnPageChangeListener(this);
        tabBarView.setViewPager(viewPager);

        // Apply the initial selection highlight once the tab bar is bound to the pager.
        selectTab(viewPager.getCurrentItem());
        updateEdgeEffects();
    }

    protected void updateEdgeEffects() {
        // From API 23 the left edge is always recolored. Below that it is recolored only when the
        // accent differs from the first tab's base color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || getConfig().getAccentColor() != getTabBaseColor(0)) {
            try {
                // Reads ViewPager's private edge fields by reflection. Any failure is ignored and
                // the edge keeps its default color.
                final EdgeEffectCompat mEdgeLeft = (EdgeEffectCompat) ReflectionUtils.getField(viewPager, "mLeftEdge");
                final EdgeEffect edge = (EdgeEffect) ReflectionUtils.getField(mEdgeLeft, "mEdgeEffect");
                ViewUtils.setEdgeColor(edge, getTabBaseColor(0));
            } catch (Exception ignored) {
            }
        }
        // The right edge takes the last tab's base color, but only when the accent differs from
        // it.
        if (getConfig().getAccentColor() != getTabBaseColor(getTabCount() - 1)) {
            try {
                final EdgeEffectCompat mEdgeRight = (EdgeEffectCompat) ReflectionUtils.getField(viewPager, "mRightEdge");
                final EdgeEffect edge = (EdgeEffect) ReflectionUtils.getField(mEdgeRight, "mEdgeEffect");
                ViewUtils.setEdgeColor(edge, getTabBaseColor(getTabCount() - 1));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Get the id of the title resource for each tab
     */
    protected abstract int[] getTitleResIds();

    /**
     * Get the title resource id for the given position
     *
     * @param position the position of the title
     * @return the resource id of the title
     */
    public int getTabTitleResId(int position) {
        return getTitleResIds()[position];
    }

    /**
     * The colors to apply to the tab bar view for each page in the {@code ViewPager}.
     * <p></p>
     * The length of the array must be at least the same size as the number of items in the adapter.
     */
    protected abstract int[] getTabColors();

    /**
     * The icon resource for each tab, or null for tabs with titles only.
     */
    protected int[] getTabIcons() {
        return null;
    }

    /**
     * Get the color to apply to the {@code TabBarView} for the given tab
     *
     * @param position the position of the tab
     * @return the color of the tab at the given position
     */
    public int getTabColor(int position) {
        // Throws ArrayIndexOutOfBoundsException if getTabColors() is shorter than getTabCount().
        return getTabColors()[position];
    }

    /**
     * Return the number of tabs
     */
    public int getTabCount() {
        return getTitleResIds().length;
    }

    /**
     * Create a new {@link Fragment} for the tab at the given position
     *
     * @param position the position of the tab in the {@code ViewPager}.
     * @return a {@code Fragment}
     */
    protected abstract Fragment createFragment(int position);

    protected class TabPagerAdapter extends FragmentPagerAdapter implements TabBarView.IndicatorColorProvider,
        TabBarView.IconProvider {

        protected TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getIndicatorColor(int position) {
            return getTabColor(position);
        }

        @Override
        public int getPageIconResId(int position) {
            return getTabIcons() == null ? 0 : getTabIcons()[position];
        }

        @Override
        public int getCount() {
            return getTabCount();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so return a new instance each time.
            return createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(getTabTitleResId(position));
        }

    }

}
