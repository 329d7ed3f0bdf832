/*
 * Shows the user's own questions in a pull-to-refresh swipe-menu list next to a list of online
 * doctors, and opens the ask screen. initViews builds the views and lists, puts stored
 * question_detail rows at the front of questionList, then requests the first server page with uuid
 * and, when logged in, uid. Response listeners call back into parseQuestions, parseDoctors and
 * hideLoading. onListScroll asks for the next page while the last page had at least 15 rows, with
 * page and loading tracking progress. A receiver registered in createContentView resets paging and
 * reloads on the ACTION_ASK_QUESTION broadcast, and the listener classes use the package-visible
 * fields directly.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.PDApplication;
import com.android.volley.RequestQueue;
import com.lidroid.xutils.DbUtils;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.doctors.activity.DoctorConsultationRoomActivity;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.questions.activity.AskDoctorActivity;
import com.quarenex.perfectdoc.questions.adapter.MyQuestionAdapter;
import com.quarenex.perfectdoc.questions.adapter.QuestionAdapter;
import com.quarenex.perfectdoc.questions.model.DoctorInfo;
import com.quarenex.perfectdoc.questions.model.QuestionDetail;
import com.quarenex.perfectdoc.questions.model.QuestionInfo;
import com.quarenex.perfectdoc.ui.PagedListFragment;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyQuestionFragment extends PagedListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created in initViews. DoctorListResponseListener also writes the doctor cache through it, so
     * it must exist before any doctor reply arrives.
     */
    DbUtils dbHelper;
    RelativeLayout allLayout;
    LinearLayout promptLayout;
    //显示图标的
    private ImageView deleteIcon;
    //显示不同的提问；
    PullToRefreshSwipeMenuListView refreshList;
    UserManager userAccount;
    int deletePosition;
    //空布局部分论述
    ScrollView emptyView;
    TextView emptyPrompt;
    //空布局中的提问按钮
    private Button emptyButton;
    //下面常驻的按钮；
    LinearLayout bottomLayout;
    private Button askButton;
    Intent intent;

    private ListView doctorListView;
    private QuestionAdapter doctorAdapter;
    private List<DoctorInfo> doctors;

    private final String cacheKeyQuestions = "qustionList_";
    private final String cacheKeyDoctors = "doctorList";

    //区分加载更多的页面数
    int page = 1;
    //判断此时是否在加载更多；
    boolean loading = true;
    boolean refreshing = false;

    MyQuestionAdapter questionAdapter;
    //把原来存在的问题放到一个数组里面然后往外拿；
    private List<QuestionDetail> questionDetails;
    List<QuestionInfo> newQuestions;
    /**
     * Holds only the rows of the latest server page, and onListScroll reads its size to judge
     * whether another page may exist. It starts empty, so before any reply it counts as a short
     * page.
     */
    private List<QuestionInfo> pageQuestions;
    /**
     * Backs questionAdapter. The code adds to this same list, with stored rows at the front and
     * server pages at the end, then calls notifyDataSetChanged instead of replacing it.
     */
    List<QuestionInfo> questionList;
    private SwipeMenuCreator menuCreator;
    private int state;

    /**
     * Registered in createContentView and unregistered in onDestroy(); the two must stay paired.
     */
    private BroadcastReceiver loginReceiver = new MyQuestionReceiver(this);

    public MyQuestionFragment() {
        super();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().registerReceiver(loginReceiver, new IntentFilter(IntentActions.ACTION_ASK_QUESTION));
        rootView = inflater.inflate(R.layout.fragment_tab_question_my_question_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        userAccount = UserManager.getInstance(getActivity());
        questionDetails = new ArrayList<>();
        newQuestions = new ArrayList<>();
        pageQuestions = new ArrayList<>();
        questionList = new ArrayList<>();
        dbHelper = DbUtils.create(getActivity());
        emptyView = (ScrollView) rootView.findViewById(R.id.activity_fragment_tab_question_empty);
        emptyPrompt = (TextView) rootView.findViewById(R.id.activity_fragment_tab_question_empty_tv_prompt);
        emptyPrompt.setVisibility(View.GONE);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.activity_fragment_tab_question_ll_bottom);
        doctors = new ArrayList<>();
        emptyButton = (Button) rootView.findViewById(R.id.activity_fragment_tab_question_empty_btn_send);
        doctorListView = (ListView) rootView.findViewById(R.id.activity_fragment_tab_question_lv_content);
        doctorAdapter = new QuestionAdapter(getActivity(), doctors);
        doctorListView.setAdapter(doctorAdapter);
        // The doctor list has no rows yet, so this first pass sets its height to 0; parseDoctors
        // measures again once rows exist.
        adjustListHeight(doctorListView);
        doctorListView.setOnItemClickListener(this);
        emptyButton.setOnClickListener(this);

        allLayout = (RelativeLayout) rootView.findViewById(R.id.activity_fragment_tab_my_question_rl_all);
        promptLayout = (LinearLayout) rootView.findViewById(R.id.activity_fragment_tab_my_question_ll_prompt);
        deleteIcon = (ImageView) rootView.findViewById(R.id.activity_fragment_tab_question_iv_delete);
        refreshList = (PullToRefreshSwipeMenuListView) rootView.findViewById(R.id.activity_fragment_tab_question_my_question_lv);
        askButton = (Button) rootView.findViewById(R.id.activity_fragment_tab_question_btn_send);
        askButton.setOnClickListener(this);
        questionAdapter = new MyQuestionAdapter(getActivity(), questionList);
        refreshList.setAdapter(questionAdapter);
        refreshList.getRefreshableView().setDividerHeight(getActivity().getResources()
                .getDimensionPixelSize(R.dimen.main_tab_btn_margin));
        setupListView(refreshList.getRefreshableView());


        // Needs dbHelper and questionAdapter from above. Stored rows go to the front of
        // questionList before parseQuestions appends any server page.
        loadQuestionsFromDb();
        //判断登不登录从而确认不同的问题；
        if (userAccount.isLoggedIn()) {
            loadUserQuestions(true);
        } else {
            loadUserQuestions(false);
        }
        refreshList.setOnRefreshListener(new PullRefreshListener(this));
        menuCreator = new CreateMenuItemListener(this);
        refreshList.getRefreshableView().setMenuCreator(menuCreator);
        refreshList.getRefreshableView().setOnMenuItemClickListener(new MenuItemClickListener(this));
        refreshList.setOnItemClickListener(new ItemClickListener(this));
    }

    final void loadQuestionsFromDb() {
        try {
            // Only the scratch lists are reset. questionList keeps its rows, and the stored ones
            // are inserted ahead of them.
            questionDetails = new ArrayList<>();
            newQuestions = new ArrayList<>();
            //标志未置位时，把数据库中 type=1 的问题改为 type=2；
            if (!IntentActions.registered) {
                // This runs before findAll, so the rows read already carry the new type.
                dbHelper.execNonQuery("update question_detail set type=2 where type=1");
            }
            questionDetails = dbHelper.findAll(QuestionDetail.class);
            // An empty ArrayList prints as "[]", so a null or empty result returns here without
            // touching questionList or the adapter. The size check below is then true for every
            // result that reaches it.
            if (questionDetails == null || "[]".equals(questionDetails.toString())) {
                return;
            } else if (questionDetails.size() != 0) {
                // Copies eleven stored fields. Server-only fields such as diseaseName, postCount,
                // isRead and memberId stay null.
                for (int i = 0; i < questionDetails.size(); i++) {
                    QuestionInfo questionInfo = new QuestionInfo();
                    questionInfo.setType(questionDetails.get(i).getType());
                    questionInfo.setDateline(questionDetails.get(i).getDateline());
                    questionInfo.setSubject(questionDetails.get(i).getSubject());
                    questionInfo.setQuestionId(questionDetails.get(i).getQuestionId());
                    questionInfo.setContent(questionDetails.get(i).getContent());
                    questionInfo.setKindId(questionDetails.get(i).getKindId());
                    questionInfo.setDepartment(questionDetails.get(i).getDepartment());
                    questionInfo.setImagePath(questionDetails.get(i).getImagePath());
                    questionInfo.setDoctorId(questionDetails.get(i).getDoctorId());
                    questionInfo.setSex(questionDetails.get(i).getSex());
                    questionInfo.setAge(questionDetails.get(i).getAge());
                    newQuestions.add(questionInfo);
                }
            }
            // For example, questionList [A, B] and stored rows [X, Y] give [X, Y, A, B].
            questionList.addAll(0, newQuestions);
            questionAdapter.notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    void deleteQuestion(final String threadId) {
        RequestQueue queue = PDApplication.requestQueue;
        showLoading();
        Map<String, String> params = new HashMap<>();
        // The owner is sent as uid when logged in and as uuid otherwise, never both, unlike
        // loadUserQuestions, which always sends uuid.
        if (userAccount.isLoggedIn()) {
            params.put("uid", userAccount.getUid());
        } else {
            params.put("uuid", userAccount.getUuid());
        }
        params.put("tid", threadId);
        // The signed URL carries the parameters, and both listeners hold this fragment so they can
        // act on the result.
        ApiJsonRequest request = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.QUESTION_DELETE_URL, params), new DeleteResponseListener(this), new DeleteErrorListener(this));
        queue.add(request);
    }

    void loadUserQuestions(boolean isOnline) {
        // The loading view is shown only when no question rows are listed yet, so a refresh or
        // next page over existing rows shows none.
        if (questionList.size() == 0) {
            showLoading();
        }
        RequestQueue queue = PDApplication.requestQueue;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Concatenating with "" turns a null uuid or uid into the text "null" instead of failing.
        params.put("uuid", userAccount.getUuid() + "");
        if (isOnline) {
            params.put("uid", userAccount.getUid() + "");
        }
        ApiJsonRequest request = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.QUESTION_USER_LIST_URL, params), new QuestionListResponseListener(this), new QuestionListErrorListener(this));
        queue.add(request);
    }

    void parseQuestions(JSONArray jsonArray) {
        // Replaced for each reply so that onListScroll sees only this page's size.
        pageQuestions = new ArrayList<>();
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            QuestionInfo questionInfo = new QuestionInfo();
            // optString gives "" and optInt gives 0 for a missing key, so the fields set here are
            // not null when keys are absent.
            questionInfo.setDateline(jsonObject.optInt("dateline"));
            questionInfo.setDiseaseName(jsonObject.optString("jibing_text"));
            questionInfo.setDiseaseId(jsonObject.optString("jid"));
            questionInfo.setDepartment(jsonObject.optString("keshi_text"));
            questionInfo.setKindId(jsonObject.optString("kid"));
            questionInfo.setLastPostDoctor(jsonObject.optString("lastpost_doctor"));
            questionInfo.setPostCount(jsonObject.optString("postnum"));
            questionInfo.setSubject(jsonObject.optString("subject"));
            questionInfo.setThreadId(jsonObject.optString("tid"));
            questionInfo.setMemberId(jsonObject.optString("mid"));
            questionInfo.setIsRead(jsonObject.optString("isread"));
            // Type 0 marks rows from the server, while stored rows keep the type read from
            // question_detail.
            questionInfo.setType(0);
            pageQuestions.add(questionInfo);
        }
        // Appended after the stored rows and any earlier pages.
        questionList.addAll(pageQuestions);
        questionAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator, whether this page came from a pull or from
        // scrolling.
        refreshList.onRefreshComplete();
    }

    //加载医生的时候没有离线状态的加载；
    final void loadOnlineDoctors() {
        // The loading view is shown only when no doctors are listed yet.
        if (doctors.size() == 0) {
            showLoading();
        }
        // No extra parameters are signed; DoctorListResponseListener parses and caches the reply.
        PDApplication.requestQueue.add(new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.DOCTOR_ONLINE_URL, null), new DoctorListResponseListener(this), new DoctorListErrorListener(this)));
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(loginReceiver);
        super.onDestroy();

    }

    void parseDoctors(JSONArray array) {
        // A fresh list and adapter replace the old ones, so onItemClick reads the same list that
        // the adapter shows.
        doctors = new ArrayList<>();
        for (int i = 0, len = array.length(); i < len; i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            DoctorInfo doctorInfo = new DoctorInfo();
            // No key here sets isAuth, so it stays 0 and onItemClick passes 0 as isauth.
            doctorInfo.setAskNum(jsonObject.optInt("asknum"));
            doctorInfo.setAvatar(jsonObject.optString("avatar"));
            doctorInfo.setDoctorId(jsonObject.optString("doctor_id"));
            doctorInfo.setGood(jsonObject.optString("good"));
            doctorInfo.setHospital(jsonObject.optString("hospital"));
            doctorInfo.setDepartment(jsonObject.optString("keshi_text"));
            doctorInfo.setLastPost(jsonObject.optString("lastpost"));
            doctorInfo.setLastVisit(jsonObject.optString("lastvisit"));
            doctorInfo.setProfile(jsonObject.optString("profile"));
            doctorInfo.setRealName(jsonObject.optString("realname"));
            doctorInfo.setTitle(jsonObject.optString("title"));
            doctorInfo.setUserName(jsonObject.optString("username"));
            doctorInfo.setUserPy(jsonObject.optString("userpy"));
            doctors.add(doctorInfo);
        }
        doctorAdapter = new QuestionAdapter(getActivity(), doctors);
        doctorListView.setAdapter(doctorAdapter);
        // The list height is set explicitly, so it must be recomputed whenever the rows change.
        adjustListHeight(doctorListView);
    }

    @Override
    public void onListScroll(AbsListView view, int scrollState, int lastVisibleIndex) {
        // Fires only when the last visible position reaches the number of loaded items and no
        // request is pending, e.g. position 15 with 15 loaded. loading is set first so the
        // following scroll callbacks don't send a second request.
        if (lastVisibleIndex >= questionList.size() && loading == false) {
            loading = true;
            // A page under 15 rows counts as the last one. For example, with 9 rows the footer is
            // hidden and loading stays true, so later scrolls send nothing.
            if (pageQuestions.size() < 15) {
                hideFooter();
            } else {
                showFooter();
                // Incremented before the request, so after page 1 the next call asks for page 2.
                page++;
                loadUserQuestions(userAccount.isLoggedIn());
            }
        }
    }

    /**
     * 根据各子项的高度计算并设置ListView的总高度；
     */
    private void adjustListHeight(ListView listView) {
        // The cast requires the doctor list's QuestionAdapter; any other adapter throws
        // ClassCastException.
        QuestionAdapter mAdapter = (QuestionAdapter) listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
            View listItem = mAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // without regard to the list width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: rows of 100, 120 and 100 px with 2 px dividers give 320 + 2 * 2 = 324 px.
        // An empty list has no divider, so its height is 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
        listView.setLayoutParams(params);
    }

    int dpToPx(int dp) {
        // For example, at a density of 2.0, 8 dp gives 16 px; the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // Both ask buttons open AskDoctorActivity, and any other id is ignored.
        switch (v.getId()) {
            case R.id.activity_fragment_tab_question_empty_btn_send:
                intent = new Intent(getActivity(), AskDoctorActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.activity_fragment_tab_question_btn_send:
                intent = new Intent(getActivity(), AskDoctorActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the doctor list is handled here; the question list uses ItemClickListener instead.
        switch (parent.getId()) {
            case R.id.activity_fragment_tab_question_lv_content:
                // Positions past the end of doctors are ignored.
                if (position < doctors.size()) {
                    Intent intent = new Intent(getActivity(), DoctorConsultationRoomActivity.class);
                    intent.putExtra("doctor_id", doctors.get(position).getDoctorId());
                    intent.putExtra("doctor_name", doctors.get(position).getRealName());
                    intent.putExtra("title", doctors.get(position).getTitle());
                    // department travels as "class" and lastVisit as "time", so the receiving
                    // activity must read these keys.
                    intent.putExtra("class", doctors.get(position).getDepartment());
                    intent.putExtra("hospital", doctors.get(position).getHospital());
                    intent.putExtra("avatar", doctors.get(position).getAvatar());
                    intent.putExtra("good", doctors.get(position).getGood());
                    intent.putExtra("time", doctors.get(position).getLastVisit());
                    intent.putExtra("isauth", doctors.get(position).getIsAuth());
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
