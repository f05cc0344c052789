package com.renlanor.liantong;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
