/*
 * Logs a user in with a mobile number and a gesture pattern. It also serves as a screen-unlock
 * page when started with isType 1. Every login attempt goes through opt_login, which validates the
 * input and sends the request. Four sources trigger it: a drawn pattern, credentials passed in the
 * launching intent after registration, and results returned by the registration screen and
 * FindpwdActivity. httpResponse writes the logged-in user into SisterApplication and AppConfig,
 * marks push as online, and returns RESULT_OK to the caller. In unlock mode, repeated failures or
 * backing out undo that state and send the user to HomeActivity.
 */
package com.app.sister.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.bean.user.JsonUserInfo;
import com.app.sister.bean.user.User;
import com.app.sister.common.CreateGUID;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.common.SisterNetwork;
import com.app.sister.control.LockPatternView;
import com.app.sister.control.LockPatternView.Cell;
import com.app.sister.control.LockPatternView.OnPatternListener;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;

import java.util.List;

/**
 * 登录Activity
 * 
 */
public class LoginActivity extends BaseActivity implements OnClickListener, HttpResponseListener {

    private Context mContext;

    private LockPatternView loginLockPatternView;
    private EditText editText_login_mobile;
    private TextView textView_forgetPwd;

    /**
     * Request codes for the registration screen and for FindpwdActivity. onActivityResult branches
     * on them, and both lead to an automatic login.
     */
    private static final int REQUEST_CODE_JUMP = 101;
    private static final int REQUEST_CODE_JUMP2 = 102;
    private String LOGTAG = LoginActivity.class.getSimpleName();
    /**
     * Password built from a pattern and read by opt_login. It is set by a drawing, by the
     * launching intent after registration, or by a child screen's result, and callers must set it
     * before calling opt_login.
     */
    private String loginPassword;
    private TextView textView_headtitle;
    private TextView textView_pwdtitle;
    private LinearLayout linear_default_photo;
    private LinearLayout linear_users_photo;
    LinearLayout linear_message;
    /**
     * Counts failed logins for the lifetime of this screen. In unlock mode it selects the warning
     * text and forces a logout once it reaches 3.
     */
    private int errorPassWordNum = 0;
    // 登录界面类型，0为默认登录，1为屏幕解锁
    private int isLoginTypeNumber = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // This application flag is true only while this screen is in the foreground; onPause
        // clears it.
        SisterApplication.getInstance().isUserLoginTimeOutJoin = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SisterApplication.getInstance().isUserLoginTimeOutJoin = false;
    }

    @Override
    protected void initView() {
        mContext = this;
        addContent(R.layout.activity_login);// 设置登录主体内容
        linear_default_photo = (LinearLayout) findViewById(R.id.linear_default_photo);
        linear_users_photo = (LinearLayout) findViewById(R.id.linear_users_photo);
        textView_headtitle = (TextView) findViewById(R.id.textView_headtitle);
        textView_pwdtitle = (TextView) findViewById(R.id.textView_pwdtitle);
        initTitleView();

        editText_login_mobile = (EditText) findViewById(R.id.editText_login_mobile);
        loginLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        loginLockPatternView.setOnPatternListener(new LoginLockPatternClick());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Same container margin rule as the reset screen: 27 pixels at a width of exactly 480, and
        // 35 for any other width.
        if (SisterApplication.getInstance().screenWidth == 480) {
            layoutParams.setMargins(27, 0, 0, 0);
        } else {
            layoutParams.setMargins(35, 0, 0, 0);
        }
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout linearLayout_lock = (LinearLayout) findViewById(R.id.linearLayout_lock);
        linearLayout_lock.setLayoutParams(layoutParams);

        textView_forgetPwd = (TextView) findViewById(R.id.textView_forgetPwd);
        textView_forgetPwd.setOnClickListener(this);

        // Runs last, so the number field and the pattern view already exist before any automatic
        // login starts.
        registLogin();
    }

    /**
     * Set when the launching intent carries a mobile number. On success, the user record takes
     * this number instead of the field text, and the application's isRegistLoginActivity flag is
     * raised.
     */
    String registMobile_number;
    boolean isRegistLogin = false;

    // 注册后自动登录
    private void registLogin() {
        // Without a mobile_number extra nothing happens here, and the screen waits for a drawn
        // pattern.
        Intent intent = getIntent();
        registMobile_number = intent.getStringExtra("mobile_number");
        String pwd = intent.getStringExtra("pwd");
        if (registMobile_number != null) {
            editText_login_mobile.setText(registMobile_number);
            loginPassword = pwd;
            isRegistLogin = true;
            opt_login();
        }

    }

    @Override
    protected void initData() {
        // 获取之前登录用户的用户名
        String logined_mobile = AppConfig.getAppConfig(mContext).get("temp_sp_logined_mobile");
        // Prefills the field with the number saved at the last successful login. In unlock mode
        // the field is hidden, but opt_login still reads the number from it.
        if (!StringUtil.isEmpty(logined_mobile)) {
            editText_login_mobile.setText(logined_mobile);
        }
    }

    // 清空用户登录状态
    private void outUserLogin() {
        // Undoes the state that a successful login writes: it clears the saved login flag, reports
        // the push registration offline and drops the in-memory user.
        AppConfig.getAppConfig(mContext).set("temp_sp_islogin", "");// 记录当前用户的登录状态
        // 设置网络消息推送的状态为离线
        new SisterNetwork().setJPushIsOnLine(0, JPushInterface.getRegistrationID(this));
        SisterApplication.getInstance().isLogin = false;
        SisterApplication.getInstance().currUser = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按了返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 屏幕解锁方式时清空登录数据
            if (isLoginTypeNumber == 1) {
                // In unlock mode, backing out replaces the push alias with a fresh GUID and logs
                // out, so leaving the unlock screen also ends the session.
                SisterCommon.setJPushAlias(CreateGUID.GenerateGUID(), mContext);
                outUserLogin();// 按返回键返回时需要清空数据
            }
            finish();
        }
        return false;
    }

    public void initTitleView() {
        // An isType of 1 selects unlock mode; any other or missing value gives the normal login
        // screen. onKeyDown and httpResponse read the stored value later.
        isLoginTypeNumber = getIntent().getIntExtra("isType", 0);// 传递显示的界面类型
        if (isLoginTypeNumber == 1) {
            setTitleText("屏幕解锁");
            setLeftButton("", R.drawable.back, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same logout as the back key. HomeActivity's shared tabHost is switched to
                    // the first tab before HomeActivity is started.
                    SisterCommon.setJPushAlias(CreateGUID.GenerateGUID(), mContext);
                    outUserLogin();
                    finish();
                    // 跳转主界面
                    HomeActivity.tabHost.setCurrentTab(0);
                    ActivityUtil.startActivity(LoginActivity.this, HomeActivity.class);
                }
            });
            setRight2Miss();
            // 隐藏手机号输入框及提示信息
            LinearLayout linear_mobile = (LinearLayout) findViewById(R.id.linear_mobile);
            linear_mobile.setVisibility(View.GONE);
            linear_message = (LinearLayout) findViewById(R.id.linear_message);
            linear_message.setVisibility(View.GONE);
            // 设置用户手机号（中间四位隐藏）
            String logined_users_mobile = AppConfig.getAppConfig(mContext).get("temp_sp_logined_mobile");
            if (!StringUtil.isEmpty(logined_users_mobile)) {
                StringBuffer temp_mobile = new StringBuffer();
                char[] char_mobile = logined_users_mobile.toCharArray();
                // Characters at positions 3 to 6 become '*'. An 11-character value abcdefghijk
                // shows as abc****hijk, and a value of three characters or fewer is shown
                // unchanged.
                for (int i = 0; i < char_mobile.length; i++) {
                    if (i > 2 && i < 7) {
                        temp_mobile.append("*");
                    } else {
                        temp_mobile.append(char_mobile[i]);
                    }
                }
                textView_headtitle.setText(temp_mobile.toString());
            }

            linear_default_photo.setVisibility(View.GONE);
            linear_users_photo.setVisibility(View.VISIBLE);
        } else {
            setTitleText("登录");
            setLeftDefault();
            // The register button uses this activity as its click listener, and onClick handles
            // its id btn_right2.
            setRightButton2("     注册", R.drawable.shape_rect_solid, this);
            linear_default_photo.setVisibility(View.VISIBLE);
            linear_users_photo.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_right2:
            // Registration opens only when Util.isFastDoubleClick() returns false, and its result
            // returns under REQUEST_CODE_JUMP.
            if (!Util.isFastDoubleClick()) {
                if (!this.getClass().equals(RegistActivity.class)) {
                    ActivityUtil.startActivityForResult(mContext, RegistNewActivity.class, REQUEST_CODE_JUMP);
                }
            }
            break;
        case R.id.imageView_delete_button:
            opt_delete();
            break;
        case R.id.textView_forgetPwd:
            ActivityUtil.startActivityForResult(mContext, FindpwdActivity.class, REQUEST_CODE_JUMP2);

            break;
        default:
            break;
        }

    }

    private void opt_delete() {
        // 清除输入框内容
        editText_login_mobile.setText("");

    }

    /**
     * 登录操作
     */
    private void opt_login() {
        // Clears the drawing first, then validates the number. A password shorter than four
        // characters never leaves the device and only shows a hint in the title.
        loginLockPatternView.clearPattern();
        String str_login_mobile = editText_login_mobile.getText().toString();
        if (StringUtil.isEmpty(str_login_mobile)) {
            ToastUtil.showShotToast("手机号为空，请填写");
        } else {
            if (!StringUtil.isPhone(str_login_mobile)) {
                ToastUtil.showShotToast("请输入正确的手机号");
            } else {
                if (loginPassword.length() < 4) {
                    textView_pwdtitle.setText(R.string.gesture_password_setup_num);
                } else {
                    // The reply arrives in httpResponse under HttpParam.ID.USER_LOGIN.
                    NetWorkCommon.UsersCommon.userLogin(str_login_mobile, loginPassword, this);
                }
            }
        }
    }

    @Override
    public void httpResponse(String data, int code, String message, boolean islast, int id) {
        switch (id) {
        // 用户登录接口
        case HttpParam.ID.USER_LOGIN:
            if (code == HttpParam.RESPON_SUCCESS) {

                LogUtil.i(LOGTAG, "用户登录成功");
                User user = new User();
                if (!isRegistLogin) {
                    user.setUser_mobile(editText_login_mobile.getText().toString());
                } else {
                    user.setUser_mobile(registMobile_number);
                    SisterApplication.getInstance().isRegistLoginActivity = true;// 设置注册登录标志
                }
                SisterCommon.setJPushAlias(user.getUser_mobile(), this);// 设置极光推送别名

                // Parsing starts from an empty JsonUserInfo and runs only for non-empty data, so
                // an empty reply still leaves an object to read token and ids from.
                JsonUserInfo userInfo = new JsonUserInfo();
                if (!StringUtil.isEmpty(data)) {
                    userInfo = JsonUtil.json2Entity(data, JsonUserInfo.class);
                }
                user.setUser_token(userInfo.getToken());
                user.setUser_id(userInfo.getUserId());
                user.setGroupCount(userInfo.getGroupCount());
                user.setUser_nickname(userInfo.getNickName());
                // 更新用户登录状态
                SisterApplication.getInstance().isLogin = true;// 已登录
                SisterApplication.getInstance().currUser = user;// 设置当前用户信息
                LogUtil.i(LOGTAG, "当前登录用户为：" + user.toString());
                // 保存登录用户的手机号
                AppConfig.getAppConfig(mContext).set("temp_sp_logined_mobile", user.getUser_mobile());
                AppConfig.getAppConfig(mContext).set("temp_sp_login_password", loginPassword);// 用户登录密码
                AppConfig.getAppConfig(mContext).set("temp_sp_islogin", "1");// 记录当前用户的登录状态
                // 设置网络消息推送的状态为在线
                new SisterNetwork().setJPushIsOnLine(1, JPushInterface.getRegistrationID(this));
                // isLogin was set to true a few lines above, so SetAppStatus(1) runs on every
                // successful login.
                if (SisterApplication.getInstance().isLogin) {
                    SisterNetwork sisterNetwork = new SisterNetwork();
                    sisterNetwork.SetAppStatus(1);
                }
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("login", true);
                intent.putExtras(mBundle);
                // The caller receives RESULT_OK with the extra login set to true.
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();

            } else {

                if (isLoginTypeNumber == 1)// 屏幕解锁方式下错误次数过多返回主界面
                {
                    linear_message.setVisibility(View.VISIBLE);
                    // Trace in unlock mode: the first failure, with errorPassWordNum at 0, shows
                    // the first warning. The second and third failures show the next two warnings,
                    // and the fourth matches no case but reaches the logout below.
                    switch (errorPassWordNum) {
                    case 0:
                        textView_pwdtitle.setText("密码错误，还可以输入3次");
                        break;
                    case 1:
                        textView_pwdtitle.setText("密码错误，还可以输入2次");
                        break;
                    case 2:
                        textView_pwdtitle.setText("密码错误，再次输错将返回首页");
                        break;
                    default:
                        break;
                    }
                    // Once three failures have been counted, this repeats the logout steps of
                    // outUserLogin without changing the push alias, and then opens HomeActivity.
                    if (errorPassWordNum >= 3 && isLoginTypeNumber == 1) {
                        new SisterNetwork().setJPushIsOnLine(0, JPushInterface.getRegistrationID(this));// 设置网络消息推送的状态为离线
                        AppConfig.getAppConfig(mContext).set("temp_sp_islogin", "");// 记录当前用户的登录状态
                        SisterApplication.getInstance().isLogin = false;
                        SisterApplication.getInstance().currUser = null;
                        finish();
                        startActivity(new Intent(this, HomeActivity.class));// 跳转主界面
                    }
                } else {
                    // Outside unlock mode, this exact server message is replaced by a shorter hint
                    // in the title, and any other failure message appears as a toast.
                    if ("用户名或密码错误，请重新输入！".equals(message)) {
                        textView_pwdtitle.setText("密码错误，请重新输入");
                    } else {
                        ToastUtil.showShotToast(message);
                    }
                }
                // Failures are counted in both modes, but only unlock mode reads the count.
                errorPassWordNum++;
                loginLockPatternView.clearPattern();// 清除此时的手势界面
            }
            break;
        default:
            break;
        }
    }

    /**
     * 注册及找回密码界面返回的回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act here; a cancelled child screen leaves the login screen as it
        // was.
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            // Both branches copy mobile_number and pwd into the field and into loginPassword, then
            // log in at once. FindpwdActivity returns these same keys after a successful reset.
            case REQUEST_CODE_JUMP:
                // 获取用户名和密码 自动登录
                String str_mobile_number = data.getExtras().getString("mobile_number");
                String str_pwd = data.getExtras().getString("pwd");
                editText_login_mobile.setText(str_mobile_number);
                loginPassword = str_pwd;
                opt_login();
                break;
            case REQUEST_CODE_JUMP2:
                // 获取用户名和密码 自动登录
                String str_mobile_number2 = data.getExtras().getString("mobile_number");
                String str_pwd2 = data.getExtras().getString("pwd");
                editText_login_mobile.setText(str_mobile_number2);
                loginPassword = str_pwd2;
                opt_login();
                break;

            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    // 手势的监听，自动登录
    class LoginLockPatternClick implements OnPatternListener {
        @Override
        public void onPatternStart() {

        }

        @Override
        public void onPatternCleared() {

        }

        @Override
        public void onPatternCellAdded(List<Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<Cell> pattern) {
            // Every completed drawing rebuilds loginPassword from its cells' index numbers (cells
            // reporting 1, 2, 5 and 9 give "1259") and tries a login straight away, with no
            // confirmation drawing.
            loginPassword = "";// 初始化
            for (Cell cell : pattern) {
                loginPassword += cell.getIndexNumber();
            }
            // 登录
            opt_login();
        }
    }

}
