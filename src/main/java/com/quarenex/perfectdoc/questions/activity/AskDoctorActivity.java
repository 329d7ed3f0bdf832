/*
 * Builds the screen where a user writes a question for a doctor: a title, a description, age, sex,
 * an optional department, up to five photos, and voice dictation into the title or description.
 * onCreate reads the "type" and "doctor_id" extras, finds the views, then fetches the department
 * list in the background. The fetched list is shared between the network callback, the department
 * popup and onItemClick. A photo comes from the camera or the gallery through
 * startActivityForResult, is resolved to a file path in onActivityResult, and is then shown as a
 * thumbnail by addImageView. submitQuestion checks the form, passes the fields and up to five
 * image paths to SendQuestionService, broadcasts refresh and finish actions, opens MainActivity
 * and closes this screen.
 */
package com.quarenex.perfectdoc.questions.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarenex.perfectdoc.PDApplication;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.questions.adapter.DepartmentAdapter;
import com.quarenex.perfectdoc.questions.model.SessionInfo;
import com.quarenex.perfectdoc.questions.service.SendQuestionService;
import com.quarenex.perfectdoc.ui.BaseActivity;
import com.quarenex.perfectdoc.ui.MainActivity;
import com.quarenex.perfectdoc.util.BitmapUtils;
import com.quarenex.perfectdoc.util.Logger;
import com.quarenex.perfectdoc.util.ToastUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问医生的界面
 */
