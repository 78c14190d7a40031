/*
 * Volley POST request: the constructor's map is sent as the form body, and the reply is decoded to
 * a string and passed to the listener, or failures to the error listener.
 */
package cn.melvirio.hahaxia.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 接口请求：POST提交参数（表单，UTF-8），返回UTF-8字符串
 */
public class ZmStringRequest extends StringRequest {

	private final Map<String, String> params;

	public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.params = params;
		// 同一地址的POST参数不同，结果不缓存
		setShouldCache(false);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map into the body; a null or empty map sends no body.
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// 没有声明编码时按UTF-8解析
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Reached only when the header names a charset the platform lacks; the bytes are then
			// read with the platform's default charset.
			parsed = new String(response.data);
		}
		// Cache headers are still parsed, though setShouldCache(false) keeps the reply out of the
		// cache.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
