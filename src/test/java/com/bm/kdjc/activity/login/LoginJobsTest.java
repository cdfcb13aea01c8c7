/*
 * Drives login, two-step registration and forgotten-password reset against the test server,
 * reading SMS codes through server().smsCode. Local validation messages are read as soon as a
 * click is made, while server refusals and finished screens are awaited with waitToast and
 * waitFor. Register and reset must call codeSent before submitting; without it they answer with
 * the get-code-first toast. logIn and signIn let later steps check that an account or a new
 * password actually works.
 */
package com.bm.kdjc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.activity.personal.EditPersonalInfoActivity;
import com.bm.kdjc.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Log in, register in two steps, and set a forgotten password, against the server replacement. */
public class LoginJobsTest extends AppTest {

	/** Waits until the screen has the reply to its send-code request. */
	private static void codeSent(final Activity a) {
		// The field is looked up by its name, so renaming needgetcode in the screens breaks this
		// wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return field(a, "needgetcode") != null;
			}
		});
	}

	@Test
	public void logInRemembersPhoneAndPassword() {
		LoginAc login = start(LoginAc.class, null);
		type(login, R.id.et_phone, "13800000000");
		type(login, R.id.et_password, "123456");
		click(login, R.id.ck_agreement);
		click(login, R.id.btn_login);
		waitFor(finished(login));
		assertTrue(PreferenceUtil.getLoginStatus(login));
		// The nickname from the server's reply is stored along with the login info.
		assertEquals("晋城小王", PreferenceUtil.getLoginInfo(login).getNickname());

		// After a successful login, a new LoginAc fills in the phone and password.
		LoginAc again = start(LoginAc.class, null);
		assertEquals("13800000000", text(again, R.id.et_phone));
		assertEquals("123456", text(again, R.id.et_password));
	}

	@Test
	public void loginNamesTheFirstWrongFieldAndShowsRefusals() {
		LoginAc login = start(LoginAc.class, null);
		// Each click reports only the first failing check, in this order: empty phone, empty
		// password, phone format (7 digits fail), and password length (5 fails; 6 to 12 pass).
		click(login, R.id.btn_login);
		assertEquals("手机号不能为空!", toast());
		type(login, R.id.et_phone, "13800000000");
		click(login, R.id.btn_login);
		assertEquals("密码不能为空!", toast());
		type(login, R.id.et_phone, "1380000");
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		assertEquals("手机号码格式不正确！", toast());
		type(login, R.id.et_phone, "13800000000");
		type(login, R.id.et_password, "12345");
		click(login, R.id.btn_login);
		assertEquals("密码长度为6-12位！", toast());
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_login);
		// A wrong password and an unknown user are refused by the server, so the test waits for
		// those toasts.
		waitToast("密码错误");
		type(login, R.id.et_phone, "13900000000");
		click(login, R.id.btn_login);
		waitToast("该用户不存在");
		assertFalse(login.isFinishing());
		assertFalse(PreferenceUtil.getLoginStatus(login));
		// not remembered: the next login screen starts empty
		assertEquals("", text(start(LoginAc.class, null), R.id.et_phone));
	}

	@Test
	public void registerWithTheSmsCodeThenAPassword() {
		LoginAc login = start(LoginAc.class, null);
		click(login, R.id.tv_login_register);
		final RegAc reg = start(RegAc.class, next(login));
		type(reg, R.id.et_phone, "13912345678");
		click(reg, R.id.btn_getCode);
		TextView getCode = (TextView) reg.findViewById(R.id.btn_getCode);
		// the first tick may come after the first frame, a millisecond later
		assertTrue(text(reg, R.id.btn_getCode).matches("1(20|19)秒后重新发送"));
		assertFalse(getCode.isEnabled());
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The test waits until the server has recorded a code for this phone before typing
				// it in.
				return server().smsCode("13912345678") != null;
			}
		});
		type(reg, R.id.et_code, server().smsCode("13912345678"));
		// Without codeSent, register would be refused with the get-code-first toast instead of
		// reaching the server.
		codeSent(reg);
		click(reg, R.id.btn_register);
		waitFor(finished(reg));
		Intent step2 = next(reg);
		assertEquals("13912345678", step2.getStringExtra("phone"));
		// Advancing 120 seconds runs the countdown out, even though reg has finished, and the
		// button goes back to its label and is enabled again.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertEquals("发送校验码", text(reg, R.id.btn_getCode));
		assertTrue(getCode.isEnabled());

		RegAc_1 reg1 = start(RegAc_1.class, step2);
		type(reg1, R.id.et_psw, "abc123");
		type(reg1, R.id.et_psw_again, "abc123");
		click(reg1, R.id.btn_submit);
		waitFor(finished(reg1));
		assertTrue(PreferenceUtil.getLoginStatus(reg1));
		String userid = PreferenceUtil.getUserId(reg1);

		RegAcSuccessActivity done = start(RegAcSuccessActivity.class, next(reg1));
		click(done, R.id.btn_register_improvement);
		Intent edit = opened(done, EditPersonalInfoActivity.class);
		assertEquals(userid, edit.getStringExtra("userid"));
		// Choosing to complete the profile leaves both the success screen and the earlier login
		// screen finishing.
		assertTrue(login.isFinishing());
		assertTrue(done.isFinishing());
		done = start(RegAcSuccessActivity.class, null);
		click(done, R.id.btn_gotonext);
		opened(done, HomeAc.class);

		// the new account logs in
		PreferenceUtil.saveLoginStatus(done, false);
		logIn("13912345678", "abc123");
		assertEquals(userid, PreferenceUtil.getUserId(done));
	}

	@Test
	public void registrationNamesEachMistakeAndTheTakenPhone() {
		final RegAc reg = start(RegAc.class, null);
		click(reg, R.id.btn_getCode);
		assertEquals("手机号码不能为空！", toast());
		type(reg, R.id.et_phone, "1391234");
		click(reg, R.id.btn_getCode);
		assertEquals("手机号码格式不正确！", toast());
		click(reg, R.id.btn_register);
		assertEquals("输入框不能为空！", toast());
		// Once the input is not empty, the 7-digit phone is the next thing refused.
		type(reg, R.id.et_code, "0000000");
		click(reg, R.id.btn_register);
		assertEquals("手机号码格式不正确！", toast());
		type(reg, R.id.et_phone, "13800000000");
		click(reg, R.id.btn_register);
		// Every input is valid, but no code has been requested, so register is refused without
		// asking the server.
		assertEquals("请先获取验证码，再尝试注册", toast());
		click(reg, R.id.btn_getCode);
		codeSent(reg);
		// the server checks the code: a wrong one is refused there
		click(reg, R.id.btn_register);
		waitToast("验证码错误");
		assertFalse(reg.isFinishing());

		// The phone already belongs to the login account, so step two ends with the
		// already-registered toast and no login.
		RegAc_1 reg1 = start(RegAc_1.class, new Intent().putExtra("phone", "13800000000"));
		click(reg1, R.id.btn_submit);
		assertEquals("密码不能为空！", toast());
		type(reg1, R.id.et_psw, "abc123");
		type(reg1, R.id.et_psw_again, "abc124");
		click(reg1, R.id.btn_submit);
		assertEquals("两次密码不一致！", toast());
		type(reg1, R.id.et_psw, "abc12");
		type(reg1, R.id.et_psw_again, "abc12");
		click(reg1, R.id.btn_submit);
		assertEquals("密码长度为6-12位！", toast());
		type(reg1, R.id.et_psw, "abc123");
		type(reg1, R.id.et_psw_again, "abc123");
		// The agreement box starts checked: the first click unchecks it, which causes the agree
		// toast, and the second click checks it again.
		click(reg1, R.id.ck_agree);
		click(reg1, R.id.btn_submit);
		assertEquals("请同意条款！", toast());
		click(reg1, R.id.ck_agree);
		click(reg1, R.id.btn_submit);
		waitToast("该手机号已注册");
		assertFalse(reg1.isFinishing());
		assertFalse(PreferenceUtil.getLoginStatus(reg1));
	}

	@Test
	public void forgottenPasswordIsSetForTheUserTheCodeWentTo() {
		LoginAc login = start(LoginAc.class, null);
		click(login, R.id.tv_login_forgetPassword);
		final ForgetPSWActivity forget = start(ForgetPSWActivity.class, next(login));
		click(forget, R.id.btn_commit);
		assertEquals("输入框不能为空！", toast());
		type(forget, R.id.et_phone, "13800000000");
		// The forgotten-password screen uses the same empty-input and get-code-first checks and
		// texts as registration.
		type(forget, R.id.et_code, "1");
		click(forget, R.id.btn_commit);
		assertEquals("请先获取验证码，再尝试注册", toast());
		click(forget, R.id.btn_getCode);
		// the first tick may come after the first frame, a millisecond later
		assertTrue(text(forget, R.id.btn_getCode).matches("1(20|19)秒后重新发送"));
		codeSent(forget);
		click(forget, R.id.btn_commit);
		waitToast("验证码错误");
		// A wrong code does not stop the countdown.
		assertTrue(text(forget, R.id.btn_getCode).endsWith("秒后重新发送"));
		type(forget, R.id.et_code, server().smsCode("13800000000"));
		click(forget, R.id.btn_commit);
		waitFor(finished(forget));

		SetPSWActivity set = start(SetPSWActivity.class, next(forget));
		type(set, R.id.et_psw, "654321");
		type(set, R.id.et_psw_again, "654320");
		click(set, R.id.btn_submit);
		assertEquals("两次密码不一致！", toast());
		type(set, R.id.et_psw_again, "654321");
		click(set, R.id.btn_submit);
		ResetPSWSuccessActivity ok = start(ResetPSWSuccessActivity.class, started(set));
		click(ok, R.id.btn_gotonext);
		assertTrue(set.isFinishing());
		assertTrue(ok.isFinishing());

		// Logging in with the new password proves that the reset reached the server.
		logIn("13800000000", "654321");
		assertTrue(PreferenceUtil.getLoginStatus(ok));
	}
}
