/*
 * Fetches a URL with HttpURLConnection and returns the whole body as a String. getContent and
 * getPostContent both end in load, which sends a request body only when a form is given.
 */
package com.evvator.dreamcatcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Loads a page as a String. The form is sent and the answer read as ISO-8859-1, one char per
 * byte, which DreamModel's re-encoding counts on. Any failure gives "".
 */
public class HttpLoader {
	
	public String getContent(String url) {
		return load(url, null);
	}
	
	public String getPostContent(String url, List<NameValuePair> data) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : data) {
				// '&' goes only between pairs, e.g. (query, cat) and (x, 1) give "query=cat&x=1".
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "ISO-8859-1")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "ISO-8859-1"));
			}
		} catch (IOException e) {
			// An unsupported charset from URLEncoder ends here, and no request is sent.
			return "";
		}
		return load(url, form.toString());
	}
	
	private String load(String url, String form) {
		try {
			HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
			if (form != null) {
				// Enabling output makes HttpURLConnection send the request as a POST with the form
				// as its body.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("ISO-8859-1"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads in 8192-byte chunks until read returns -1, so pages of any length are kept
			// whole.
			for (int n; (n = in.read(buffer)) != -1; ) {
				page.write(buffer, 0, n);
			}
			in.close();
			return page.toString("ISO-8859-1");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	
}
