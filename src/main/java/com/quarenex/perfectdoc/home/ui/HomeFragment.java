/*
 * Builds the home tab and fills its list from the experience-list request. createContentView
 * creates the list and adapter around one ArrayList and only then sends the request.
 * ExperienceListListener passes the reply's data array to showExperiences, which refills that list
 * and notifies the adapter. ExperienceListErrorListener reports failures. Item clicks index into
 * the same list to build the page URL, so showExperiences and onItemClick rely on
 * createContentView having run first.
 */
package com.quarenex.perfectdoc.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.home.activity.SearchExperienceActivity;
import com.quarenex.perfectdoc.home.adapter.DoctorExperienceAdapter;
import com.quarenex.perfectdoc.home.model.ExperienceInfo;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.BaseFragment;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MainActivity's first tab: a search entry and the list of doctors' experiences. A row opens the
 * experience's page; the adapter's avatar opens the doctor's consultation room.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The same ArrayList is handed to the adapter, and showExperiences refills it in place. The
     * adapter is then told through notifyDataSetChanged.
     */
    private List<ExperienceInfo> experiences;
    private DoctorExperienceAdapter adapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        rootView.findViewById(R.id.fragment_home_search).setOnClickListener(this);
        ListView listView = (ListView) rootView.findViewById(R.id.fragment_home_list);
        experiences = new ArrayList<ExperienceInfo>();
        adapter = new DoctorExperienceAdapter(getActivity(), experiences);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The request is sent last because its callbacks write to experiences and adapter, which
        // must already exist.
        loadExperiences();
        return rootView;
    }

    private void loadExperiences() {
        RequestQueue queue = PDApplication.requestQueue;
        showLoading();
        // Both listeners call back into this fragment, and either one hides the loading view that
        // showLoading opened.
        queue.add(new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.EXPERIENCE_LIST_URL, null),
                new ExperienceListListener(this), new ExperienceListErrorListener(this)));
    }

    /**
     * Replaces the rows with the given array. tid is kept as the row id; dateline (Unix seconds)
     * is stored as a date.
     */
    void showExperiences(JSONArray array) {
        // Clearing first makes a reload replace the rows rather than append to them. An empty
        // array leaves an empty list.
        experiences.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject row = array.optJSONObject(i);
            ExperienceInfo experience = new ExperienceInfo();
            // The opt getters fill missing keys with 0 or "". For example, a row without tid gets
            // id 0, and one without dateline is formatted from 0.
            experience.setId(row.optInt("tid"));
            experience.setDoctorId(row.optString("doctor_id"));
            experience.setDoctorName(row.optString("doctor_name"));
            experience.setTitle(row.optString("title"));
            experience.setDateline(DateFormatter.formatDate(row.optLong("dateline")));
            experience.setAvatar(row.optString("avatar"));
            experience.setContent(row.optString("content"));
            experiences.add(experience);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_home_search) {
            startActivity(new Intent(getActivity(), SearchExperienceActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // A row with tid 42, viewed by a user with uid 7, opens EXPERIENCE_INDEX_URL?tid=42&uid=7.
        // A guest with no stored uid sends "uid=" with no value. The position indexes experiences
        // directly.
        intent.putExtra("url", Urls.EXPERIENCE_INDEX_URL + "?tid=" + experiences.get(position).getId()
                + "&uid=" + UserManager.getInstance(getActivity()).getUid());
        startActivity(intent);
    }
}
