/*
 * Sends form POST, form PUT and query-string GET requests with Apache HttpClient and parses each
 * 200 response body into a JSONObject, returning null on other status codes or on caught errors.
 * Each call builds a fresh client with 15-second connect and read timeouts and username and
 * password credentials scoped to one host on port 80. Form bodies come from toNameValuePairs, GET
 * queries from SecuritySettings.setting followed by buildQueryString. The remaining static helpers
 * turn a response object into a flag, a message or a map, and accept null for a failed request.
 */
package com.android.hht.superproject.network;

import com.honghe.common.permission.SecuritySettings;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
	/** The system property that points the app at a server, platform and updates alike. */
	public static final String SERVER_PROPERTY = "superstudent.server";

	/**
	 * Reads the override property on each call, so setting it at runtime redirects later requests;
	 * the argument is the built-in base address used when the property is unset. The firmware
	 * request passes a different default, yet the same property replaces it too.
	 */
	private static String server(String address) {
		return System.getProperty(SERVER_PROPERTY, address);
	}

	/**
	 * Copies the whole stream into memory in 20 KB chunks and decodes it with the platform default
	 * charset; if reading throws, the result stays null. The caller keeps ownership of the stream.
	 */
	private static String readStream(final InputStream is) {
		String result = null;
		final int BUF_SIZE = 20480;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUF_SIZE];
		try {
			for (int length = 0; (length = is.read(buffer)) != -1;)
				outputStream.write(buffer, 0, length);
			final byte[] data = outputStream.toByteArray();
			result = new String(data);
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Joins the pairs in list order, putting ? before the first and & before each later one: pairs
	 * a=1 then b=2 give ?a=1&b=2, and an empty list gives an empty string. The list must hold
	 * SecuritySettings.Params items or the cast throws.
	 */
	private static String buildQueryString(final List params) {
		int clause = 1;
		String url = "";
		for (SecuritySettings.Params param : (List<SecuritySettings.Params>)params) {
			if (clause == 1) {
				url += "?" + param.getKey() + "=" + param.getValue();
			} else {
				url += "&" + param.getKey() + "=" + param.getValue();
			}
			clause++;
		}
		return url;
	}
	
	/**
	 * Flattens the map through RequestParamMapper and keeps its order, one form field per
	 * RequestParam.
	 */
	private static final List toNameValuePairs(final Map params) {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		List<RequestParam> requestParams = RequestParamMapper.toRequestParams(params);
		for(RequestParam param : requestParams){
			result.add(new BasicNameValuePair(param.getName(), param.getValue()));
		}
		return result;
	}

	/**
	 * Posts the map as a UTF-8 URL-encoded form to the base address joined to path with a slash.
	 */
	public static JSONObject postForm(final Map params, final String path) {
		final List nameValuePairs = toNameValuePairs(params);

		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
					"API_USERNAME", "API_PASSWORD");
			BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(new AuthScope(
					"api.example", 80), credentials);
			client.setCredentialsProvider(credentialsProvider);
			HttpPost post = new HttpPost(server("http://api.example") + "/" + path);
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			// Only status 200 is parsed; any other status falls through to return null without
			// reading the body.
			if (response.getStatusLine().getStatusCode() == 200) {
				final String strResult = EntityUtils.toString(response
						.getEntity());
				JSONObject jobj = new JSONObject(strResult);
				return jobj;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Missing or null data both read as false, so callers need no separate null check.
	 */
	public static boolean isSuccess(final JSONObject data) {
		return data != null ? data.optBoolean("success") : false;
	}

	/**
	 * Both values are stored as strings: success true with message ok gives success mapped to
	 * "true" and message to "ok"; a missing message becomes an empty string, and null data gives
	 * an empty map.
	 */
	public static HashMap toResultMap(JSONObject data) {
		HashMap result = new HashMap();
		if (data != null) {
			boolean success = data.optBoolean("success");
			String msg = data.optString("message");
			result.put("success", String.valueOf(success));
			result.put("message", msg);
		}
		return result;
	}

	/**
	 * Same request and result rules as postForm, sent to the same base address.
	 */
	public static JSONObject postFormSecondary(final Map params,
			final String path) {
		final List nameValuePairs = toNameValuePairs(params);
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
					"API_USERNAME", "API_PASSWORD");
			BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(new AuthScope(
					"api.example", 80), credentials);
			client.setCredentialsProvider(credentialsProvider);
			HttpPost post = new HttpPost(server("http://api.example") + "/" + path);

			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				final String strResult = EntityUtils.toString(response
						.getEntity());
				JSONObject jobj = new JSONObject(strResult);
				return jobj;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Null data yields the first fixed message; a response without a message key makes opt return
	 * null, so toString throws and the catch substitutes the second fixed message.
	 */
	public static String getMessage(final JSONObject data) {
		String message = "没有打开或是网络不通";
		try {
			if (data != null) {
				message = data.opt("message").toString();
			}
		} catch (Exception e) {
			message = "执行出现异常";
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Same as postForm but sends the form body with PUT.
	 */
	public static JSONObject putRequest(final Map params, final String path) {
		final List nameValuePairs = toNameValuePairs(params);
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
					"API_USERNAME", "API_PASSWORD");
			BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(new AuthScope(
					"api.example", 80), credentials);
			client.setCredentialsProvider(credentialsProvider);
			HttpPut put = new HttpPut(server("http://api.example") + "/" + path);
			put.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = client.execute(put);
			if (response.getStatusLine().getStatusCode() == 200) {
				final String strResult = EntityUtils.toString(response
						.getEntity());
				JSONObject jobj = new JSONObject(strResult);
				return jobj;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a single entry keyed by the Boolean success flag, so callers look up Boolean.TRUE or
	 * Boolean.FALSE; null data maps false to a fixed text.
	 */
	public static HashMap toStatusMap(JSONObject data) {
		HashMap result = new HashMap();
		if (data != null) {
			boolean success = data.optBoolean("success");
			String msg = data.optString("message");
			result.put(success, msg);
		} else {
			result.put(false, "无法获取数据");
		}
		return result;
	}

	/**
	 * Turns the map into the ordered pair list through SecuritySettings.setting, then appends the
	 * query built from it directly after the path.
	 */
	public static JSONObject getRequest(final Map params, final String path) {
		final List ps = SecuritySettings.setting(params);
		String url = buildQueryString(ps);
		try {
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
					"API_USERNAME", "API_PASSWORD");
			BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(new AuthScope(
					"api.example", 80), credentials);
			HttpGet httpGet = new HttpGet(server("http://api.example") + "/" + path
					+ url);
			// The client starts from the request's parameter object, and the timeouts below are
			// then set on the client's parameters.
			DefaultHttpClient client = new DefaultHttpClient(
					httpGet.getParams());
			client.setCredentialsProvider(credentialsProvider);
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			HttpResponse exec = client.execute(httpGet);
			if (exec.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = exec.getEntity();
				// Buffers the whole body before readStream copies it again into a string.
				BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
						entity);
				String strResult = null;
				if (bufferedHttpEntity != null) {
					strResult = readStream(bufferedHttpEntity.getContent());
				}
				// A null body string, from a failed read, falls through to return null.
				if (strResult != null) {
					final JSONObject jobj = new JSONObject(strResult);
					return jobj;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/***
	 * 获取更新应用包的方法
	 */
	public static JSONObject getFirmwareRequest(final Map params, final String path) {
		// Differs from getRequest in its credentials, their auth host and its default base
		// address, and catches every exception, logging it and returning null instead of printing
		// a stack trace.
		LogUtils.d(" begin  execute get()");
		final List ps = SecuritySettings.setting(params);
		String url = buildQueryString(ps);
		JSONObject json = null;
		try {
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
					"FIRMWARE_USERNAME", "FIRMWARE_PASSWORD");
			BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(new AuthScope(
					"firmware-auth.example", 80), credentials);
			// No slash is inserted between base and path, so path must begin with one.
			HttpGet httpGet = new HttpGet(server("http://updates.example")
					+ path + url);
			LogUtils.d("Request Address   ======   "+httpGet.getURI());
			DefaultHttpClient client = new DefaultHttpClient(
					httpGet.getParams());
			client.setCredentialsProvider(credentialsProvider);
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			HttpResponse exec = client.execute(httpGet);
			// On a non-200 status json stays null and is returned as such.
			if (exec.getStatusLine().getStatusCode() == 200) {
				final String resultString = EntityUtils.toString(exec
						.getEntity());
				json = new JSONObject(resultString);
				LogUtils.d("HttpRequest get JSONObject == "+json.toString());
			} 
		}catch (Exception e) {
			LogUtils.e("HttpRequest use get Exception == "+e);
		}
		
		return json;
	}
}
