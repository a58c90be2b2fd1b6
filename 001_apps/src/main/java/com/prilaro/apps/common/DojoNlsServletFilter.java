package com.prilaro.apps.common;

import com.ibm.openpages.api.Context;
import com.ibm.openpages.api.OpenPagesException;
import com.ibm.openpages.api.metadata.IFieldDefinition;
import com.ibm.openpages.api.metadata.ITypeDefinition;
import com.ibm.openpages.api.service.IConfigurationService;
import com.ibm.openpages.api.service.IMetaDataService;
import com.ibm.openpages.api.service.local.Helper;
import com.ibm.openpages.api.service.local.LocalServiceFactory;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Replaces String resource file placeholder with translated strings.
 *
 * The filter init parameters define the file patterns that are to be filtered
 * (urlRegExMatchList) and the available locales (localeList), each as a
 * comma-separated list.
 *
 **/
public class DojoNlsServletFilter implements Filter {

	public static final String SYSTEM_FIELD_LABEL_PREFIX = "system.field.label.";
	public static final String OBJECT_TYPE_LABEL_PREFIX = "object.Type.label.";
	public static final String OBJECT_TYPE_LABEL_SINGULAR_PREFIX = "object.Type.label..singular.";
	public static final String OBJECT_TYPE_LABEL_PLURAL_PREFIX = "object.Type.label..plural.";
	public static final String ERROR_KEY_PREFIX = "error.key.";

	private ServletContext servletContext;
	private String[] filterPatterns;
	private String[] localeList;
	
	/**
	 * Formats the HTTP date for the Last-Modified header. Line 300 fixes the zone to GMT, which
	 * that header format expects.
	 */
	private static final SimpleDateFormat lastModFormat = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss zzz");
	static {
		lastModFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		servletContext = filterConfig.getServletContext();
		String urlRegExMatchList = filterConfig
				.getInitParameter("urlRegExMatchList");
		if (urlRegExMatchList != null) {
			// Splits on commas with at most one whitespace character on each side, so "a , b"
			// gives ["a", "b"]. If the parameter is absent, the patterns stay null and no path is
			// filtered.
			filterPatterns = urlRegExMatchList.split("\\s?,\\s?");
		}
		String localeList = filterConfig.getInitParameter("localeList");
		if (localeList != null) {
			this.localeList = localeList.split("\\s?,\\s?");
		}
	}

	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;

		String path = request.getServletPath();

		if (!filterPatternMatches(path)) {
			// just pass on to the next step
			chain.doFilter(request, response);
			return;
		}

		// Any request that gets here with If-Modified-Since and no If-None-Match gets 304 without
		// comparing dates; this relies on the one-year cache header set below.
		String ifModSince = request.getHeader("If-Modified-Since");
		if (StringUtil.isGood(ifModSince)) {
			String eTag = request.getHeader("If-None-Match");
			if (!StringUtil.isGood(eTag)) {
				// cached
				response.setStatus(304);
				return;
			}
		}

		boolean generateLocaleTemplateFromRoot = false;

		String fileName = servletContext.getRealPath(path);
		if (fileName == null) {
			// getRealPath may give null; fall back to the context root path
			fileName = servletContext.getRealPath("/") + path;
		}

		File file = new File(fileName);
		// A locale file that does not exist is built from its root bundle. For example,
		// ".../nls/fr/x.js" falls back to ".../nls/x.js".
		if (!file.exists()) {
			file = getRootTemplateFile(fileName);
			generateLocaleTemplateFromRoot = true;
		}
		if (!file.exists()) {
			LoggerFactory.getLogger().warn("Missing file:  " + fileName);
			response.setStatus(404);
			return;
		}

		String origFileStr = FileUtils.readFileToString(file, "UTF-8");

		/*
		 * Cases:
		 * 1: requested root file
		 * 	- populate which NLS languages are loaded for root.
		 * 2: requested built dojo file
		 * 	- populate string template built file
		 * 3: requested NLS locale_ALL file but the file does not exist.
		 * 	- generate string template dynamically
		 */

