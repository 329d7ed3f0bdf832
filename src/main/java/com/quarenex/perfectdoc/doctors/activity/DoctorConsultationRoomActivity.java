/*
 * Shows a doctor's consultation room: a header with the doctor's profile sits above two paged
 * lists, one of replies and one of evaluations, and both lists use that one header view. onCreate
 * reads the entry mode from the intent. Mode 0 takes the profile from extras, while mode 1 fetches
 * it with loadDoctorInfo. Both modes then call initViews before loadReplies. Paging comes from
 * onListScroll, which raises replyPage or evaluationPage and calls the matching load method,
 * guarded by the loading flags. Item taps open the question page in WebViewActivity, and a
 * broadcast handled by FinishReceiver closes the screen.
 */
package com.quarenex.perfectdoc.doctors.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.doctors.adapter.DoctorEvaluationAdapter;
import com.quarenex.perfectdoc.doctors.adapter.DoctorReplyAdapter;
import com.quarenex.perfectdoc.doctors.consultation.ConsultationItem;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.questions.activity.AskDoctorActivity;
import com.quarenex.perfectdoc.ui.PagedListActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.DateFormatter;
import com.quarenex.perfectdoc.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * 医生咨询室
 *
 */
public class DoctorConsultationRoomActivity extends PagedListActivity implements AdapterView.OnItemClickListener{
	
	// 0:默认进入该页面，1:通过搜有页面搜索进入该页面
	private int from;
	
	// 医生id
	private String doctorId;
	// 医生姓名
	private String doctorName;
	// 医生头衔
	private String title;
	// 医生所属科室
	private String className;
	// 医生所在医院名称
	private String hospital;
	// 医生头像
	private String avatar;
	// 好评率
	private String good;
	// 医生工作平台最近滞在的记录
	private String time;
	
	// 用户权限判断
	int isAuth;
	
	// 两个切换渲染的ListView封装的Adapter
	DoctorReplyAdapter replyAdapter;
	DoctorEvaluationAdapter evaluationAdapter;
	
	// 几个列表类型的数据
	List<ConsultationItem> replies;
	/**
	 * replies and evaluations are what onListScroll measures against 15 to decide whether another
	 * page exists.
	 */
	List<ConsultationItem> evaluations;
	/**
	 * replyItems and evaluationItems are handed to the adapters in initViews and hold the rows the
	 * lists show; their sizes also mark where paging starts.
	 */
	List<ConsultationItem> replyItems;
	List<ConsultationItem> evaluationItems;
	
	// 一个头像
	ImageView headImage;
	// 回复图标
	ImageView replyIcon;
	// 评价图标
	ImageView evaluationIcon;
	// 权限等级
	private ImageView levelIcon;
	// 名字
	TextView nameView;
	// 头衔
	TextView titleView;
	// 所属科室
	TextView classView;
	// 所在医院
	TextView hospitalView;
	// 好评率
	TextView goodView;
	// 最近滞在的时间
	TextView timeView;
	
	// 图片加载类
	ImageLoader imageLoader;
	
	// 提问按钮
	private Button consultButton;
	// 登录管理器
	private UserManager userManager;
	// 万能中转Intent - -!
	Intent intent;
	
	/**
	 * Lives in the shared header and gets a ModeCheckedListener in initViews.
	 */
	private RadioGroup tabGroup;
	
	// 回复，评价，基分页查询
	private int replyPage = 1;
	/**
	 * Pages count from 1. Page 1 brings up the full loading indicator, and later pages bring up
	 * the footer.
	 */
	private int evaluationPage = 1;
	boolean replyLoaded = true;
	boolean evaluationLoaded = true;
	/**
	 * onListScroll only starts a load while the matching flag is false. Both start true, and
	 * onListScroll sets the flag true again before each request, so one scroll cannot start two
	 * loads.
	 */
	boolean replyLoading = true;
	boolean evaluationLoading = true;
	
	// listview
	ListView replyListView;
	ListView evaluationListView;
	// 头部View
	private View header;
	
