/*
 * Starts a pull-to-refresh by setting refreshing and rewinding to page 1 before requesting, so
 * showDoctors replaces the list and the new first page is cached.
 */
package com.quarenex.perfectdoc.doctors.online;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OnlineDoctorRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final OnlineDoctorFragment fragment;

    OnlineDoctorRefreshListener(OnlineDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshing = true;
        fragment.page = 1;
        fragment.loadDoctors();
    }
}