public class AskDoctorActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/** 标题的EditText */
	EditText titleEdit;
	/** 图片添加按钮的View */
	View photoAddLayout;
	/** 装添加图片的布局 */
	LinearLayout photoLayout;
	/**
	 * Free-text description of the condition; submitQuestion rejects it unless it has at least 15
	 * characters after trimming.
	 */
	EditText contentEdit;
	/**
	 * 医生的ID
	 */
	private String doctorId;
	/**
	 * submitQuestion maps the checked button to "1" or "2", and blocks submission when no button
	 * is checked.
	 */
	private RadioGroup sexGroup;
	/** 年龄 */
	private EditText ageEdit;
	/** 科室名称 */
	private TextView departmentView;
	/** 科室的列表View */
	ListView departmentListView;
	/** 科室的列表Datas */
	List<SessionInfo> departments;
	/** 提问按钮 */
	private Button submitButton;
	/** 拍照创建得文件 */
	private File cameraFile;
	/** 当前选择的图片的地址 */
	private Uri selectedImageUri;
	/** 拍照的请求 */
	private final int cameraRequestCode = 6666;
	/** 图片选择的请求 */
	private final int pickRequestCode = 8888;
	/** 是否正在提交问题 */
	private boolean submitting;
	/** 选择科室的对话框 */
	private PopupWindow departmentPopup;
	/** 从相册或者直接拍照 */
	private Dialog photoDialog;
	/** 从相册或者直接拍照对应的View */
	private View photoDialogView;
	/** 已选择的图片路径 */
	List<String> selectedImagePaths = new ArrayList<String>();
	/** 语音听写UI */
	RecognizerDialog speechDialog;
	/** 提问类型 */
	private int questionType = 0;

	/**
	 * initViews must run before loadDepartments, but departmentListView stays null until the popup
	 * is first opened, so the network response may arrive before there is a list to fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ask_doctor_layout);
		// 提问类型
		questionType = getIntent().getIntExtra("type", 0);
		// 医生的ID
		doctorId = getIntent().getStringExtra("doctor_id");
		initViews();
		loadDepartments();
	}

	/**
	 * 加载布局
	 */
	private void initViews() {
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to the drawable's intrinsic size first.
		Drawable drawable = getResources().getDrawable(R.drawable.ic_back_btn);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		leftButton.setCompoundDrawables(drawable, null, null, null);
		leftButton.setVisibility(View.VISIBLE);
		titleEdit = (EditText) findViewById(R.id.activity_ask_doctor_title_edit_edt);
		contentEdit = (EditText) findViewById(R.id.activity_ask_doctor_content_edit_edt);
		ageEdit = (EditText) findViewById(R.id.activity_ask_doctor_age_edit_edt);
		// Caps the age field at three characters, so the largest age that can be entered is 999.
		// Non-digit text is still caught when submitQuestion parses the value.
		ageEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		sexGroup = (RadioGroup) findViewById(R.id.activity_ask_doctor_rg_sex);
		departmentView = (TextView) findViewById(R.id.activity_ask_doctor_department_tv);
		submitButton = (Button) findViewById(R.id.activity_ask_doctor_layout_submit_btn);
		// Each clickable view registered here, and the photo dialog buttons, is dispatched by view
		// id in onClick.
		submitButton.setOnClickListener(this);
		departmentView.setOnClickListener(this);

		photoLayout = (LinearLayout) findViewById(R.id.activity_ask_doctor_iv_photo_image_layout);
		photoAddLayout = findViewById(R.id.activity_ask_doctor_iv_photo_add_layout);
		photoAddLayout.setOnClickListener(this);
		findViewById(R.id.activity_ask_doctor_title_edit_iv).setOnClickListener(
				this);
		findViewById(R.id.activity_ask_doctor_content_edit_iv)
				.setOnClickListener(this);
	}

	/**
	 * <br>
	 * 功能简述:从服务器获取科室列表<br>
	 */
	private void loadDepartments() {
		// Requests the signed department-list URL. On failure nothing happens, and departments
		// stays null until a response succeeds.
		PDApplication.requestQueue.add(
				new ApiJsonRequest(UrlBuilder.buildSignedUrl(
						Urls.DEPARTMENT_LIST_URL, null),
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								// A new list replaces the old one on every response. If "data" is
								// missing, departments is left empty and no adapter is set.
								departments = new ArrayList<SessionInfo>();
								JSONArray array = response.optJSONArray("data");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.optJSONObject(i);
										SessionInfo info = new SessionInfo();
										// "kid" becomes the id that is submitted, and "name"
										// becomes the text shown in the list and in
										// departmentView.
										info.setSessionId(object
												.optString("kid"));
										info.setSessionKey(object
												.optString("name"));
										departments.add(info);
									}
									// If the popup has not been opened yet, showDepartmentPopup
									// sets the adapter itself when it is first shown.
									if (departmentListView != null)
										departmentListView
												.setAdapter(new DepartmentAdapter(
														departments));
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// 加载失败时不做处理
							}
						}));
	}

	/**
	 * <br>
	 * 功能简述:手机相册选取图片<br>
	 */
	private void pickImageFromGallery() {
		try {
			// The picked content URI comes back to onActivityResult under pickRequestCode. The
			// catch covers the case where no app can handle the intent.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, pickRequestCode);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("图片文件查看程序启动失败");
		}
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		try {
			// The photo is written to the DCIM/Camera folder on external storage, so taking one
			// requires mounted external storage.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				File file = Environment.getExternalStorageDirectory();
				new File(file, "/DCIM/Camera").mkdirs();
				String folderPath = file.toString() + "/DCIM/Camera";
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd-HHmmss", Locale.SIMPLIFIED_CHINESE);
				// The name has a precision of one second, so a second shot within the same second
				// reuses the name and the old file is deleted first.
				String fileName = dateFormat.format(new Date());
				cameraFile = new File(folderPath, fileName + ".jpg");
				if (cameraFile.isFile())
					cameraFile.delete();
				// The camera writes the full-size image to this file URI. cameraFile keeps the
				// path so that onActivityResult can read it.
				Uri uri = Uri.fromFile(cameraFile);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, cameraRequestCode);
			} else {
				ToastUtils.showToast("请插入存储卡");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("拍照程序启动失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result adds nothing. Each branch that cannot produce a path shows
		// a toast and returns. The successful paths all end at addImageView.
		try {
			String picturePath = null;
			if (resultCode == RESULT_OK) {
				if (requestCode == cameraRequestCode) {
					if (cameraFile == null) {
						ToastUtils.showToast("操作失败,请重试...");
						return;
					} else {
						picturePath = cameraFile.getPath();
						// Clearing the field means a later camera result without a fresh takePhoto
						// call hits the null branch above instead of reusing an old path.
						cameraFile = null;
					}
				} else if (requestCode == pickRequestCode) {
					if (data == null) {
						ToastUtils.showToast("操作失败,请重试...");
						return;
					}
					selectedImageUri = data.getData();
					final ContentResolver cr = getContentResolver();

					// From KitKat on, the picker can return document URIs. Media documents carry
					// no file path and need the id lookup.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						if (DocumentsContract.isDocumentUri(this, selectedImageUri)
								&& "com.android.providers.media.documents".equals(selectedImageUri.getAuthority())) {
							String wholeId = DocumentsContract
									.getDocumentId(selectedImageUri);
							// A media document id has the form "type:id", and the row id comes
							// after the colon. For example, "image:42" gives "42". Other providers'
							// documents take the plain query below.
							String id = wholeId.split(":")[1];
							String[] column = { MediaStore.Images.Media.DATA };
							String sel = MediaStore.Images.Media._ID + "=?";
							// Looks up the DATA column, which holds the file path, for the image
							// row whose _ID matches the document id.
							Cursor cursor = cr.query(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									column, sel, new String[] { id }, null);
							int columnIndex = cursor.getColumnIndex(column[0]);
							if (cursor.moveToFirst())
								picturePath = cursor.getString(columnIndex);
							cursor.close();
						} else {
							// Non-media URIs are queried for DATA directly. If the provider has no
							// such column, getColumnIndexOrThrow throws, and the outer catch shows
							// the failure toast.
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor cursor = cr.query(selectedImageUri, proj,
									null, null, null);
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							picturePath = cursor.getString(column_index);
							cursor.close();
						}
						// Either query can return no path, and an empty path is rejected here
						// rather than added as a thumbnail.
						if (TextUtils.isEmpty(picturePath)) {
							ToastUtils.showToast("操作失败,请重试...");
							return;
						}
					} else {
						try {
							// Before KitKat, the URI's MIME type must be reported and must pass
							// BitmapUtils.isImageFile.
							if (cr.getType(selectedImageUri) == null
									|| !BitmapUtils.isImageFile(cr
											.getType(selectedImageUri))) {
								ToastUtils.showToast("操作失败,请重试...");
								return;
							}
							Cursor cursor = getContentResolver().query(
									selectedImageUri, null, null, null, null);
							cursor.moveToFirst();
							try {
								cursor.getString(1);
							} catch (Exception e) {
							}
							cursor.close();
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showToast("操作失败,请重试...");
							return;
						}
						// The raw URI path is kept when it already looks like a file path.
						picturePath = selectedImageUri.getPath();
						if (picturePath == null) {
							ToastUtils.showToast("操作失败,请重试...");
							return;
						}
						if (!picturePath.endsWith(".jpg")
								&& !picturePath.endsWith(".png")
								&& !picturePath.endsWith(".jpeg")
								&& !picturePath.startsWith("/mnt/")) {
							String[] proj = { MediaStore.Images.Media.DATA };
							// managedQuery ties the cursor to the activity's lifecycle, which is
							// why this cursor is not closed here.
							Cursor cursor = managedQuery(selectedImageUri,
									proj, null, null, null);
							if (cursor == null) {
								ToastUtils.showToast("操作失败,请重试...");
								return;
							}
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							picturePath = cursor.getString(column_index);
						}
					}
				}
				addImageView(picturePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("操作失败,请重试...");
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs first, and then this activity's own ids are dispatched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.activity_ask_doctor_title_edit_iv:
			// Dictated text is added to the end of the title; recognition errors are ignored.
			startSpeechRecognition(new RecognizerDialogListener() {

				@Override
				public void onResult(RecognizerResult result, boolean isLast) {
					appendRecognizedText(titleEdit, result.getResultString());
				}

				@Override
				public void onError(SpeechError error) {
				}
			});
			break;
		case R.id.activity_ask_doctor_content_edit_iv:
			// Same as the title case, but the text goes into the description field.
			startSpeechRecognition(new RecognizerDialogListener() {

				@Override
				public void onResult(RecognizerResult result, boolean isLast) {
					appendRecognizedText(contentEdit, result.getResultString());
				}

				@Override
				public void onError(SpeechError error) {
				}
			});
			break;
		case R.id.activity_ask_doctor_department_tv:
			showDepartmentPopup();
			break;
		case R.id.activity_ask_doctor_iv_photo_add_layout:
			showPhotoDialog();
			break;
		case R.id.activity_ask_doctor_layout_submit_btn:
			submitQuestion();
			break;
		case R.id.dialog_get_pic_btn_start_camera:
			takePhoto();
			// The dialog is dismissed after the camera or picker has been launched.
			photoDialog.dismiss();
			break;
		case R.id.dialog_get_pic_btn_select:
			pickImageFromGallery();
			photoDialog.dismiss();
			break;
		case R.id.dialog_get_pic_btn_cancel:
			photoDialog.dismiss();
			break;
		}
	}

	/**
	 * <br>
	 * 功能简述:将识别到的文本加到文本框里 <br>
	 */
	private void appendRecognizedText(EditText edt, String jsonResult) {
		// For each element of "ws", the first candidate in its "cw" array is taken and its "w" is
		// appended. For example, {"ws":[{"cw":[{"w":"头"}]},{"cw":[{"w":"痛"}]}]} adds "头痛". Each
		// result is appended as it arrives, so the pieces build up in the field. Without "ws" the
		// field is left unchanged, and malformed JSON is only logged.
		Logger.logDebug("===语音听写===", "" + jsonResult);
		// Moves focus to the field that receives the text.
		edt.requestFocus();
		try {
			StringBuilder builder = new StringBuilder();

			JSONObject jsonObject = new JSONObject(jsonResult);
			if (jsonObject != null) {
				JSONArray jsWs = jsonObject.optJSONArray("ws");
				if (jsWs == null)
					return;
				for (int i = 0; i < jsWs.length(); i++) {
					JSONObject object = jsWs.optJSONObject(i);
					if (object == null)
						continue;
					JSONArray cw = object.optJSONArray("cw");
					if (cw == null || cw.length() < 1)
						continue;
					object = cw.optJSONObject(0);
					if (object == null)
						continue;
					builder.append(object.optString("w", ""));
				}
				edt.append(builder);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <br>
	 * 功能简述:启动讯飞语音识别<br>
	 */
	private void startSpeechRecognition(RecognizerDialogListener listener) {
		// The recognizer dialog is created once and reused. Only the listener changes on each
		// call, so the icon that was tapped decides which field gets the text.
		if (speechDialog == null) {
			speechDialog = new RecognizerDialog(this, null);
			// Sets up Mandarin Chinese dictation ("iat" domain).
			speechDialog.setParameter("domain", "iat");
			speechDialog.setParameter("language", "zh_cn");
			speechDialog.setParameter("accent", "mandarin");
		}

		speechDialog.setListener(listener);
		speechDialog.show();
	}

	/**
	 * <br>
	 * 功能简述:开始提交问题，并且进行相应的校验功能 <br>
	 */
	private void submitQuestion() {
		// The flag stops a second tap from starting the service twice, because it is set before
		// the activity finishes and is never reset.
		if (!submitting) {
			String title = "", content = "", age = "", department = "", sex = "", departmentId = "";
			if (!TextUtils.isEmpty(titleEdit.getText()))
				title = titleEdit.getText().toString().trim();
			if ("".equals(title)) {
				ToastUtils.showToast("请输入完整问题！");
				return;
			}
			// The check counts characters after trimming, so "头痛发热五" (5 characters) is rejected
			// and a 6-character title passes.
			if (title.length() < 6) {
				ToastUtils.showToast("标题不能少于6个字！");
				return;
			}
			if (!TextUtils.isEmpty(contentEdit.getText()))
				content = contentEdit.getText().toString().trim();
			if ("".equals(content)) {
				ToastUtils.showToast("请完善病情！");
				return;
			}

			if (content.length() < 15) {
				ToastUtils.showToast("病情详情不能少于15个字！");
				return;
			}
			if (!TextUtils.isEmpty(ageEdit.getText()))
				age = ageEdit.getText().toString().trim();
			if ("".equals(age)) {
				ToastUtils.showToast("请填写年龄！");
				return;
			}
			int intAge;
			try {
				// Parsing catches any non-numeric input. The only other limit on the age is the
				// three-character input filter.
				intAge = Integer.parseInt(age);
			} catch (NumberFormatException e) {
				// 直接捕获转型异常，也不用再去进行一边校验了
				e.printStackTrace();
				ToastUtils.showToast("请填写年龄！");
				return;
			}
			// 科室是可以不选的，所以这里也不需要进行合法性校验
			if (!TextUtils.isEmpty(departmentView.getText())) {
				// The department id comes from the SessionInfo that onItemClick stored as the
				// view's tag. If text is present without a tag, the id is sent as "".
				department = departmentView.getText().toString().trim();
				SessionInfo info = (SessionInfo) departmentView.getTag();
				if (info != null)
					departmentId = info.getSessionId();
			}

			// Male is sent as "1" and female as "2", and View.NO_ID means nothing is checked. Any
			// other checked id leaves sex as "".
			switch (sexGroup.getCheckedRadioButtonId()) {
			case R.id.activity_ask_doctor_rb_sex_male:
				sex = "1";
				break;
			case R.id.activity_ask_doctor_rb_sex_female:
				sex = "2";
				break;
			case View.NO_ID:
				ToastUtils.showToast("请选择性别！");
				return;
			}

			// SendQuestionService reads these extras by key, so any key renamed here must also be
			// renamed in the service.
			Intent intent = new Intent(getApplicationContext(),
					SendQuestionService.class);
			intent.putExtra("title", title);
			intent.putExtra("doctor_id", doctorId);
			intent.putExtra("content", content);
			intent.putExtra("age", intAge);
			intent.putExtra("department", department);
			intent.putExtra("sex", sex);
			intent.putExtra("departmentId", departmentId);
			// 最多提交5张图片
			int size = selectedImagePaths.size() > 5 ? 5 : selectedImagePaths.size();
			for (int i = 0; i < size; i++) {
				intent.putExtra("image" + i, selectedImagePaths.get(i));
			}
			submitting = true;
			startService(intent);
			// After starting the service, these broadcasts are sent, MainActivity is opened, and
			// this screen closes.
			sendBroadcast(new Intent(IntentActions.ACTION_REFRESH_MAIN));
			sendBroadcast(new Intent(IntentActions.ACTION_FINISH_ROOM));
			startActivity(new Intent(this, MainActivity.class));
			IntentActions.registered = true;
			finish();
		}
	}

	/**
	 * <br>
	 * 功能简述:拍照还是直接本地选择<br>
	 */
	private void showPhotoDialog() {

		// The dialog is built once and reused. Its three buttons send their clicks to onClick.
		if (photoDialog == null) {
			photoDialogView = getLayoutInflater().inflate(
					R.layout.dialog_get_pic, null);
			photoDialogView.findViewById(R.id.dialog_get_pic_btn_start_camera)
					.setOnClickListener(this);
			photoDialogView.findViewById(R.id.dialog_get_pic_btn_select)
					.setOnClickListener(this);
			photoDialogView.findViewById(R.id.dialog_get_pic_btn_cancel)
					.setOnClickListener(this);

			photoDialog = new Dialog(this, R.style.CustomDialog);
			photoDialog.setCanceledOnTouchOutside(true);
			photoDialog.setContentView(photoDialogView);
			Window dialogWindow = photoDialog.getWindow();
			dialogWindow
					.setWindowAnimations(R.style.mypopwindow_doctor_office_anim_style);
			WindowManager.LayoutParams lp = dialogWindow
					.getAttributes();
			// Sets the dialog window to full width with wrap-content height, anchored at the
			// bottom of the screen.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;
		}
		photoDialog.show();
	}

	/**
	 * <br>
	 * 功能简述:展示选中的科室的弹窗 <br>
	 */
	private void showDepartmentPopup() {
		// The popup is built lazily, and its list becomes departmentListView, which the network
		// callback also fills.
		if (departmentPopup == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.dialog_select_department_layout, null);
			departmentPopup = new PopupWindow(
					view,
					WindowManager.LayoutParams.MATCH_PARENT,
					getResources()
							.getDimensionPixelSize(
									R.dimen.ask_doctor_pop_department_height));
			departmentListView = (ListView) view
					.findViewById(R.id.dialog_select_department_listview);
			departmentListView.setOnItemClickListener(this);
			departmentPopup
					.setAnimationStyle(R.style.mypopwindow_doctor_office_anim_style);
			departmentPopup.setOutsideTouchable(false);
			// A focusable popup receives the list's item clicks and key events.
			departmentPopup.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			departmentPopup.setBackgroundDrawable(dw);
		}
		// The adapter is reset on every show, so the list matches whatever departments holds at
		// that moment.
		if (departmentListView != null)
			departmentListView.setAdapter(new DepartmentAdapter(departments));
		departmentPopup.showAtLocation(
				(View) findViewById(R.id.activity_ask_doctor_layout), Gravity.BOTTOM | Gravity.RIGHT,
				0, 0);
	}

	/**
	 * <br>
	 * 功能简述:添加一张已选图片的预览 <br>
	 */
	private void addImageView(final String imagePath) {
		// Selecting the same path twice only shows a toast; nothing is added.
		if (selectedImagePaths.contains(imagePath))
			ToastUtils.showToast("图片已经存在！");
		else {
			selectedImagePaths.add(imagePath);
			final View itemView = LayoutInflater.from(this).inflate(
					R.layout.view_ask_dotor_img_layout, null);
			int size = getResources().getDimensionPixelSize(
					R.dimen.item_experience_img_size);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			ImageView image = (ImageView) itemView
					.findViewById(R.id.view_ask_doctor_iv_photo);
			itemView.findViewById(R.id.view_ask_doctor_iv_del)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removes both the path and its thumbnail, so the submitted list
							// matches what is displayed.
							selectedImagePaths.remove(imagePath);
							photoLayout.removeView(itemView);
							// photoLayout holds the thumbnails followed by the add tile, and the
							// hidden tile still counts as a child. Five or fewer children means
							// fewer than five thumbnails, so the add tile is shown again.
							if (photoLayout.getChildCount() <= 5) {
								photoAddLayout.setVisibility(View.VISIBLE);
							}
						}
					});
			// Loads the thumbnail from the local file through the base activity's image loader.
			getImageLoader().displayImage("file://" + imagePath, image);
			int count = photoLayout.getChildCount();
			// The new thumbnail is inserted before the last child, which keeps the add tile at the
			// end. For example, with two thumbnails and the tile there are 3 children, so the new
			// view goes to index 2.
			if (count >= 1) {
				photoLayout.addView(itemView, count - 1);

				// Six children means five thumbnails plus the tile, so no more images can be
				// added.
				if (photoLayout.getChildCount() >= 6) {
					// 最多添加5张照片
					photoAddLayout.setVisibility(View.GONE);
				}
			} else
				photoLayout.addView(itemView, 0);
		}

	}

	/**
	 * <br>
	 * 功能简述:选择科室的点击事件 <br>
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores clicks while no list has loaded, or when the position is beyond the current
		// list.
		if (departments != null && departments.size() > position) {
			SessionInfo info = departments.get(position);
			departmentView.setText(info.getSessionKey());
			// The tag carries the whole SessionInfo so that submitQuestion can read the department
			// id.
			departmentView.setTag(info);
			departmentPopup.dismiss();
		}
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