	/**
	 * Built with the field initializers, registered in onCreate and unregistered in onDestroy, so
	 * it only receives broadcasts while the activity exists.
	 */
	private BroadcastReceiver finishReceiver = new FinishReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_consultation_room_layout);
		// Any ACTION_FINISH_ROOM broadcast makes FinishReceiver finish this activity.
		registerReceiver(finishReceiver, new IntentFilter(IntentActions.ACTION_FINISH_ROOM));
		// 初始引化加载类
		imageLoader = ImageLoader.getInstance();
		// 初始化进入页面标识
		from = getIntent().getIntExtra("from", 0);
		// 初始化传递的值
		doctorId = getIntent().getStringExtra("doctor_id");
		// Mode 0 needs no profile request because the caller passed the profile as extras; mode 1
		// fetches it instead.
		if(from == 0){
			doctorName = getIntent().getStringExtra("doctor_name");
			title = getIntent().getStringExtra("title");
			hospital = getIntent().getStringExtra("hospital");
			avatar = getIntent().getStringExtra("avatar");
			className = getIntent().getStringExtra("class");
			good = getIntent().getStringExtra("good");
			time = getIntent().getStringExtra("time");
			// isauth defaults to 0, so a missing extra leaves the level icon hidden.
			isAuth = getIntent().getIntExtra("isauth", 0);
			// The extras must be read before initViews, which copies them into the header when
			// from is 0.
			initViews();
			loadReplies();
		}else if(from == 1){
			initViews();
			// The header views exist before the profile request is queued; initViews leaves their
			// text empty in this mode.
			loadDoctorInfo();
			loadReplies();
		}
	}

	/**
	 * 加载医生详细信息
	 */
	private void loadDoctorInfo(){
		RequestQueue requestQueue = PDApplication.requestQueue;
		// Signs a URL carrying only doctor_id and queues it on the shared application queue, with
		// DoctorInfoListener and DoctorInfoErrorListener receiving the result.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("doctor_id", doctorId);
		String signedUrl = UrlBuilder.buildSignedUrl(Urls.DOCTOR_INFO_URL, params);
		requestQueue.add(new ApiJsonRequest(signedUrl, new DoctorInfoListener(this), new DoctorInfoErrorListener(this)));
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		userManager = UserManager.getInstance(getApplicationContext());
		titleText.setText("医生咨询室");
		leftButton.setVisibility(View.VISIBLE);
		// setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
		// its intrinsic size first.
		Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_back_btn);
		leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
		leftButton.setCompoundDrawables(leftDrawable, null, null, null);
		// 初始化数据
		replies = new ArrayList<ConsultationItem>();
		evaluations = new ArrayList<ConsultationItem>();
		replyItems = new ArrayList<ConsultationItem>();
		evaluationItems = new ArrayList<ConsultationItem>();
		// 初始化adapter
		replyAdapter = new DoctorReplyAdapter(this, replyItems);
		evaluationAdapter = new DoctorEvaluationAdapter(this, evaluationItems);
		// 初始化listview
		replyListView = (ListView) findViewById(R.id.activity_fragment_doctor_consultation_room_lv_reply);
		evaluationListView = (ListView) findViewById(R.id.activity_fragment_doctor_consultation_room_lv_evaluation);
		// Only the reply list is visible at first.
		evaluationListView.setVisibility(View.GONE);
		// 提问点击事件
		consultButton = (Button) findViewById(R.id.activity_fragment_doctor_consultation_room_tv_consult);
		// The activity itself handles the consult tap in onClick.
		consultButton.setOnClickListener(this);
		// 引入头部视图
		header = View.inflate(this, R.layout.view_doctor_consultation_room_header_layout, null);
		// 获取回复/评价图标
		replyIcon = (ImageView) header.findViewById(R.id.view_doctor_consultation_room_header_iv_reply);
		evaluationIcon = (ImageView) header.findViewById(R.id.view_doctor_consultation_room_header_iv_evaluation);
		// 渲染
		headImage = (ImageView) header.findViewById(R.id.view_doctor_consultation_room_header_iv_head);
		levelIcon = (ImageView) header.findViewById(R.id.view_doctor_consultation_room_header_iv_level);
		nameView = (TextView) header.findViewById(R.id.view_doctor_consultation_room_header_tv_name);
		titleView = (TextView) header.findViewById(R.id.view_doctor_consultation_room_header_tv_title);
		classView = (TextView) header.findViewById(R.id.view_doctor_consultation_room_header_tv_class);
		hospitalView = (TextView) header.findViewById(R.id.view_doctor_consultation_room_header_tv_hospital);
		goodView = (TextView) header.findViewById(R.id.view_doctor_consultation_room_header_tv_good);
		timeView = (TextView) header.findViewById(R.id.view_doctor_consultation_room_header_tv_time);
		// Only mode 0 fills the header here, since mode 1 has no profile data yet.
		if(from == 0){
			imageLoader.displayImage(avatar, headImage);
			nameView.setText(doctorName);
			titleView.setText(title);
			classView.setText(className);
			hospitalView.setText(hospital);
			goodView.setText(good);
			// time must hold a decimal long, or be empty when the doctor has no last visit.
			timeView.setText(TextUtils.isEmpty(time) ? "" : DateFormatter.formatOnlineStatus(Long.valueOf(time)));
		}
		// isAuth 2 shows the level icon. Any other value hides it with INVISIBLE, which keeps its
		// space in the layout.
		if(isAuth == 2){
			levelIcon.setVisibility(View.VISIBLE);
		}else{
			levelIcon.setVisibility(View.INVISIBLE);
		}
		// 添加头部视图
		replyListView.addHeaderView(header);
		// 设置adpater
		replyListView.setAdapter(replyAdapter);
		evaluationListView.addHeaderView(header);
		evaluationListView.setAdapter(evaluationAdapter);
		// 初始化tab切换Button
		tabGroup = (RadioGroup) header.findViewById(R.id.view_doctor_consultation_room_header_rg);
		tabGroup.setOnCheckedChangeListener(new ModeCheckedListener(this));
		// 设置滑动监听器
		setupListView(replyListView);
		setupListView(evaluationListView);
		
		// Both lists route taps to onItemClick, which tells them apart by view id.
		replyListView.setOnItemClickListener(this);
		evaluationListView.setOnItemClickListener(this);
	}
	
	/**
	 * 查询回复列表
	 */
	final void loadReplies(){
		// The first page shows the full loading state; for later pages onListScroll has already
		// shown the footer.
		if(replyPage == 1){
			showLoading();
		}
		RequestQueue requestQueue = PDApplication.requestQueue;
		ApiJsonRequest request;
		Map<String, String> params = new HashMap<String, String>();
		params.put("doctor_id", doctorId);
		// The page goes as a decimal string; for example, replyPage 3 becomes "3".
		params.put("page", ""+replyPage);
		String signedUrl = UrlBuilder.buildSignedUrl(Urls.DOCTOR_REPLY_LIST_URL, params);
		// ReplyListListener and ReplyListErrorListener get the response once the queue runs the
		// request.
		request = new ApiJsonRequest(signedUrl, new ReplyListListener(this), new ReplyListErrorListener(this));
		if(1 == replyPage){
			showLoading();
		}
		requestQueue.add(request);
	}
	
	/**
	 * 查询评价列表
	 */
	final void loadEvaluations(){
		if(evaluationPage == 1){
			showLoading();
		}
		RequestQueue requestQueue = PDApplication.requestQueue;
		ApiJsonRequest request;
		Map<String, String> params = new HashMap<String, String>();
		// Same request shape as loadReplies, sent to DOCTOR_EVALUATE_LIST_URL with evaluationPage.
		params.put("doctor_id", ""+doctorId);
		params.put("page", ""+evaluationPage);
		String signedUrl = UrlBuilder.buildSignedUrl(Urls.DOCTOR_EVALUATE_LIST_URL, params);
		request = new ApiJsonRequest(signedUrl, new EvaluationListListener(this), new EvaluationListErrorListener(this));
		if(1 == evaluationPage){
			showLoading();
		}
		requestQueue.add(request);
	}
	
	@Override
	public void onListScroll(AbsListView view, int scrollState, int lastVisibleIndex) {
		// The view id picks which list's counters and flags are used, and scrolls of any other
		// view are ignored.
		switch (view.getId()) {
			case R.id.activity_fragment_doctor_consultation_room_lv_reply:
				// Paging starts once the last visible position reaches the number of loaded items.
				if(lastVisibleIndex >= replyItems.size()){
					// A request is still in flight or the last page was reached, so nothing more
					// is started.
					if(replyLoading){
						return;
					}
					replyLoading = true;
					// Trace: with 15 items loaded and the header at 0, a last visible index of 15
					// triggers this branch. If replies holds 15 entries, replyPage goes from 1 to
					// 2 and page 2 is requested. With 14 entries, the footer is hidden and
					// replyLoading stays true, which stops further paging.
					if(replies.size() < 15){
						hideFooter();
						return;
					}
					// 加载下一页
					showFooter();
					replyPage ++ ;
					loadReplies();
				}
				break;
			case R.id.activity_fragment_doctor_consultation_room_lv_evaluation:
				// Same rule as the reply branch, using the evaluation counters and flags.
				if(lastVisibleIndex >= evaluationItems.size()){
					if(evaluationLoading){
						return;
					}
					evaluationLoading = true;
					if(evaluations.size() < 15){
						hideFooter();
						return;
					}
					// 加载下一页
					showFooter();
					evaluationPage ++;
					loadEvaluations();
				}
				break;
	
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left title button closes the room.
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.activity_fragment_doctor_consultation_room_tv_consult:
			// 向该医生提问
			Intent intent = new Intent(this, AskDoctorActivity.class);
			intent.putExtra("doctor_id", doctorId);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//视图的来源
		switch(parent.getId()){
			// position minus 1 skips the header row.
			case R.id.activity_fragment_doctor_consultation_room_lv_reply:
				intent = new Intent(this, WebViewActivity.class);
				// When the item's tid equals the current uid, a logged-out user gets a login
				// dialog and nothing opens, while a logged-in user gets the uid appended, as in
				// ?tid=42&uid=7. Other items get only ?tid=42.
				if(replyItems.get(position-1).getTid().equals(userManager.getUid())){
					//自己发布的话题，登录和不登录的访问方式不同
					if(!userManager.isLoggedIn()){
						DialogUtils.showDialog(this, "请登录后查看详情", "确定", "取消", new LoginDialogClickListener(this));
						return;
					}else{
						intent.putExtra("url", Urls.QUESTION_INDEX_URL + "?tid=" + replyItems.get(position-1).getTid() + "&uid=" + userManager.getUid());
					}
				}else{
					intent.putExtra("url", Urls.QUESTION_INDEX_URL + "?tid=" + replyItems.get(position-1).getTid());	
				}			
				startActivity(intent);
				break;
			case R.id.activity_fragment_doctor_consultation_room_lv_evaluation:
				intent = new Intent(this, WebViewActivity.class);	
				if(evaluationItems.get(position-1).getTid().equals(userManager.getUid())){
					//自己发布的话题，登录和不登录的访问方式不同
					if(!userManager.isLoggedIn()){
						// Here the dialog's OK button goes through LoginRedirectListener, which
						// finishes this room before opening login.
						DialogUtils.showDialog(this, "请登录后查看详情", "确定", "取消", new LoginRedirectListener(this));
						return;
					}else{
						intent.putExtra("url", Urls.QUESTION_INDEX_URL + "?tid=" + evaluationItems.get(position-1).getTid() + "&uid=" + userManager.getUid());
					}
				}else{
					intent.putExtra("url", Urls.QUESTION_INDEX_URL + "?tid=" + evaluationItems.get(position-1).getTid());	
				}
				startActivity(intent);
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy to pair with the registerReceiver call in onCreate.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
