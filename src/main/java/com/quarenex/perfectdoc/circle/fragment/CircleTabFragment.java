/*
 * Builds a tab strip over a ViewPager with one CircleListFragment page per circle category. When
 * the view is created it first draws tabs from a category list cached in the local database, then
 * requests the current list. TabResponseListener rebuilds the tabs and the cache only when the
 * returned JSON text differs from the cached text. The database handle and the cached text are
 * package-private so that listener can reuse and compare them, which is why initTabsFromCache has
 * to run before loadCategories.
 */
package com.quarenex.perfectdoc.circle.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.cache.CacheEntry;
import com.quarenex.perfectdoc.circle.model.CircleType;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.BaseFragment;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleTabFragment extends BaseFragment {

    private final String cacheKey = "tab_circle_fragment_type";

    /**
     * List shared with the pager adapter; parseCategories clears and refills it in place before
     * each rebuild.
     */
    private List<CircleType> categories;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;

    public CircleTabFragment() {
        categories = new ArrayList<>();
    }

    /**
     * Set in initTabsFromCache and reused by TabResponseListener to write the refreshed category
     * list.
     */
    DbUtils database;
    /**
     * Raw JSON text of the cached categories, or null when nothing was cached. It decides whether
     * loadCategories shows the loading state and whether a response counts as a change.
     */
    String cachedTypes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_circle_layout, container, false);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabStrip.setTextColorResource(R.color.main_tab_text_color_selector);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setShouldExpand(true);
        // The cache is read first so tabs appear before the network answers and cachedTypes is set
        // before the response listener compares against it.
        initTabsFromCache();
        loadCategories();
        return rootView;
    }

    /**
     * Reads the entry stored under cacheKey and, when one exists, parses it into tabs. A database
     * or JSON failure is only logged.
     */
    private void initTabsFromCache() {
        try {
            database = DbUtils.create(PDApplication.appContext);
            CacheEntry cacheEntry = database.findById(CacheEntry.class, cacheKey);
            if (cacheEntry != null) {
                cachedTypes = cacheEntry.getValue();
                JSONArray cachedTypeArrays = new JSONArray(cachedTypes);
                parseCategories(cachedTypeArrays);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is created on each call so the pager and the tab strip pick up the current
     * list.
     */
    private void setupTabs(List<CircleType> types) {
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), types);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * A null array leaves the existing tabs untouched. Otherwise each element becomes a CircleType
     * with cid and name, and the tabs are rebuilt.
     */
    void parseCategories(JSONArray types) {
        if (types != null) {
            categories.clear();
            for (int i = 0; i < types.length(); i++) {
                JSONObject tmp = types.optJSONObject(i);
                CircleType type = new CircleType();
                type.setCid(tmp.optString("cid"));
                type.setName(tmp.optString("name"));
                categories.add(type);
            }
            setupTabs(categories);
        }
    }

    /**
     * Loading is shown only when no cached list exists, because cached tabs are already on screen;
     * the signed URL is built with null params.
     */
    public void loadCategories() {
        RequestQueue requestQueue = PDApplication.requestQueue;
        ApiJsonRequest request = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.CIRCLE_LIST_URL, null),
                new TabResponseListener(this), new TabErrorListener(this));
        if (cachedTypes == null) {
            showLoading();
        }
        requestQueue.add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Supplies one child page per category. FragmentPagerAdapter keeps the pages it has created,
     * so getItem runs only for a position that has no fragment yet.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<CircleType> categories;

        public CategoryPagerAdapter(FragmentManager fm, List<CircleType> subs) {
            super(fm);
            this.categories = subs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return categories != null ? categories.size() : 0;
        }

        @Override
        public Fragment getItem(int i) {
            CircleType type = categories.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("name", type.getName());
            bundle.putString("cid", type.getCid());
            // The bundle keys match those CircleListFragment reads from its arguments, e.g.
            // position 0 gets the first category's cid and name.
            return Fragment.instantiate(CircleTabFragment.this.getActivity(), CircleListFragment.class.getName(), bundle);
        }
    }

}
