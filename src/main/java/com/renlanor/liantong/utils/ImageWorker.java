/*
 * Nests an abstract adapter that supplies items by index and a count.
 */
package com.renlanor.liantong.utils;

public class ImageWorker {

	/**
	 * 提供要显示的图片
	 */
	public static abstract class ImageWorkerAdapter {
		public abstract Object getItem(int num);

		public abstract int getSize();
	}
}
