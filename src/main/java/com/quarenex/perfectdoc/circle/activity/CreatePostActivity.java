/*
 * Screen for writing an anonymous post: the user types text, picks a category from a popup list
 * and submits. Categories are read once in onCreate from a locally cached JSON array, and the "全部"
 * entry is skipped. Choosing a row puts the category's name in the label and the whole CircleType
 * in its tag. submitPost reads that tag for the cid. sendPost queues a signed request and sets
 * isSubmitting, which blocks repeat taps until the success or error listener clears it.
 */
package com.quarenex.perfectdoc.circle.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.cache.CacheEntry;
import com.quarenex.perfectdoc.circle.adapter.DepartmentAdapter;
import com.quarenex.perfectdoc.circle.model.CircleType;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.BaseActivity;
import com.quarenex.perfectdoc.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖子Activity
 */
public class CreatePostActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * 发布按钮
     */
    private Button submitButton;
    /**
     * 贴子内容编辑
     */
    private EditText contentEdit;

    /**
     * Primary key of the CacheEntry row whose value holds the category JSON array; only
     * loadCategories reads it here.
     */
    private final String categoryCacheKey = "tab_circle_fragment_type";

    /**
     * 分类文字
     */
    private TextView categoryText;
    /**
     * Built on the first showCategoryPopup call and reused after that, together with
     * categoryListView.
     */
    private PopupWindow categoryPopup;
    private ListView categoryListView;
    /**
     * Filled once by loadCategories. It stays empty if the cache row is missing or unreadable, and
     * the popup then shows no rows. Its indexes match the popup rows that onItemClick receives.
     */
    private List<CircleType> categories = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_post_layout);

        loadCategories();

        contentEdit = (EditText) findViewById(R.id.activity_create_post_content_edit_edt);
        submitButton = (Button) findViewById(R.id.activity_create_post_submit_btn);
        // setOnClickListener(this) compiles only because BaseActivity is a View.OnClickListener,
        // so taps on both views arrive in onClick below.
        submitButton.setOnClickListener(this);

        categoryText = (TextView) findViewById(R.id.activity_create_post_tv);
        categoryText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first. The switch then handles this screen's ids,
        // including the title bar's left button, which closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.activity_create_post_tv:
                // The soft keyboard is closed before the popup opens at the bottom of the layout.
                hideKeyboard();
                showCategoryPopup();
                break;
            case R.id.activity_create_post_submit_btn:
                // A tap is ignored while a request is in flight. sendPost sets the flag, and both
                // response listeners reset it.
                if (!isSubmitting)
                    submitPost();
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        // The input method service is reached through the edit field's context. Its window token
        // identifies which window's keyboard to hide.
        InputMethodManager inputMethodManager = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
    }

    @Override
    protected void initView() {
        super.initView();

        titleText.setText("匿名发表");
        Drawable icon = getResources().getDrawable(R.drawable.ic_back_btn);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        leftButton.setCompoundDrawables(icon, null, null, null);

    }

    /**
     * Package-private so CreatePostSuccessListener and CreatePostErrorListener can reset it after
     * a response.
     */
    boolean isSubmitting;

    /**
     * Checks run in order: trimmed content, then label text, then the label's tag. For example, "
     * " trims to "" and gets the content toast. A label that has text but no CircleType tag gets
     * the category toast from the else branch.
     */
    private void submitPost() {
        // 判断输入的内容是否合法
        String text = "";
        if (!TextUtils.isEmpty(contentEdit.getText()))
            text = contentEdit.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("请输入内容！");
            return;
        }

        if (TextUtils.isEmpty(categoryText.getText())) {
            ToastUtils.showToast("请选择内容分类！");
            return;
        }

        CircleType type = (CircleType) categoryText.getTag();
        if (type != null) {
            String cid = type.getCid();
            HashMap<String, String> params = new HashMap<>();
            // The uid goes into the request only for a logged-in user; otherwise only cid and
            // content are sent.
            if (UserHelper.isLoggedIn())
                params.put("uid", UserHelper.getUid());
            params.put("cid", cid);
            params.put("content", text);
            sendPost(params);
        } else {
            ToastUtils.showToast("请选择内容分类！");
        }

    }

    /**
     * 发送发帖请求
     *
     * @param params
     */
    private void sendPost(Map<String, String> params) {
        // The params are passed to UrlBuilder.buildSignedUrl rather than a request body. The
        // loading view and isSubmitting are set before the request joins the shared Volley queue.
        RequestQueue queue = PDApplication.requestQueue;
        ApiJsonRequest request = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.THREAD_SAVE_URL, params), new CreatePostSuccessListener(this), new CreatePostErrorListener(this));
        showLoading();
        isSubmitting = true;
        queue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each cached element gives a CircleType from its "cid" and "name"; missing keys become empty
     * strings. For example, [{"cid":"1","name":"全部"},{"cid":"2","name":"A"}] leaves only A. A
     * DbException or JSONException is printed, and the entries already parsed are kept.
     */
    private void loadCategories() {
        try {
            CacheEntry entry = DbUtils.create(PDApplication.appContext).findById(CacheEntry.class, categoryCacheKey);
            if (entry != null) {
                String value = entry.getValue();
                JSONArray array = new JSONArray(value);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        CircleType type = new CircleType();
                        type.setCid(object.optString("cid"));
                        type.setName(object.optString("name"));
                        // 过滤掉全部分类
                        if (!"全部".equals(type.getName()))
                            categories.add(type);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call inflates the list layout into a full-width popup whose height is a dimension
     * resource. It is focusable and has a transparent background drawable. Every call sets a new
     * DepartmentAdapter over the current categories before showing the popup.
     */
    private void showCategoryPopup() {
        if (categoryPopup == null) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_select_department_layout, null);
            // The height comes from a dimension resource.
            categoryPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ask_doctor_pop_department_height));
            categoryListView = (ListView) view.findViewById(R.id.dialog_select_department_listview);
            categoryListView.setOnItemClickListener(this);
            categoryPopup.setAnimationStyle(R.style.mypopwindow_doctor_office_anim_style);
            categoryPopup.setOutsideTouchable(false);
            categoryPopup.setFocusable(true);
            ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
            categoryPopup.setBackgroundDrawable(drawable);
        }
        if (categoryListView != null) {
            DepartmentAdapter adapter = new DepartmentAdapter(categories);
            categoryListView.setAdapter(adapter);
        }
        // The popup is anchored to the screen's root layout at the bottom-right corner with no
        // offset.
        categoryPopup.showAtLocation((View) findViewById(R.id.activity_creaete_post_layout), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check ignores positions past the list. The label's text shows the name, and
        // its tag keeps the CircleType that submitPost reads for the cid.
        if (categories != null && categories.size() > position) {
            CircleType type = categories.get(position);
            categoryText.setText(type.getName());
            categoryText.setTag(type);
            categoryPopup.dismiss();
        }
    }
}
