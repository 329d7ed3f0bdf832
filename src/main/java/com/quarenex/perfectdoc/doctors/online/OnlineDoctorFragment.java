/*
 * Shows the paged list of online doctors with pull-to-refresh and loads further pages when the
 * user scrolls to the end. loadDoctors requests the current page; the list or error listener then
 * calls showDoctors, which parses one page and appends it to doctors, the list the adapter draws.
 * page, loadingMore, refreshing and the cache are package fields shared with those listeners and
 * the refresh listener. A tapped row opens the consultation room with that doctor's details.
 */
package com.quarenex.perfectdoc.doctors.online;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarenex.perfectdoc.PDApplication;
import com.android.volley.RequestQueue;
import com.lidroid.xutils.DbUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.doctors.activity.DoctorConsultationRoomActivity;
import com.quarenex.perfectdoc.doctors.adapter.OnlineDoctorAdapter;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.questions.model.DoctorInfo;
import com.quarenex.perfectdoc.ui.PagedListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineDoctorFragment extends PagedListFragment implements AdapterView.OnItemClickListener {

    PullToRefreshListView listView;
    DbUtils cache;
    /**
     * Every doctor loaded since the last refresh, in page order. The adapter is built over this
     * list object, so it is changed in place.
     */
    private List<DoctorInfo> doctors;
    private OnlineDoctorAdapter adapter;
    /**
     * Only the most recent page; its size decides whether another page exists.
     */
    private List<DoctorInfo> pageDoctors = new ArrayList<DoctorInfo>();
    private final String cacheKey = "onlineDoctor"; //缓存键

    /**
     * Starts true so onListScroll cannot request a page before the first response clears it. Until
     * a page arrives pageDoctors is empty, so a scroll after a failed first page asks for no more.
     */
    boolean loadingMore = true;
    private boolean initialized = true;
    /**
     * One-based number of the page last requested; onListScroll raises it before asking for the
     * next page.
     */
    int page = 1;
    boolean refreshing = false; //是否处于刷新状态

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_online_doctor_layout, container, false);
        this.cache = DbUtils.create(this.getActivity());

        listView = (PullToRefreshListView) rootView.findViewById(R.id.activity_fragment_tab_online_doctor_lv);
        doctors = new ArrayList<DoctorInfo>();
        adapter = new OnlineDoctorAdapter(getActivity(), doctors);
        listView.setAdapter(adapter);
        ListView lv = listView.getRefreshableView();
        int marginTop = getActivity().getResources().getDimensionPixelSize(R.dimen.tab_question_item_head_margin_top);
        lv.setDividerHeight(marginTop);
        listView.setOnRefreshListener(new OnlineDoctorRefreshListener(this));
        // loadingMore is still true here, so the onListScroll call below cannot ask for a second
        // page before the first response.
        loadDoctors();

        setupListView(lv);
        onListScroll(listView.getRefreshableView(), 0, doctors.size());
        listView.setOnItemClickListener(this);
        return rootView;
    }

    void loadDoctors() {
        RequestQueue queue = PDApplication.requestQueue;
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", "" + page);
        String url = UrlBuilder.buildSignedUrl(Urls.DOCTOR_ONLINE_URL, param);
        ApiJsonRequest listRequest = new ApiJsonRequest(url,
                new OnlineDoctorListListener(this),
                new OnlineDoctorErrorListener(this));

        // The full-screen loading indicator appears only while the list is empty; refreshes and
        // later pages of a filled list show none.
        if (0 == doctors.size()) {
            showLoading();
        }
        queue.add(listRequest);
    }

    @Override
    public void onListScroll(AbsListView view, int scrollState, int lastVisibleIndex) {
        // Treats the list as scrolled to its end once the last visible position reaches the
        // number of doctors loaded.
        if (lastVisibleIndex >= doctors.size()) {
            if (!loadingMore) {
                loadingMore = true;
                // A page of fewer than 15 doctors is taken as the last one: the footer hides and
                // loadingMore stays true until a later response clears it. Example: page 1 gave 15
                // rows, the last visible index is 15 and loadingMore is false, so page becomes 2
                // and is requested.
                if (pageDoctors.size() < 15) {
                    hideFooter();
                } else {
                    showFooter();
                    page++;
                    loadDoctors();
                }
            }
        }
    }

    void showDoctors(JSONArray json) {
        pageDoctors = new ArrayList<DoctorInfo>();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            JSONObject temp = json.optJSONObject(i);
            DoctorInfo doctorInfo = new DoctorInfo();
            doctorInfo.setAskNum(temp.optInt("asknum"));
            doctorInfo.setAvatar(temp.optString("avatar"));
            doctorInfo.setDoctorId(temp.optString("doctor_id"));
            doctorInfo.setGood(temp.optString("good"));
            doctorInfo.setHospital(temp.optString("hospital"));
            doctorInfo.setDepartment(temp.optString("keshi_text"));
            doctorInfo.setLastPost(temp.optString("lastpost"));
            doctorInfo.setLastVisit(temp.optString("lastvisit"));
            doctorInfo.setProfile(temp.optString("profile"));
            doctorInfo.setRealName(temp.optString("realname"));
            doctorInfo.setTitle(temp.optString("title"));
            doctorInfo.setUserName(temp.optString("username"));
            doctorInfo.setUserPy(temp.optString("userpy"));
            doctorInfo.setIsAuth(temp.optInt("isauth"));
            pageDoctors.add(doctorInfo);
        }

        // On a refresh the old rows are dropped only once the new page has arrived, so the list
        // stays filled while the request runs.
        if (refreshing) {
            doctors.clear();
            refreshing = false;
        }

        doctors.addAll(pageDoctors);
        Log.e("allDoctorList.size", "" + doctors.size());
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position runs one ahead of the doctors index (position 1 opens doctors.get(0)), and the
        // check keeps positions past the last doctor from indexing beyond the list.
        if (position - 1 < doctors.size()) {
            Intent intent = new Intent(getActivity(), DoctorConsultationRoomActivity.class);
            intent.putExtra("doctor_id", doctors.get(position - 1).getDoctorId());
            intent.putExtra("doctor_name", doctors.get(position - 1).getRealName());
            intent.putExtra("title", doctors.get(position - 1).getTitle());
            intent.putExtra("class", doctors.get(position - 1).getDepartment());
            intent.putExtra("hospital", doctors.get(position - 1).getHospital());
            intent.putExtra("avatar", doctors.get(position - 1).getAvatar());
            intent.putExtra("good", doctors.get(position - 1).getGood());
            intent.putExtra("time", doctors.get(position - 1).getLastVisit());
            intent.putExtra("isauth", doctors.get(position - 1).getIsAuth());
            getActivity().startActivity(intent);
        }
    }

}
