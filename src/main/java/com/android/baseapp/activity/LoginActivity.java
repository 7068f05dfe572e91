/*
 * Runs the sign-in screen. A user logs in by phone number plus SMS code, which is the starting
 * mode, by account plus password, or through QQ, Weibo or WeChat. Clicks go through onClick. The
 * two direct logins and the third-party bind each post to a Passport/Account endpoint through an
 * HttpRequestTask, whose DataTaskListenerImpl calls back success with a flag. The shared httpTask
 * field keeps a second direct login from starting while one runs. Third-party results arrive as
 * EventBus events between registration in onStart and unregistration in onDestroy, and end in
 * bindRegister. A successful login stores the user, posts EmptyMarkerF and closes the screen.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.EmptyMarkerF;
import com.android.baseapp.event.QuadStringHolder;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ThirdLoginUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.SpHelper;
import com.android.baseapp.payment.ViewCallback;
import com.android.baseapp.follow.MobileCodeRequest;
import cn.galnenia.faster.wxapi.WeixinAuthEvent;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.RsaUtil;
import com.zalvonix.commons.util.TaskUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements
		View.OnClickListener, ReturnDataInterface {
	private EditText userInput, passwordInput, codeInput;
	private TextView forgetPasswordView, registerView, loginView,getCodeView,
			qqLoginView, wxLoginView, weiboLoginView,userLabelView;
	private ImageView userDeleteImg, pwdDeleteImg;
	/**
	 * True while the SMS-code form is shown, and it starts true to match passwordLayout being
	 * hidden in initData. Only the forget_password click toggles it.
	 */
	private boolean codeLoginMode = true;

	private LinearLayout codeLayout;
	private RelativeLayout passwordLayout;
	/**
	 * The last request started here. The login methods read its status, so a tap while a request
	 * is still running does nothing.
	 */
	private HttpRequestTask httpTask;
	/**
	 * Sends SMS codes. It is created in initViews, which onCreate calls right after setting the
	 * layout, and it reports back through the ViewCallback built there.
	 */
	private MobileCodeRequest codeHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}


	@Override
	protected void initData() {
		super.initData();
		userInput = (EditText)findViewById(R.id.login_user_et);
		passwordInput = (EditText)findViewById(R.id.login_password);
		forgetPasswordView = (TextView)findViewById(R.id.forget_password);
		registerView = (TextView)findViewById(R.id.register);
		loginView = (TextView)findViewById(R.id.login_haodou);
		codeInput = (EditText)findViewById(R.id.login_code);
		getCodeView = (TextView)findViewById(R.id.getcode_tv);
		qqLoginView = (TextView)findViewById(R.id.login_with_qq);
		wxLoginView = (TextView)findViewById(R.id.login_with_wx);
		weiboLoginView = (TextView)findViewById(R.id.login_with_weibo);
		userDeleteImg = (ImageView)findViewById(R.id.user_delete_img);
		pwdDeleteImg = (ImageView)findViewById(R.id.pwd_delete_img);
		codeLayout = (LinearLayout)findViewById(R.id.login_code_layout);
		passwordLayout = (RelativeLayout)findViewById(R.id.login_password_layout);
		userLabelView = (TextView)findViewById(R.id.login_user_tv);
		// Hidden so the screen opens in code-login mode, matching codeLoginMode's initial true.
		// onClick compares this visibility to choose the login path.
		passwordLayout.setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.retrieve_password).setOnClickListener(this);
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		hideActionBar();
	}


	/**
	 * Posts a third-party authorization to connectBindReg. The four parameters go in order to
	 * site_id, openid, token and expires; WeChat passes "3", its auth code and two empty strings.
	 * It uses flag "1", so success handles the reply like a password login. It starts its request
	 * without checking httpTask.
	 */
	private void bindRegister(String site_id,String auth_result,String code_key,String refresh_token){
		showCommitDialog("");
		String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST,"Passport/Account/connectBindReg", null);
		HashMap<String,Object> datas = new HashMap<>();
		datas.put("site_id",site_id);
		datas.put("openid", auth_result);
		datas.put("token", code_key);
		datas.put("expires", refresh_token);
		httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
		TaskUtil.startTask(this, null, httpTask, url, datas);
	}
	@Override
	protected void initListeners() {
		super.initListeners();
		// Relies on initData having already found these views; if it ran later, these calls would
		// hit null fields.
		forgetPasswordView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		loginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		weiboLoginView.setOnClickListener(this);
		wxLoginView.setOnClickListener(this);
		userDeleteImg.setOnClickListener(this);
		pwdDeleteImg.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		
		userInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon only when the text has a non-space character, so a field
				// holding only spaces keeps it hidden.
				if(s.toString().trim().length()>0) {
					userDeleteImg.setVisibility(View.VISIBLE);
				} else {
					userDeleteImg.setVisibility(View.GONE);	
				}
			}
		});
		
		passwordInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The password clear icon follows the same rule as the user field.
				if(s.toString().trim().length()>0) {
					pwdDeleteImg.setVisibility(View.VISIBLE);
				} else {
					pwdDeleteImg.setVisibility(View.GONE);	
				}
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again each time the screen comes back to the front, so this check keeps the
		// activity from being registered twice. onDestroy removes the registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	/**
	 * Runs when the get-code button is tapped. A number that fails Regex.isMobileNO only gets a
	 * toast; otherwise codeHelper requests a login-type code, with an empty first argument.
	 */
	private void initToolbar(){
		String mobile = userInput.getText().toString().trim();
		if(!Regex.isMobileNO(mobile)){
			ToastUtil.showToast("请输入正确的手机号");
		}else{
			codeHelper.sendCode("",mobile,Constant.GetCodeType.LOGIN.getName());
		}

	}

	private void initViews() {
		// onLoading starts the 60-second lockout. onLoaded opens CodePictureDialog for the same
		// number with request code 0, and onActivityResult starts the countdown when that screen
		// returns result code 1.
		ViewCallback callback = new ViewCallback() {
			@Override
			public void onLoading() {
				 startCountDown();
			}

			@Override
			public void onLoaded() {
				Intent form =  new Intent(LoginActivity.this,CodePictureDialog.class);
				form.putExtra("mobile",userInput.getText().toString().trim());
				form.putExtra("type",Constant.GetCodeType.LOGIN.getName());
				startActivityForResult(form,0);
			}
			@Override
			public void onError(String err) {

			}
		};

		codeHelper = new MobileCodeRequest(this,callback);
	}
	private void startCountDown(){
		// Stays disabled for the whole countdown so repeated taps cannot request more codes;
		// onFinish enables it again.
		getCodeView.setClickable(false);
		new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left, truncated: 45300 ms shows "45S".
				getCodeView.setText(millisUntilFinished/1000+"S");
			}
			public void onFinish() {
				getCodeView.setClickable(true);
				getCodeView.setText("获取验证码");
			}
		}.start();
	}

	private void loginWithPassword() {
		// Goes ahead only when there is no request, or the last one has finished or been
		// cancelled. Otherwise the click is ignored with no message.
		if (httpTask == null || httpTask.getStatus() == AsyncTask.Status.FINISHED || httpTask.isCancelled()) {
			String user = userInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(user)) {
				Toast.makeText(this, R.string.login_name_empty, Toast.LENGTH_SHORT).show();
				userInput.requestFocus();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, R.string.login_psd_empty, Toast.LENGTH_SHORT).show();
				passwordInput.requestFocus();
			} else {
				showCommitDialog(null);
				String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/login", null);
				HashMap<String, Object> datas = new HashMap<>();
				datas.put("email", user);
				// The user value is sent under the key "email" whatever its form, and the password
				// leaves the device only after RsaUtil.encryptPwd.
				datas.put("pwd", RsaUtil.encryptPwd(password));
				// Flag "1" sends the reply to the first branch of success.
				httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
				TaskUtil.startTask(this, null, httpTask, url, datas);
			}
		}
	}
	private void loginWithCode() {
		if (httpTask == null || httpTask.getStatus() == AsyncTask.Status.FINISHED || httpTask.isCancelled()) {
			String mobile = userInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtil.showToast("请输入您的手机号");
				userInput.requestFocus();
			} else if (TextUtils.isEmpty(code)) {
				ToastUtil.showToast("请输入手机验证码");
				codeInput.requestFocus();
			} else {
				// Mobile and code are sent trimmed as typed. Flag "2" selects the second branch of
				// success.
				String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/loginByCode", null);
				HashMap<String, Object> datas = new HashMap<>();
				datas.put("mobile", mobile);
				datas.put("code", code);
				httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "2"));
				TaskUtil.startTask(this, null, httpTask, url, datas);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_haodou:
			// The mode is read from the layouts, not from codeLoginMode. Code login runs only when
			// the password form is hidden and the code form is shown; every other combination
			// falls to password login.
			if(passwordLayout.getVisibility()==View.GONE&&codeLayout.getVisibility()==View.VISIBLE){
				loginWithCode();
			}else{
				loginWithPassword();
			}
			
			break;
		case R.id.user_delete_img:
			// Clearing the text fires the TextWatcher, which then hides this icon.
			userInput.setText("");
			break;
		case R.id.pwd_delete_img:
			passwordInput.setText("");
			break;
		case R.id.forget_password:
			if(codeLoginMode){
				codeLoginMode = false;
				passwordLayout.setVisibility(View.VISIBLE);
				codeLayout.setVisibility(View.GONE);
				userLabelView.setText("帐号:");
				forgetPasswordView.setText("使用手机验证码登录");
			}else{
				codeLoginMode = true;
				passwordLayout.setVisibility(View.GONE);
				codeLayout.setVisibility(View.VISIBLE);
				userLabelView.setText("手机号:");
				forgetPasswordView.setText("使用密码登录");
			}
			// All three fields are emptied on each switch, so a value typed in one mode is never
			// sent by the other.
			userInput.setText("");
			passwordInput.setText("");
			codeInput.setText("");
			break;
		case R.id.getcode_tv:
			initToolbar();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.retrieve_password:
			startActivity(new Intent(this, RetrievePassewordActivity.class));
			break;
		case R.id.login_with_qq:
			ThirdLoginUtil.getInstance().loginWithQQ(this);
			break;
		case R.id.login_with_weibo:
			ThirdLoginUtil.getInstance().loginWithSina(this);
			break;
		case R.id.login_with_wx:
			ThirdLoginUtil.getInstance().loginWithWeixin(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * DataTaskListenerImpl calls this with the flag given when the request started. For status
	 * 200, both flags parse the result into UserInfoData. If it parses, they store it, post
	 * EmptyMarkerF, register a saved push id and finish; they differ only in where the toast text
	 * comes from. Any other status shows the server's ErrorMsg. A missing ErrorMsg raises
	 * JSONException, which ends in the network-error toast.
	 */
	@Override
	public void success(HttpJSONData data,String flag) {
		dismissCommitDialog();
		try {
			int status = data.getStatus();
			JSONObject json = data.getResult();
			if (status == 200) {
				if(flag.equals("1")){
					UserInfoData info  = JsonUtil.jsonStringToObject(json.toString(), UserInfoData.class);
					if (info != null) {
						UserInfoModel.setLoginUserBaseInfo(info);
						ToastUtil.showToast(R.string.login_success);
						EventBus.getDefault().post(new EmptyMarkerF());
						// The device token is sent only when a RegistrationId value was stored
						// earlier.
						String regId = SpHelper.getString2("RegistrationId", "regId", "");
						if (!regId.equals("")) {
							JiaHeApp.registerDeviceToken(regId);
						}
						finish();
					} else {
						ToastUtil.showToast(R.string.login_fail);
					}
				}else{
					UserInfoData info  = JsonUtil.jsonStringToObject(json.toString(), UserInfoData.class);
					if (info != null) {
						UserInfoModel.setLoginUserBaseInfo(info);
						ToastUtil.showToast("登录成功");
						EventBus.getDefault().post(new EmptyMarkerF());
						String regId = SpHelper.getString2("RegistrationId", "regId", "");
						if (!regId.equals("")) {
							JiaHeApp.registerDeviceToken(regId);
						}
						finish();
					} else {
						ToastUtil.showToast(R.string.login_fail);
					}
				}
			} else {
				Toast.makeText(this, json.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void fail(HttpJSONData data,String flag) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 is the code-picture screen's signal to start the countdown. Any other
		// result is handed to ThirdLoginUtil.
		if (resultCode == 1) {
			startCountDown();
		}else{
			ThirdLoginUtil.getInstance().onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onStart. ThirdLoginUtil is a single shared instance used
		// by this screen's third-party buttons, and it is released along with the screen.
		EventBus.getDefault().unregister(this);
		ThirdLoginUtil.getInstance().release();
	}

	/**
	 * EventBus delivers this when WeChat authorization returns. The progress dialog and the
	 * isWxLogining flag are reset for any outcome. Only error code 0 goes on to bindRegister, with
	 * site id "3"; any other code ends silently.
	 */
	public void onEvent(final WeixinAuthEvent event) {
		ThirdLoginUtil.getInstance().dismissDialog();
		ThirdLoginUtil.getInstance().isWxLogining = false;
		if (event.getErrCode() == 0) {
			final String code = event.getCode();
			bindRegister("3",code,"","");
		}
	}

	/**
	 * Carries another provider's result as four strings, passed in order to bindRegister as site
	 * id, openid, token and expires.
	 */
	public void onEvent(final QuadStringHolder data) {
		ThirdLoginUtil.getInstance().dismissDialog();
		bindRegister(data.getFirst(),data.getSecond(),data.getThird(),data.getFourth());
	}



}
