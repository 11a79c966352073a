/*
 * Resets a gesture password for a mobile number. The user types the number, taps the send button
 * to request a verification code, and then draws the new pattern twice. Sending a code disables
 * the button and starts a chronometer, and onChronometerTick counts down to re-enable it. The
 * inner pattern listener turns each drawing into a digit string and stores the first entry. It
 * compares the second entry against the first and, on a match, calls opt_confirm to send the reset
 * request. httpResponse handles the reply: on success it returns the number and the new pattern
 * string to the caller through setResult and closes the screen.
 */
package com.app.sister.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.control.LockPatternView;
import com.app.sister.control.LockPatternView.Cell;
import com.app.sister.control.LockPatternView.OnPatternListener;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;

import java.util.List;

/**
 * 找回密码Activity
 * 
 */
public class FindpwdActivity extends BaseActivity implements OnClickListener, OnTouchListener, HttpResponseListener, OnChronometerTickListener, ViewFactory {
    public static final int REQUEST_CODE_RECONFIRM_PWD = 1;

    /**
     * These two flags drive the two-step pattern entry in RegistLockPatternClick. isTwoPassword
     * becomes true once a first pattern of at least four cells is stored, and it drops back to
     * false when the confirmation does not match.
     */
    private boolean isOnePassword = true;
    private boolean isTwoPassword = false;
    /**
     * Patterns are held as strings of cell index numbers. The first is the new password and the
     * second its confirmation; opt_confirm sends both, and only the first goes back to the caller
     * on success.
     */
    private String editText_regist_input_pwd;
    private String editText_regist_confirm_pwd;

    private FindpwdActivity mContext;

    private LockPatternView registLockPatternView;
    private EditText editText_findpwd_mobile;
    private EditText editText_findpwd_code;
    private Button button_sendcode;
    private LinearLayout linearLayout_root;
    private Chronometer chronometer1;
    private String LOGTAG = FindpwdActivity.class.getSimpleName();

    /**
     * Seconds shown on the send button during the countdown. onChronometerTick counts it down and
     * puts it back to 60 when the countdown ends, so the next send starts from the full count.
     */
    private int timeLeftInS = 60;
    private TextView textView_pwdtitle;
    private LinearLayout linearlock_pattern;

    @Override
    protected void initView() {
        mContext = this;
        mContext.initTitleView();
        mContext.addContent(R.layout.activity_findpwd);

        textView_pwdtitle = (TextView) findViewById(R.id.textView_pwdtitle);
        registLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        registLockPatternView.setOnPatternListener(new RegistLockPatternClick());

        editText_findpwd_mobile = (EditText) findViewById(R.id.editText_findpwd_mobile);
        editText_findpwd_code = (EditText) findViewById(R.id.editText_findpwd_code);
        button_sendcode = (Button) findViewById(R.id.button_sendcode);
        linearLayout_root = (LinearLayout) findViewById(R.id.linearLayout_root);
        linearlock_pattern = (LinearLayout) findViewById(R.id.linearlock_pattern);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Left margin in pixels for the pattern container: 27 when the stored screen width is
        // exactly 480, and 35 for every other width. The container is centred either way.
        if (SisterApplication.getInstance().screenWidth == 480) {
            layoutParams.setMargins(27, 0, 0, 0);
        } else {
            layoutParams.setMargins(35, 0, 0, 0);
        }

        layoutParams.gravity = Gravity.CENTER;
        linearlock_pattern.setLayoutParams(layoutParams);

        // Any touch on the background goes to onTouch, which dismisses the soft keyboard.
        linearLayout_root.setOnTouchListener(this);

        chronometer1 = (Chronometer) findViewById(R.id.chronometer1);
        // The chronometer ticks about once a second while running, and each tick updates the
        // countdown text on the send button.
        chronometer1.setOnChronometerTickListener(this);

        button_sendcode.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    public void initTitleView() {
        setTitleText("找回密码");
        setLeftDefault();
        setRight2Miss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_sendcode:
            opt_sendcode();
            break;
        case R.id.imageView_delete_button:
            opt_delete();
            break;
        default:
            break;
        }
    }

    private void opt_delete() {
        // 清除输入框内容
        editText_findpwd_mobile.setText("");

    }

    /**
     * Reached only after the confirmation pattern matched the first one. It sends the number, the
     * typed code and both pattern strings, and the reply arrives in httpResponse under
     * HttpParam.ID.USER_FINDPWD.
     */
    private void opt_confirm() {
        LogUtil.i(LOGTAG, "opt_confirm() called!");
        String str_mobile_number = editText_findpwd_mobile.getText().toString();
        String str_verify_code = editText_findpwd_code.getText().toString();
        String str_pwd = editText_regist_input_pwd;
        if (StringUtil.isEmpty(str_pwd)) {
            ToastUtil.showShotToast("密码为空，请填写");
        } else {
            String str_pwd_confirm = editText_regist_confirm_pwd;
            NetWorkCommon.UsersCommon.setPwdByMobile(str_mobile_number, str_verify_code, str_pwd, str_pwd_confirm, this);
        }
    }