		String nlsFileStr = origFileStr;
		String template = origFileStr;
		if (generateLocaleTemplateFromRoot) {
			//case 3)
			template = getLocaleTemplateString(origFileStr);
		}

		// Files starting with "//>>built" and generated locale templates have their key
		// placeholders replaced with translated strings.
		if (generateLocaleTemplateFromRoot  || template.startsWith("//>>built")) {
			//case 2 and 3)
			// Looks like one of our built files, process it so that
			// the template uses message bundle.
			try {
				IStringService stringService = new StringServiceOpApiLocalImpl(request);
				nlsFileStr = getNlsFileString(stringService, template);
			} catch (Exception e) {
				// If the string lookup fails, we continue to serve up
				// the string placeholder file.
				StringBuffer buf = new StringBuffer();
				buf.append(e.getMessage()).append(System.lineSeparator());
				buf.append("Referer: ")
					.append(request.getHeader("Referer"))
					.append(System.lineSeparator());
				buf.append("URI:").append(request.getRequestURI());
				LoggerFactory.getLogger().error(buf.toString(), e);
			}
		} else {
			// do other work to process root file
			//case 1)
			nlsFileStr = processRootFile(origFileStr);
		}

		// The length is counted in UTF-8 bytes, not characters, because translations may contain
		// non-ASCII text.
		response.setContentLength(nlsFileStr.getBytes("UTF-8").length);
		response.setContentType("text/javascript");
		response.setHeader("Cache-Control", "public, max-age=31536000"); // cache for 365 days
		synchronized (lastModFormat) {
			response.setHeader("Last-Modified", lastModFormat.format(new Date()));
		}

