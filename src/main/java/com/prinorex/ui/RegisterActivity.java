/*
 * Registration screen: the user enters a phone number, requests an SMS code, fills in the code and
 * the password twice, and submits. afterTextChanged enables the send and submit buttons only when
 * their inputs are filled. A successful SMS request starts countDown, a background thread that
 * lowers time once a second and posts button text to the UI thread through updateBtnSendSms.
 * Submit runs checkRegisterInfo, which calls register only when every field is filled and the
 * passwords match; register maps the reply body to a toast or to closing the screen. The shared
 * time field tells the text watcher whether a countdown is running.
 */
package com.prinorex.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.prinorex.R;
import com.prinorex.api.PrinorexApi;
import com.prinorex.ui.base.BaseActivity;
import com.prinorex.util.Constants;
import com.prinorex.util.StringUtils;
import com.prinorex.util.UIHelper;
import com.prinorex.util.ViewUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class RegisterActivity extends BaseActivity implements OnEditorActionListener, TextWatcher {

	@InjectView(R.id.btnSendSms)
	Button btnSendSms;
	@InjectView(R.id.btnSubmit)
	Button btnSubmit;
	@InjectView(R.id.etLoginName)
	EditText etLoginName;
	@InjectView(R.id.etCode)
	EditText etCode;
	@InjectView(R.id.etPassword)
	EditText etPassword;
	@InjectView(R.id.etSecondPassword)
	EditText etSecondPassword;
	
	/**
	 * Created on the first register call and reused on later ones. The response handler shows it
	 * in onStart and dismisses it in onFinish.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Seconds left on the resend countdown. The background thread in countDown decrements it, and
	 * it is set back to RETRY_INTERVAL once the countdown ends.
	 */
	private volatile int time= Constants.RETRY_INTERVAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must follow setContentView so the ids resolve, and precede initView, which uses the
		// bound fields.
		ButterKnife.inject(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		
		initView();
	}

	private void initView() {
		// All four fields share this activity as their watcher, so an edit to any of them
		// re-evaluates both buttons over every field.
		etLoginName.addTextChangedListener(this);
		etCode.addTextChangedListener(this);
		etPassword.addTextChangedListener(this);
		etSecondPassword.addTextChangedListener(this);
		etSecondPassword.setOnEditorActionListener(this);

		etLoginName.setFocusable(true);
		etLoginName.setFocusableInTouchMode(true);
		etLoginName.requestFocus();
		// Schedules one showSoftInput call after a delay, run on the Timer's own thread; the Timer
		// is not kept.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) etLoginName
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etLoginName, 0);
			}

		}, 498);
	}
	
	private void checkRegisterInfo(){
		
		String loginName = etLoginName.getText().toString();
		String Code = etCode.getText().toString();
		String Password = etPassword.getText().toString();
		String secondPassword = etSecondPassword.getText().toString();
	
		// Checks run in field order and toast only for the first empty field. The passwords are
		// compared only once all four are non-empty. The text is not trimmed here, so a field
		// holding only spaces passes.
		if (StringUtils.isEmpty(loginName)) {
			UIHelper.toastMessage(this, "请输入手机号码");
		} else if (StringUtils.isEmpty(Code)) {
			UIHelper.toastMessage(this, "请输入短信验证码");
		} else if (StringUtils.isEmpty(Password)) {
			UIHelper.toastMessage(this, "请输入密码");
		} else if (StringUtils.isEmpty(secondPassword)) {
			UIHelper.toastMessage(this, "请输入确认密码");
		} else {
			if (Password.equals(secondPassword)) {
				register();
			} else {
				UIHelper.toastMessage(this, "两次输入密码不一致");
			}
		}
	}
	
	private void register() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage("注册中");
		}
		
		// These values are trimmed before sending, unlike the text checkRegisterInfo tested.
		String loginName = etLoginName.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		String validateCode = etCode.getText().toString().trim();
		Log.i("==RegisterActivity==", "=== register ====");
		PrinorexApi.register(loginName, password, validateCode,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				// The body is decoded with the platform default charset and compared exactly. "0"
				// toasts and finishes the activity, and "1" to "3" each show their own toast. Any
				// other body, including one with trailing whitespace, shows nothing.
				String result = new String(responseBody);
				if (result.equals("0")) {
					ViewUtils.showToast(RegisterActivity.this, "注册成功");
					finish();
				} else if (result.equals("1")) {
					ViewUtils.showToast(RegisterActivity.this, "验证码错误");
				}else if (result.equals("2")) {
					ViewUtils.showToast(RegisterActivity.this, "验证码已过期，请重新发送");
				}else if (result.equals("3")) {
					ViewUtils.showToast(RegisterActivity.this, "用户已注册");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Every failure shows the same toast; onFinish still dismisses the dialog.
				ViewUtils.showToast(RegisterActivity.this, "注册失败");
			}

			@Override
			public void onStart() {
				super.onStart();
				if (mProgressDialog != null) {
					mProgressDialog.show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (mProgressDialog != null ) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isDone = false;
		// Only the Done action hides the keyboard and returns true. Other actions return false and
		// keep their default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etSecondPassword.getWindowToken(),
					0);
			isDone = true;
		}
		return isDone;
	}
	
	@OnClick({R.id.btnSendSms,R.id.btnSubmit})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSendSms:
			// The number is sent without an emptiness check here; afterTextChanged keeps this
			// button disabled while the field is empty.
			PrinorexApi.sendSms(etLoginName.getText().toString().trim(), new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					String re = new String(responseBody);
					// Only a "0" body starts the countdown; any other body leaves the button
					// unchanged. The first label uses the current time, which equals
					// RETRY_INTERVAL when no countdown is running. The button is disabled before
					// the thread starts, so another tap cannot start a second countdown.
					if (re.equals("0")) {
			            
                        String unReceive = getResources().getString(R.string.smssdk_receive_msg, time);
                        btnSendSms.setText(Html.fromHtml(unReceive));
                        btnSendSms.setEnabled(false);
                        countDown();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ViewUtils.showToast(RegisterActivity.this, "网络异常");
				}
			});
			break;
		case R.id.btnSubmit:
			Log.i("==RegisterActivity ==", "checkRegisterInfo====");
			checkRegisterInfo();
			break;
		}
	}
	
    private void countDown (){
    	new Thread(
    			new Runnable(){

					@Override
					public void run() {

						// The test reads time before decrementing it. With time at 3, the loop
						// posts 2, 1 and 0 one second apart, and the final failed test leaves time
						// at -1.
						while (time-- > 0) {
							String unReceive = getResources().getString(R.string.smssdk_receive_msg,time);
							updateBtnSendSms(unReceive,false);
							Log.i("time is about ", unReceive);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
						// time is -1 here, and that value is what this string is formatted with.
						String unReceive = getResources().getString(R.string.smssdk_unreceive_identify_code, time);
						updateBtnSendSms(unReceive,true);
						
						// Restoring the start value is what lets afterTextChanged enable the send
						// button again.
						time = Constants.RETRY_INTERVAL;
					}		
    			}).start();
    }
    
    private void updateBtnSendSms(final String unReceive,final boolean enabled){

    	// The countdown runs off the UI thread, so each button change is posted to the UI thread
    	// here.
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				btnSendSms.setText(Html.fromHtml(unReceive));
				btnSendSms.setEnabled(enabled);
			}
		});
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// The home case still falls through to super, so it returns whatever the base class
		// returns.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String loginName = etLoginName.getText().toString();
		String Code = etCode.getText().toString();
		String Password = etPassword.getText().toString();
		String secondPassword = etSecondPassword.getText().toString();
		// An empty number always disables sending, even while a countdown runs.
		if(StringUtils.isEmpty(loginName)){
			btnSendSms.setEnabled(false);
		}else if(time == Constants.RETRY_INTERVAL){
			// While the countdown runs, it keeps the send button and enables it at the end.
			btnSendSms.setEnabled(true);
		}
		// Submit is enabled only when all four fields are non-empty; password equality is left to
		// checkRegisterInfo.
		if (StringUtils.isEmpty(loginName)
				|| StringUtils.isEmpty(Code)
				|| StringUtils.isEmpty(Password)
				|| StringUtils.isEmpty(secondPassword)) {
			btnSubmit.setEnabled(false);
		} else {
			btnSubmit.setEnabled(true);
		}
	}
}
