/*
 * Covers the login and splash screens against the PlatformServer. Empty fields are refused
 * locally, a wrong password keeps the user on the login screen, and a right one saves the
 * credentials and opens Main. Splash logs in with saved credentials or falls back to login. The
 * user guide appears only until it reports a result for the current version.
 */
package com.renlanor.liantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renlanor.liantong.utils.ConfigTools;
import com.renlanor.liantong.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 自动登录、登录、用户导航 */
public class LoginTest extends AppTestBase {

	private LoginActivity login(String user, String psw) {
		// A fresh LoginActivity on each call, so one test can log in several times.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.etUserName, user);
		type(login, R.id.etPsw, psw);
		click(login, R.id.btnLogin);
		return login;
	}

	@Test
	public void emptyUserOrPasswordIsRefusedBeforeAnyRequest() {
		login("", "123456");
		// Read at once without waiting: these checks happen before any network request.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login("demo", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordShowsErrorAndStays() {
		LoginActivity login = login("demo", "000000");
		waitForToast("账户或密码错误");
		assertFalse(login.isFinishing());
		assertNull(nextStarted());
		// Nothing is saved after the failed login, so the stored username stays empty.
		assertEquals("", ConfigTools.getConfigValue("username", ""));
	}

	@Test
	public void rightPasswordSavesCredentialsAndOpensMain() {
		LoginActivity login = login("free", "888888");
		waitFor(login::isFinishing);
		Intent main = nextStarted();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertEquals("0", main.getStringExtra("showregistdialog")); // 免费用户，未绑定号码
		assertEquals("free", ConfigTools.getConfigValue("username", ""));
		assertEquals("888888", ConfigTools.getConfigValue("password", ""));
		// 1002 is the free account's login id in the server data.
		assertEquals("1002", app.getLoginusinid());
	}

	@Test
	public void splashLogsInWithSavedCredentials() {
		ConfigTools.setConfigValue("username", "demo");
		ConfigTools.setConfigValue("password", "123456");
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		waitFor(splash::isFinishing);
		assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("1001", app.getLoginusinid());
	}

	@Test
	public void splashOpensLoginWithoutOrWithRefusedCredentials() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// With no saved credentials Splash finishes during setup and opens login without waiting
		// on a request.
		assertTrue(splash.get().isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The first Splash is torn down before the second is built.
		splash.pause().stop().destroy();

		ConfigTools.setConfigValue("username", "demo");
		// A saved password that the server now rejects also leads back to login.
		ConfigTools.setConfigValue("password", "changed");
		Splash refused = Robolectric.buildActivity(Splash.class).setup().get();
		waitFor(refused::isFinishing);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void userGuideIsShownOncePerVersion() throws Exception {
		// Resetting the seen version to 0 makes login start the guide.
		ConfigTools.setConfigValue(Constants.LAST_USER_GUIDE_VERSION, 0);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent guide = nextStarted();
		assertEquals(UserGuide.class.getName(), guide.getComponent().getClassName());

		Activity userGuide = Host.launch(guide);
		ViewPager pager = (ViewPager) userGuide.findViewById(R.id.vpPager);
		pager.beginFakeDrag(); // 在最后一页上滑动
		pager.fakeDragBy(-100);
		// Swiping past the last page ends the guide with RESULT_OK.
		assertTrue(userGuide.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(userGuide).getResultCode());
		shadowOf(login).receiveResult(guide, Activity.RESULT_OK, null);

		// After the result reaches login, a new login screen starts no guide.
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertNull(nextStarted());
	}
}
