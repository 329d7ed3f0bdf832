/*
 * Sends one question in the background: handleIntent copies the form from the starting intent,
 * records the question locally as in progress (type 1) and broadcasts that status, then either
 * submits at once or first uploads up to five images. Each upload registers its path as pending in
 * uploadStatus; the image listeners append returned ids to uploadedImageIds and call
 * submitQuestion once no path is pending. The submit listeners then update or delete the stored
 * row and broadcast the outcome. The listeners read the package-visible fields, so handleIntent
 * must set question, questionId, dbHelper and userManager before any request is queued.
 */
package com.quarenex.perfectdoc.questions.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.MultipartEntity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.DbUtils;
import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.questions.model.QuestionDetail;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.BitmapUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SendQuestionService extends Service {
    private String imagePath0;
    private String imagePath1;
    private String imagePath2;
    private String imagePath3;
    private String imagePath4;
    /**
     * Maps each image path to whether its upload has finished, by success or failure; submission
     * waits until no value is false. Equal paths share one entry.
     */
    Map<String, Boolean> uploadStatus = new HashMap<String, Boolean>();
    /**
     * Comma-joined image ids returned by the server, growing for example from "" to "17" to
     * "17,23"; sent as the images parameter.
     */
    String uploadedImageIds = "";
    /**
     * -1 when the starting intent carried no id, meaning a new question; it is not changed after
     * the new row is saved, so every broadcast for a new question carries -1.
     */
    int questionId;
    UserManager userManager;
    DbUtils dbHelper;

    QuestionDetail question;

    private String title;
    private String content;
    private String doctorId;
    private int age;
    private String gender;
    private String departmentId;
    private String department;

    private RequestQueue requestQueue;

    @Override
    public IBinder onBind(Intent intent) {// 这个方法没用，不写实现方法会提示错误
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // With no intent there is nothing to send, so the service stops.
        if(intent!=null){
            handleIntent(intent);
        }else{
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void submitQuestion() {
        HashMap params = new HashMap();
        params.put("subject", title);
        params.put("content", content);
        params.put("gender", gender);
        // age is sent as text; an intent without an age extra gives "0".
        params.put("age", "" + age);
        params.put("images", uploadedImageIds);
        params.put("kid", departmentId);

        // doctor_id and uuid are added only when non-empty and uid only when logged in, so those
        // keys are absent rather than blank otherwise.
        if (!TextUtils.isEmpty(doctorId)) {
            params.put("doctor_id", doctorId);
        }
        if (!TextUtils.isEmpty(userManager.getUuid())) {
            params.put("uuid", userManager.getUuid());
        }

        if (UserHelper.isLoggedIn()) {
            params.put("uid", userManager.getUid());
        }

        String signedUrl = UrlBuilder.buildSignedUrl(Urls.ADD_QUESTION_URL, null);
        AddQuestionRequest addQuestionRequest = new AddQuestionRequest(this, Request.Method.POST, signedUrl, new AddQuestionListener(this), new AddQuestionErrorListener(this), params);
        requestQueue.add(addQuestionRequest);
    }

    private void uploadImage(String filePath) {
        // Null or empty paths are skipped and never enter uploadStatus.
        if (!TextUtils.isEmpty(filePath)) {
            MultipartEntity parameters = new MultipartEntity();
            // With no slash, lastIndexOf gives -1 and substring(0) keeps the whole path as the
            // file name.
            int index = filePath.lastIndexOf('/');
            String filename = filePath.substring(index + 1);
            parameters.addPart("file", filename, BitmapUtils.compressFileToStream(1200, 1200, filePath), true);
            ApiJsonRequest uploadRequest = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.UPLOAD_IMAGE_URL, null), parameters, new UploadImageListener(this, filePath), new UploadImageErrorListener(this, filePath));
            // The pending entry is written before the request is queued, so this upload is counted
            // when a listener checks for remaining false values.
            uploadStatus.put(filePath, false);
            requestQueue.add(uploadRequest);
        }
    }

    private void handleIntent(Intent intent) {
        Calendar date = Calendar.getInstance();
        userManager = UserManager.getInstance(getApplicationContext());
        dbHelper = DbUtils.create(getApplicationContext());
        requestQueue = PDApplication.requestQueue;
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        doctorId = intent.getStringExtra("doctor_id");
        age = intent.getIntExtra("age", 0);
        gender = intent.getStringExtra("sex");
        departmentId = intent.getStringExtra("departmentId");
        department = intent.getStringExtra("department");

        imagePath0 = intent.getStringExtra("image0");
        imagePath1 = intent.getStringExtra("image1");
        imagePath2 = intent.getStringExtra("image2");
        imagePath3 = intent.getStringExtra("image3");
        imagePath4 = intent.getStringExtra("image4");
        // -1 marks a new question; any other id updates the existing row.
        questionId = intent.getIntExtra("id", -1);

        question = new QuestionDetail();
        question.setSubject(title);
        question.setContent(content);
        question.setDoctorId(doctorId);
        question.setAge(age);
        question.setSex(gender);
        question.setKindId(departmentId);
        question.setDepartment(department);
        question.setImagePath(imagePath0 + "," + imagePath1 + "," + imagePath2 + "," + imagePath3 + "," + imagePath4);

        question.setType(1);
        question.setDateline((int) (date.getTimeInMillis() / 1000));
        try {
            if (questionId == -1) {
                dbHelper.save(question);
                // Reloads the row with the highest _id, taken to be the one just saved, so the
                // listeners later update or delete the row carrying its generated id.
                question = dbHelper.findFirst(Selector.from(QuestionDetail.class).orderBy("_id", true));

            } else {
                question.setQuestionId(questionId);
                dbHelper.saveOrUpdate(question);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        Intent broadcast = new Intent(IntentActions.ACTION_ASK_QUESTION);
        broadcast.putExtra("id", questionId);
        broadcast.putExtra("type", 1);
        sendBroadcast(broadcast);

        // With no image at all the question is submitted directly; otherwise submitQuestion is
        // called by whichever image listener finishes last.
        if (TextUtils.isEmpty(imagePath0) && TextUtils.isEmpty(imagePath1) && TextUtils.isEmpty(imagePath2) && TextUtils.isEmpty(imagePath3) && TextUtils.isEmpty(imagePath4)) {
            submitQuestion();
        } else {
            uploadImage(imagePath0);
            uploadImage(imagePath1);
            uploadImage(imagePath2);
            uploadImage(imagePath3);
            uploadImage(imagePath4);

        }

    }
}