    /**
     * An empty or malformed number shows the same toast and sends nothing. A valid number requests
     * a code and locks the button until the countdown in onChronometerTick unlocks it.
     */
    private void opt_sendcode() {
        LogUtil.i(LOGTAG, "opt_sendcode() called!");
        String str_mobile_number = editText_findpwd_mobile.getText().toString();
        if (StringUtil.isEmpty(str_mobile_number)) {
            ToastUtil.showShotToast("请输入正确的手机号");
        } else {
            if (!StringUtil.isPhone(str_mobile_number)) {
                ToastUtil.showShotToast("请输入正确的手机号");
            } else {
                NetWorkCommon.UsersCommon.findVerifyCode(str_mobile_number, this);
                // 发送验证码后设置按钮不可用
                button_sendcode.setEnabled(false);
                // The button is disabled before any reply comes back, so taps during the countdown
                // cannot queue more code requests.
                button_sendcode.setSelected(true);
                // 设置计时器
                chronometer1.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stopping the chronometer here keeps its tick listener from changing the button after the
        // screen is gone.
        super.onDestroy();
        // 将计时器关闭
        chronometer1.stop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
        case R.id.linearLayout_root:
            hideSoftKeyboard();
            break;
        default:
            break;
        }
        // Returning false leaves the touch unconsumed, so child views still receive it.
        return false;
    }

    @Override
    public void httpResponse(String data, int code, String message, boolean islast, int id) {
        // The progress dialog is dismissed for every response, whichever request it answers.
        hideProgressDialog();
        switch (id) {
        case HttpParam.ID.USER_REGISTER_GETVERIFYCODE:
            if (code == HttpParam.RESPON_SUCCESS) {
                LogUtil.i(LOGTAG, "发送验证码成功，结果为：" + data);
            } else {
                // A failed code request only shows the server message; the countdown keeps running
                // until it expires on its own.
                ToastUtil.showShotToast(message);
            }
            break;
        case HttpParam.ID.USER_FINDPWD:
            if (code == HttpParam.RESPON_SUCCESS) {
                LogUtil.i(LOGTAG, "重置密码成功，结果为：" + data);
                ToastUtil.showShotToast("重置密码成功，并将自动登录！");
                // 获取用户名和密码 返回登录界面
                String str_mobile_number = editText_findpwd_mobile.getText().toString();
                // The new pattern string goes back as pwd together with the number. LoginActivity
                // reads both in onActivityResult under REQUEST_CODE_JUMP2 and logs in with them.
                String str_pwd = editText_regist_input_pwd;

                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("mobile_number", str_mobile_number);
                mBundle.putString("pwd", str_pwd);
                intent.putExtras(mBundle);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();

            } else {
                ToastUtil.showShotToast(message);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Starting from 60, ticks 1 to 60 show "60s" down to "1s" and leave timeLeftInS at 0. Tick
        // 61 stops the chronometer, relabels and re-enables the button, and resets the counter to
        // 60.
        if (timeLeftInS <= 0) {
            chronometer1.stop();
            button_sendcode.setText("重新获取");
            button_sendcode.setEnabled(true);
            button_sendcode.setSelected(false);
            timeLeftInS = 60;
        } else {
            button_sendcode.setText(timeLeftInS + "s");
            timeLeftInS--;
        }

    }

    @Override
    public View makeView() {
        // Builds the child view that a ViewSwitcher asks for through ViewFactory: a centred white
        // text view of size 16 that fills its parent.
        TextView tView = new TextView(this);
        tView.setGravity(Gravity.CENTER);
        tView.setTextSize(16);
        tView.setTextColor(Color.WHITE);
        tView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tView;
    }

    // 找回密码时的手势密码监听
    class RegistLockPatternClick implements OnPatternListener {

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
            // The number and the code are checked again on every drawing, so a pattern drawn
            // before filling them in is discarded with a toast. Every path ends by clearing the
            // drawing.
            String str_mobile_number = editText_findpwd_mobile.getText().toString();
            String str_verify_code = editText_findpwd_code.getText().toString();

            if (StringUtil.isEmpty(str_mobile_number)) {
                ToastUtil.showShotToast("请输入正确的手机号");
            } else if (!StringUtil.isPhone(str_mobile_number)) {
                ToastUtil.showShotToast("请输入正确的手机号");
            } else if (StringUtil.isEmpty(str_verify_code)) {
                ToastUtil.showShotToast("验证码错误");
            } else {

                // The pattern becomes a string of its cells' index numbers in drawing order. For
                // example, cells reporting 1, 2, 5 and 9 give "1259".
                String tempPassword = "";
                for (Cell cell : pattern) {
                    tempPassword += cell.getIndexNumber();
                }
                // isOnePassword stays true throughout this class, so isTwoPassword alone picks the
                // branch; true means this drawing is the confirmation.
                if (!isOnePassword || isTwoPassword) {
                    if (!tempPassword.equals(editText_regist_input_pwd)) {
                        textView_pwdtitle.setText(R.string.gesture_password_confirm_error);
                        // A mismatch falls back to first-entry mode, so the user has to draw a
                        // fresh first pattern before confirming again.
                        isTwoPassword = false;
                    } else {
                        editText_regist_confirm_pwd = tempPassword;
                        textView_pwdtitle.setText("");
                        opt_confirm();
                    }
                } else {
                    // A first pattern needs at least four cells. Shorter drawings only show a hint
                    // and store nothing.
                    if (pattern.size() < 4) {
                        textView_pwdtitle.setText(R.string.gesture_password_setup_num);
                    } else {
                        editText_regist_input_pwd = tempPassword;
                        textView_pwdtitle.setText(R.string.gesture_password_confirm_find);
                        isTwoPassword = true;
                    }
                }
            }
            registLockPatternView.clearPattern();
        }
    }
}
