package com.prilaro.apps.common.tools.xss;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The one shared cross-site scripting check. The filters set it up once (the patterns, and the
 * page a rejected request is sent to); the filters and the actions that read multipart posts then
 * validate request text against it.
 */
public class XSSFilterImpl {
	private static final XSSFilterImpl filter = new XSSFilterImpl();
	
	// A match of either pattern marks the text as unsafe
	private volatile Pattern pattern1 = null;
	private volatile Pattern pattern2 = null;
	
	// Where a rejected request is redirected; none when null or empty
	private volatile String redirectUrl = null;
	
	private XSSFilterImpl() {
	}
	
	public static XSSFilterImpl getFilter() {
		return filter;
	}
	
	/**
	 * True once both patterns have been set.
	 */
	public static boolean isInitialized() {
		return filter.pattern1 != null && filter.pattern2 != null;
	}
	
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	
	public void setPattern1(Pattern pattern1) {
		this.pattern1 = pattern1;
	}
	
	public void setPattern2(Pattern pattern2) {
		this.pattern2 = pattern2;
	}
	
	/**
	 * Validates the text and answers whether it is safe. An unsafe request is redirected to the
	 * configured page, when there is one.
	 */
	public boolean validate(String value, Charset charset, HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		return validate(value, charset, false, request, response);
	}
	
	/**
	 * Validates the text, URL-decoded with the given charset, against both patterns. When
	 * throwOnFailure is set an unsafe text throws a ServletException, so that the caller stops;
	 * otherwise an unsafe request is redirected to the configured page, when there is one, and
	 * false is returned. Empty text is safe, and so is everything before the patterns are set.
	 */
	public boolean validate(String value, Charset charset, boolean throwOnFailure, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		if (value == null || value.length() == 0 || !isInitialized()) {
			return true;
		}
		
		boolean isGood = !isUnsafe(value);
		if (isGood) {
			String decoded = decode(value, charset);
			if (decoded != null && !decoded.equals(value)) {
				isGood = !isUnsafe(decoded);
			}
		}
		
		if (!isGood) {
			if (throwOnFailure) {
				throw new ServletException("The request was rejected by the cross-site scripting filter");
			}
			if (this.redirectUrl != null && this.redirectUrl.length() > 0 && !response.isCommitted()) {
				// A path starting with "/" is taken inside this web application
				String url = this.redirectUrl.startsWith("/") ? request.getContextPath() + this.redirectUrl : this.redirectUrl;
				response.sendRedirect(response.encodeRedirectURL(url));
			}
		}
		return isGood;
	}
	
	/**
	 * The patterns are matched against the whole text, and "." does not cross line breaks, so the
	 * line breaks are turned into spaces first.
	 */
	private boolean isUnsafe(String value) {
		String text = value.replaceAll("[\\r\\n\\u0085\\u2028\\u2029]", " ");
		return this.pattern1.matcher(text).matches() || this.pattern2.matcher(text).matches();
	}
	
	/**
	 * Returns null when the text is not valid URL encoding; the text itself has then been checked.
	 */
	private String decode(String value, Charset charset) {
		try {
			return URLDecoder.decode(value, charset.name());
		}
		catch (IllegalArgumentException ex) {
			return null;
		}
		catch (UnsupportedEncodingException ex) {
			return null;
		}
	}
}
