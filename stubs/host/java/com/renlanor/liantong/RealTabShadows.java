/* 宿主（Robolectric 设置）：让真实的 TabHost 与 LocalActivityManager 在 Robolectric 中嵌入标签页，由 robolectric.properties 注册。 */
package com.renlanor.liantong;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's stock ShadowTabHost / ShadowTabActivity / ShadowActivityGroup fake tabs
 * (addTab only records the spec, getTabHost() returns a detached TabHost, no child activity is
 * ever started). Registering these empty shadows instead lets the real framework code
 * (TabHost + LocalActivityManager) run.
 */
public final class RealTabShadows {
	private RealTabShadows() {}

	/**
	 * Stock ShadowActivity.getParent() returns a shadow-only field (set by setParent()), so an
	 * activity embedded by LocalActivityManager (whose real mParent is set by Activity.attach)
	 * would see getParent() == null. Fall back to the real field.
	 */
	@Implements(Activity.class)
	public static class ParentAwareActivity extends ShadowActivity {
		@RealObject Activity realActivity;

		@Implementation
		@Override
		protected Activity getParent() {
			Activity p = super.getParent();
			return p != null ? p : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ParentAwareActivity {}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	/**
	 * LocalActivityManager -> ActivityThread.startActivityNow -> performLaunchActivity asks
	 * SdkSandboxActivityAuthority (with Robolectric's null mSystemContext, then an IPackageManager
	 * call Robolectric does not support). An embedded tab activity is never an SDK-sandbox one.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class NoSdkSandboxActivities {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
