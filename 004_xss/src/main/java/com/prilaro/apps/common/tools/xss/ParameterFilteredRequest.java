package com.prilaro.apps.common.tools.xss;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Wraps a request so that parameters whose names match the given pattern are not visible. The
 * remaining parameters are copied once into a map of their own; getParameterMap hands out that map
 * itself, so parameters the filter adds to or removes from it are what the rest of the chain sees.
 */
public class ParameterFilteredRequest extends HttpServletRequestWrapper {
	private final Map<String, String[]> parameters;
	private final Pattern namePattern;
	private final Set<String> requestNames;
	private String body;

	public ParameterFilteredRequest(ServletRequest request, String pattern) throws UnsupportedEncodingException {
		super((HttpServletRequest) request);
		// A body that names no charset (a multipart post) is read in the filter's assumed charset.
		if (request.getCharacterEncoding() == null) {
			request.setCharacterEncoding("UTF-8");
		}
		
		this.namePattern = Pattern.compile(pattern);
		this.parameters = new LinkedHashMap<String, String[]>();
		this.requestNames = new HashSet<String>(request.getParameterMap().keySet());
		
		// A parameter is dropped when its whole name matches the pattern.
		Iterator it = request.getParameterMap().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String name = (String) entry.getKey();
			if (!namePattern.matcher(name).matches()) {
				this.parameters.put(name, (String[]) entry.getValue());
			}
		}
	}

	/**
	 * Adds the parameters that a forward or include (its query string) added to the wrapped request
	 * and that the pattern does not hide: the copy above was made before them.
	 */
	private Map<String, String[]> parameters() {
		Iterator it = super.getParameterMap().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String name = (String) entry.getKey();
			if (!this.requestNames.contains(name) && !this.namePattern.matcher(name).matches()) {
				this.parameters.put(name, (String[]) entry.getValue());
			}
		}
		return this.parameters;
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return parameters();
	}

	@Override
	public String getParameter(String name) {
		String[] values = parameters().get(name);
		if (values == null || values.length == 0) {
			return null;
		}
		return values[0];
	}

	@Override
	public String[] getParameterValues(String name) {
		return parameters().get(name);
	}

	@Override
	public Enumeration getParameterNames() {
		return Collections.enumeration(parameters().keySet());
	}

	/**
	 * The body still to be read. Copying the parameters above has already read a form post's body,
	 * and then nothing of it remains to be read. Any other body read here (the filter's check) is
	 * kept, so the servlet reads it again through getReader or getInputStream.
	 */
	@Override
	public BufferedReader getReader() throws IOException {
		if (body == null) {
			try {
				StringBuilder text = new StringBuilder();
				BufferedReader reader = super.getReader();
				for (int c; (c = reader.read()) != -1;) {
					text.append((char) c);
				}
				body = text.toString();
			} catch (IllegalStateException e) {
				body = "";
			}
		}
		return new BufferedReader(new StringReader(body));
	}

	@Override
	public ServletInputStream getInputStream() throws IOException {
		if (body == null) {
			return super.getInputStream();
		}
		final ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(getCharacterEncoding()));
		return new ServletInputStream() {
			@Override
			public int read() {
				return in.read();
			}
		};
	}
}
