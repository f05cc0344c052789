/*
 * Shares one lazily built Apache HttpClient among callers and wraps POST requests that return the
 * response body as a string. getHttpClient builds the client on first use and counts each call.
 * Each getString variant fetches the client at the start of each attempt and calls shutdown in its
 * finally block. shutdown lowers the count and, when it reaches zero, closes the connection
 * manager and drops the client, so the next call builds a fresh one. Failures surface as
 * MyHttpException carrying a Constants code or the last failure text.
 */
package com.renlanor.liantong.network;

import android.util.Log;

import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MyHttpException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Null until the first getHttpClient call, and null again after the count falls to zero.
	 */
	private static HttpClient httpClient = null;

	/**
	 * Counts getHttpClient calls not yet balanced by shutdown; both methods are synchronized, so
	 * the count and the client change together.
	 */
	private static int clientNum = 0;
	private static final String TAG = "HttpUtil";

	public static synchronized HttpClient getHttpClient() {
		if (null == httpClient) {
			HttpParams params = new BasicHttpParams();
			// 设置一些基本参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) "
									+ "AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
			// 超时设置
			ConnManagerParams.setTimeout(params, 5000);
			// Connection setup may take up to 5000 ms and a socket read may wait up to 4000 ms;
			// the pool wait set above is also 5000 ms.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 4000);
			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			// Plain http uses port 80 and https uses port 443 with the default SSL socket factory.
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			// ThreadSafeClientConnManager lets several threads execute requests on this one client
			// at the same time.
			httpClient = new DefaultHttpClient(conMgr, params);
		}
		// Counted on every call, including calls where the client already exists.
		clientNum++;
		return httpClient;
	}

	public static HttpPost getPost(String uri, List<BasicNameValuePair> params) {
		HttpPost post = new HttpPost(uri);
		try {
			// A null list leaves the post without a body.
			if (params != null)
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return post;
	}

	public static HttpPost getPost(String uri, String params) {
		HttpPost post = new HttpPost(uri);
		try {
			if (params != null) {

				Log.i("HttpUtil post params", params);
				// The raw string is sent as the body in UTF-8; a null string gives a post with no
				// body.
				StringEntity mEntity = new StringEntity(params, "utf-8");
				post.setEntity(mEntity);
			}
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		return post;
	}

	public static String getString(HttpPost post) throws MyHttpException {
		HttpClient httpClient = getHttpClient();
		try {
			// 获取自定义的参数
			post.getParams();
			// 获取响应信息
			HttpResponse response = httpClient.execute(post);

			// Only status 200 returns a body; any other status aborts the request and returns null
			// instead of throwing.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取响应实体
				HttpEntity entity = response.getEntity();
				String responseString = EntityUtils.toString(entity);

				LogUtil.logD(TAG, "响应成功:" + responseString);
				return responseString;
			} else {
				post.abort();
				LogUtil.log(TAG, "响应失败,请求终止.");
				return null;
			}
		} catch (ClientProtocolException e) {
			LogUtil.logE(TAG, e.getMessage());
			throw new MyHttpException(Constants.PROTOCOL_EXCEPTION, "0");
		} catch (IOException e) {
			// Connection timeouts get their own code, and every other IOException maps to
			// IO_EXCEPTION.
			if (e instanceof ConnectTimeoutException) {
				throw new MyHttpException(Constants.CONNECTION_TIMEOUT_EXCEPTION, "0");
			} else {
				throw new MyHttpException(Constants.IO_EXCEPTION, "0");
			}

		} finally {
			System.out.println("finally");
			// Runs on success and on every failure path, balancing the getHttpClient call above.
			shutdown();
		}
	}

	/**
	 * Sends an empty-body POST to uri up to requestLimit times, retrying only on non-200 statuses,
	 * while any exception ends the loop at once. For example, with requestLimit 3 and three 503
	 * replies, the loop runs three times and then throws MyHttpException with the failure text. A
	 * limit below 1 returns null without sending anything.
	 */
	public static String getString(String uri, int requestLimit)
			throws MyHttpException {
		String result = null;

		if (requestLimit < 1)
			return null;

		// The same post object serves every attempt, which is why it is reset after a non-200
		// reply.
		HttpPost post = getPost(uri, "");

		int currCount = 0;
		while (currCount < requestLimit) {
			// Fetched again on each attempt because the finally block releases it and may rebuild
			// it when the count reaches zero.
			HttpClient httpClient = getHttpClient();
			try {
				currCount++;
				HttpResponse response = httpClient.execute(post);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					result = EntityUtils.toString(entity);

					LogUtil.logD(TAG, "响应成功:" + result);
					return result;
				} else {
					post.reset();
					Log.v(TAG, "响应失败,请求终止.");
					result = "响应失败,请求终止.";
				}

			} catch (ClientProtocolException e) {
				Log.e(TAG, e.getMessage());
				throw new MyHttpException(Constants.PROTOCOL_EXCEPTION, "0");
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				if (e instanceof ConnectTimeoutException) {
					throw new MyHttpException(Constants.CONNECTION_TIMEOUT_EXCEPTION, "0");
				} else {
					throw new MyHttpException(Constants.IO_EXCEPTION, "0");
				}
			} finally {
				System.out.println("finally");
				shutdown();
			}
		}
		// Reached only when every attempt got a non-200 status, so result holds the failure text.
		throw new MyHttpException(result, "0");
	}

	/**
	 * Same retry loop as the uri variant, applied to a post the caller has already built.
	 */
	public static String getString(HttpPost post, int requestLimit)
			throws MyHttpException {
		String result = null;

		if (requestLimit < 1)
			return null;

		int currCount = 0;
		while (currCount < requestLimit) {
			HttpClient httpClient = getHttpClient();
			try {
				currCount++;
				HttpResponse response = httpClient.execute(post);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					result = EntityUtils.toString(entity);

					LogUtil.logD(TAG, "响应成功:" + result);
					return result;
				} else {
					post.reset();
					Log.v(TAG, "响应失败,请求终止.");
					result = "响应失败,请求终止.";
				}
			} catch (ClientProtocolException e) {
				Log.e(TAG, e.getMessage());
				throw new MyHttpException(Constants.PROTOCOL_EXCEPTION, "0");
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				if (e instanceof ConnectTimeoutException) {
					throw new MyHttpException(Constants.CONNECTION_TIMEOUT_EXCEPTION, "0");
				} else {
					throw new MyHttpException(Constants.IO_EXCEPTION, "0");
				}
			} finally {
				System.out.println("finally");
				shutdown();
			}
		}
		throw new MyHttpException(result, "0");
	}

	public static synchronized void shutdown() {
		// Each attempt pairs one getHttpClient call with one shutdown call, so the client is
		// closed only when the count returns to zero.
		clientNum--;
		if (clientNum == 0) {
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}

	}

}