		OutputStream out = response.getOutputStream();
		IOUtils.write(nlsFileStr, out, "UTF-8");

	}

	protected boolean filterPatternMatches(String path) {
		// Checked before the configured patterns, so no pattern can include these files.
		if(path.contains("dojo_ROOT.js")){
			// dojo_ROOT.js files are never processed
			return false;
		}
		if (filterPatterns != null) {
			for (int i = 0; i < filterPatterns.length; i++) {
				if (path.matches(filterPatterns[i])) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;

	}

	protected File getRootTemplateFile(String fileName) {
		String fixedFileName = fileName.replace("\\", "/");
		// The match is greedy. Backslashes are turned into slashes first, so Windows paths match
		// too. ".../nls/fr/sub/x.js" becomes ".../nls/x.js".
		String baseNlsFileName = fixedFileName.replaceFirst("/nls/.*/", "/nls/");
		return new File(baseNlsFileName);
	}

	protected String getLocaleTemplateString(String origFileStr) {
		// Takes the text from the second "{" to the first "}" after it. This assumes the strings
		// object is the second brace block and contains no nested braces. For example,
		// define({root: {a: "x.y.z"}}) gives define({a: "x.y.z"});
		int firstLeft = origFileStr.indexOf("{");
		int secondLeft = origFileStr.indexOf("{", firstLeft + 1);
		int firstRight = origFileStr.indexOf("}", secondLeft + 1);
		String strObj = origFileStr.substring(secondLeft, firstRight + 1);
		StringBuilder sb = new StringBuilder();
		sb.append("define(").append(strObj).append(");");
		return sb.toString();
	}

	protected String getNlsFileString(IStringService stringService,
			String template) {

		// Group 1 (colon, spaces, opening quote) is kept. Group 2 is the key, for example "a.b.c"
		// in label: "a.b.c".
		Pattern pattern = Pattern.compile("(:\\s*\")([^\"]*\\.[^\"]*\\.[^\"]*)");
		// Search for quoted values after a colon that contain at least
		// two periods before the delimiting '"'
		Matcher matcher = pattern.matcher(template);

		StringBuffer sb = new StringBuffer();
		StringBuffer matchSb = null;
		
		while (matcher.find()) { 
			
			String key = matcher.group(2);
			matchSb = new StringBuffer();
			
			String transString = stringService.getI18NString(key);

			// Line breaks are turned into spaces so the value stays a valid one-line JavaScript
			// string.
			transString = transString.replaceAll("(\n|\r\n)", " ");
			// Quotes are escaped twice because appendReplacement removes one level of backslashes.
			// A quote becomes \\" here and ends up as \" in the output.
			transString = transString.replaceAll("\"", "\\\\\\\\\"");

			// do an append replacement manually, and throw away exceptions as long as
			// they look like the bad kind
			// the $ regular expression string is generally the offense; would rather the string
			// displays as ${label} rather than not shows at all.
			//
			matchSb.append(matcher.group(1)).append(transString);
			try {
				matcher.appendReplacement(sb, matchSb.toString());
			} catch (IllegalArgumentException e) {
				if (matchSb.indexOf("${") != -1) {
					LoggerFactory.getLogger().info(e.getMessage(), e);
				} else {
					// Any other replacement error leaves this method, and doFilter then serves the
					// unmodified file.
					throw e;
				}
			}
			
		}

		matcher.appendTail(sb);
		
		return sb.toString();
	}

	protected String processRootFile(String rootFileStr) {
		StringBuffer nlsLocales = new StringBuffer();
		// Each locale becomes an entry like "fr": true, and the trailing comma is kept. For
		// {"fr","de"} the result is "fr": true,"de": true,
		for (int i = 0; i < localeList.length; i++) {
			nlsLocales.append("\"").append(localeList[i]).append("\": true,");
		}

		return rootFileStr.replace("placeholderLang: false",
				nlsLocales.toString());
	}

	public void destroy() {
	}

	private class StringServiceOpApiLocalImpl implements IStringService {
		IConfigurationService configService;
		IMetaDataService metaDataService;

		public StringServiceOpApiLocalImpl(HttpServletRequest request) {
			OpenpagesSession session = HttpContext
					.getOpenpagesSession(request);
			Context context = new Context();
			context.put("com.ibm.openpages.sdk.service.session", session);
			LocalServiceFactory serviceFactory = new LocalServiceFactory(
					context);

			configService = serviceFactory.createConfigurationService();
			metaDataService = serviceFactory.createMetaDataService();
		}

		@Override
		public String getI18NString(String key) {
		    try {
			// A suffix that is not a number throws NumberFormatException. That exception is not
			// caught here, so it ends the whole lookup for the file.
			if (key.startsWith(ERROR_KEY_PREFIX)) {
			    	int errorCode = Integer
					    	.parseInt(key.substring(ERROR_KEY_PREFIX.length()));
			    	return configService.getLocalizedErrorText(errorCode);
			} else if (key.startsWith(SYSTEM_FIELD_LABEL_PREFIX)) {
				
				String fieldName = key.substring(SYSTEM_FIELD_LABEL_PREFIX
						.length());
				IFieldDefinition fieldDef = metaDataService.getField(Helper
						.makeSystemName("System Fields", fieldName));
				if (fieldDef != null) {
					return fieldDef.getLocalizedLabel();
				} else {
					return key;
				}
			} else if (key.startsWith(OBJECT_TYPE_LABEL_PREFIX)) {
				
				// Both the singular and plural prefixes start with OBJECT_TYPE_LABEL_PREFIX, so
				// both arrive here. The type name is the text after the last period.
				String objectTypeName = key.substring(key.lastIndexOf(".") + 1);
				ITypeDefinition typeDef = metaDataService
						.getType(objectTypeName);
				
				if(key.startsWith(OBJECT_TYPE_LABEL_SINGULAR_PREFIX)){
					return typeDef.getLocalizedLabel();		
				}else{
					return typeDef.getLocalizedPluralLabel();	
				}
				
			} else {
				return configService.getLocalizedApplicationText(key);
			}
		    }
		    catch(OpenPagesException e) { return(key); }
		}

	}

	public interface IStringService {
		public String getI18NString(String key);
	}

}
