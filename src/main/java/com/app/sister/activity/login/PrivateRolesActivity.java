/*
 * Shows the fixed user service agreement in a single TextView under a title with the default back
 * button.
 */
package com.app.sister.activity.login;

import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;

/**
 * 小妹妹用户服务协议
 */
public class PrivateRolesActivity extends BaseActivity {

	/**
	 * Each clause starts with eight spaces as a first-line indent and ends with a newline, and any
	 * new clause should follow the same pattern.
	 */
	private final String ROLES = "        欢迎使用小妹妹。注册或使用本应用即表示您同意以下条款。\n"
			+ "        一、您应使用真实、有效的手机号码注册，并妥善保管账号和密码，因账号使用产生的行为由您本人负责。\n"
			+ "        二、您在话题、部落、评论和私信中发布的内容须遵守法律法规，不得发布违法、色情、广告、侵权或骚扰他人的内容；违者将被删除内容或停用账号。\n"
			+ "        三、自诊结果和知识库内容仅供参考，不能代替医生的诊断和治疗，身体不适请及时就医。\n"
			+ "        四、我们尊重并保护您的个人隐私，除法律要求外，不会向第三方提供您的个人信息。\n"
			+ "        五、积分仅限在本应用内使用，不可兑换现金。\n"
			+ "        六、我们可能修改本协议，修改后继续使用即视为接受修改后的协议。";

	@Override
	protected void initView() {
		setTitleText("小妹妹用户服务协议");
		setLeftDefault();
		addContent(R.layout.activity_private_roles);
		TextView textview_roles = (TextView) findViewById(R.id.textview_roles);
		textview_roles.setText(ROLES);
	}

	@Override
	protected void initData() {
	}
}
