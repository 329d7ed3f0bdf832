/*
 * Server endpoints as string constants; UrlBuilder.buildSignedUrl takes them as its base URL.
 */
package com.quarenex.perfectdoc.network;

/**
 * Package: com.quarenex.perfectdoc.network
 */
public class Urls {

    /**
     * This is written out in full, yet it starts with the same prefix as API_BASE.
     */
    public static final String THREAD_LIST_URL = "http://patient-app-v1.clinic-api.example/1/threads/getthlist/";

    public static final String  QUESTION_HOME_URL = "http://patient-app-v1.clinic-api.example/1/question/index";

    public static final String TOOLS_URL = "http://patient-app-v1.clinic-api.example/1/public/tools/";

    public static final String FIND_PASSWORD_URL = "http://user.account-center.example/findpwd";

    public static final String WEB_HOST = "http://app.clinic-web.example";

    /**
     * Both sides of every "API_BASE + ..." below are constants, so each sum is a compile-time
     * constant and callers store the value, not a reference. After a change to the base, the code
     * that uses it must be compiled again.
     */
    public static final String API_BASE = "http://patient-app-v1.clinic-api.example/1/";

    public static final String EXPERIENCE_INDEX_URL = API_BASE + "jingyan/index";

    public static final String EXPERIENCE_LIST_URL = API_BASE + "jingyan/list";

    public static final String SEARCH_URL = API_BASE + "public/search/";

    /**
     * Paths with a trailing slash give ".../index/?os=..." once signed, and those without give
     * ".../login?os=..."; the server may read the two forms differently.
     */
    public static final String POST_DETAIL_URL = API_BASE + "postdetail/index/";

    public static final String VOTE_SAVE_URL = API_BASE + "vote/save/";

    public static final String VOTE_DELETE_URL =  API_BASE + "vote/delvote/";

    public static final String CIRCLE_LIST_URL = API_BASE + "threads/gethyqlist/";

    public static final String MY_THREAD_LIST_URL = API_BASE + "threads/getmylist/";

    public static final String THREAD_SAVE_URL = API_BASE + "threads/save/";

    public static final String LOGIN_URL = API_BASE + "public/login";

    public static final String SEND_VERIFY_CODE_URL = API_BASE + "public/sendverifycode";

    public static final String REGISTER_URL = API_BASE + "public/register";

    public static final String QUESTION_USER_LIST_URL = API_BASE + "question/userlist";

    public static final String DOCTOR_ONLINE_URL = API_BASE + "doctor/online";

    public static final String DOCTOR_INFO_URL = API_BASE + "doctor/info";

    public static final String QUESTION_DELETE_URL = API_BASE + "question/delete";

    public static final String DOCTOR_REPLY_LIST_URL = API_BASE + "doctor/replylist";

    public static final String DOCTOR_EVALUATE_LIST_URL = API_BASE + "doctor/evaluatelist";

    public static final String UPLOAD_IMAGE_URL = API_BASE + "public/uploadimage/";

    public static final String DEPARTMENT_LIST_URL = API_BASE + "public/GetKeshiList";

    public static final String ADD_QUESTION_URL = API_BASE + "question/addquestion";

    /**
     * This gives the same URL as QUESTION_HOME_URL.
     */
    public static final String QUESTION_INDEX_URL = API_BASE + "question/index";

    public static final String CHECK_UPDATE_URL = API_BASE + "Public/checkupdate";

    public static final String CONTACT_URL = API_BASE + "site/contact";
}
