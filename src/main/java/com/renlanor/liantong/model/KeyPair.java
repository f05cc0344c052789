/*
 * Read-only holder of one key string; the class never assigns it.
 */
package com.renlanor.liantong.model;

/**
 * 下拉框的选项，key 为提交的值
 */
public class KeyPair {
	private String key;

	public String getKey() {
		return key;
	}
}
