package com.prilaro.apps.common;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Cache static content with client, specifying timeout. Current version only serves CSS,
 * JavaScript, and image files, and these should be aggregated to minimize the number of
 * these files.
 */
public class ResponseCacheServlet extends HttpServlet {
	
	/**
	 * Names of the servlet's init parameters.
	 */
	private static final String SERVLET_INIT_PARAM_UNIT = "unit";
	private static final String SERVLET_INIT_PARAM_VALUE = "value";
	
	/**
	 * These are millisecond sizes. A month is taken as 4 weeks and a year as 12 such months, which
	 * is 336 days or 29,030,400 seconds.
	 */
	private static final long ONE_SECOND = 1000;
	private static final long ONE_MINUTE = 60 * ONE_SECOND;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;
	private static final long ONE_WEEK = 7 * ONE_DAY;
	private static final long ONE_MONTH = 4 * ONE_WEEK;
	private static final long ONE_YEAR = 12 * ONE_MONTH;
	
	private static final SimpleDateFormat lastModFormat = 
			new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
	/**
	 * max-age is computed once per thread from the init params and kept as a string.
	 */
	private static final ThreadLocal<String> seconds = new ThreadLocal<String>();
	
	static {
		
	    lastModFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	/** Path (absolute) specified by the "devCacheExcludesFile" init param */
	private String excludesPath = null;
	
	/** File corresponding to the excludesPath */
	private File excludesFile = null;

	/** List of regular expressions */
	private volatile List<String> excludes = null;

	/** Last modification time of excludesFile */
	private long excludesLastMod = 0;

	/**
	 * Reads the optional path of the cache excludes file.
	 * 
	 * @param config
	 *            ServletConfiguration
	 * @throws ServletException
	 *             Error occurred during servlet init
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {

		super.init(config);
		
		excludesPath = config.getInitParameter("devCacheExcludesFile");
		if (excludesPath != null) {
			excludesFile = new File(excludesPath);
		}
		
	}
	
	/**
	 * Synchronized so that only one thread rebuilds the list at a time. The file is reread only
	 * when its modification time differs from the last one seen.
	 */
	private synchronized void updateExcludes() {

		// If the file doesn't exist, or the time stamp hasn't changed, return

		if (excludesPath == null || !excludesFile.exists()) {
			return;
		}
		
		long lastMod = excludesFile.lastModified();

		if (lastMod != excludesLastMod) {
	
			excludesLastMod = lastMod;
			// A fresh list replaces the old one. Lines starting with "#" are skipped, and the rest
			// are stored trimmed as regular expressions.
			List<String> newExcludes = new ArrayList<String>();

			InputStream fis = null;

			try {
				
		         fis = new FileInputStream(excludesFile);
		         BufferedReader br = new BufferedReader(new InputStreamReader(fis,Charset.forName("UTF-8")));
		            String line;
		            while((line = br.readLine()) != null){
		            	String trimmed = line.trim();
		            	if (!trimmed.startsWith("#")) {
		            		newExcludes.add(line.trim());
		            	}
		            }
		            
		            br.close();

			} catch (Exception e) {
				
				e.printStackTrace();
				
			} finally {
				
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			excludes = newExcludes;

		}

	}
	
	private boolean shouldCache(String path) {

		// With no excludes file configured or present, every path is cached.
		if (excludesPath == null || !excludesFile.exists()) {
			return true;
		}
		
		updateExcludes();
		
		// String.matches must match the whole servlet path. For example, ".*\\.js" excludes all
		// scripts.
		List<String> current = excludes;
		for (int i=0; i < current.size(); i++) {
			if (path.matches(current.get(i))) {
				return false;
			}
		}
		
		return true;

	}

	/**
	 *
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @throws IOException Error reading file
	 *            
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		
	     // This applies only when an excludes file is configured. A request with If-Modified-Since
	     // but no If-None-Match gets 304 without the file being checked. Requests with
	     // If-None-Match continue, so the CKEditor ETag check still runs.
	     if(excludesPath != null) {
		        String ifModSince = request.getHeader("If-Modified-Since");
		        if(StringUtil.isGood(ifModSince)) {
		        	String eTag = request.getHeader("If-None-Match");
		        	if(!StringUtil.isGood(eTag)) {
		        		response.setStatus(304);
		        		return;
		        	}
		        }
         }

		String path = request.getServletPath();

		ServletContext sc = getServletContext();
		String fileName = sc.getRealPath(path); // real path for this app

		// The container's MIME mapping wins. The extension checks are a fallback, and any other
		// type throws.
		String mimeType = sc.getMimeType(fileName);
		if (mimeType != null) {
			response.setContentType(mimeType);
		} else if (fileName.endsWith(".js")) {
			response.setContentType("text/javascript");
		} else if (fileName.endsWith(".css")) {
			response.setContentType("text/css");
		} else if (fileName.endsWith(".png")) {
			response.setContentType("image/png");
		} else {
			throw new GenericRuntimeException(getClass().getName()
					+ " only supports images, JavaScript, and CSS:  " + fileName);
		}
		
		// Initialize seconds for caching, if necessary. The value of seconds is
		// thread local, so it is computed once per thread.
		 
		if (seconds.get() == null) {
			
			// The unit determines the size of value in milliseconds.
		    // The result is converted to seconds.
		    // If the unit is invalid, throw an exception.
		    // Should be seconds, hours, days, weeks, months or years (not case sensitive):
			
			String unit = getInitParameter(SERVLET_INIT_PARAM_UNIT);
			long millisInUnit = -1;
			
		    // unit must be present and matched case-insensitively. Only the six listed names are
		    // accepted.
		    if (unit.equalsIgnoreCase("seconds")) {
		    	millisInUnit = ONE_SECOND;
		    
		    } else if (unit.equalsIgnoreCase("hours")) {
		    	millisInUnit = ONE_HOUR;
		    
		    } else if (unit.equalsIgnoreCase("days")) {
		    	millisInUnit = ONE_DAY;
		    	
		    } else if (unit.equalsIgnoreCase("weeks")) {
		    	millisInUnit = ONE_WEEK;
		    	
		    } else if (unit.equalsIgnoreCase("months")) {
		    	millisInUnit = ONE_MONTH;
		    	
		    } else if (unit.equalsIgnoreCase("years")) {
		    	millisInUnit = ONE_YEAR;
		    	
		    } else {
				throw new GenericRuntimeException(
						"value init parameter must be one of the following: seconds|hours|days|weeks|months|years");
		    }
		    
		    // Parse the value as an integer. Throw an exception if invalid.
		    
		    String value = getInitParameter(SERVLET_INIT_PARAM_VALUE);
		    
		    if (!StringUtil.isInteger(value)) {
				throw new GenericRuntimeException("value init parameter must be an integer.");
		    }
		    
		    int intValue = StringUtil.parseInteger(value);
		 	
			// Example: unit "days" and value 2 give 2 × 86,400,000 / 1000 = 172800 seconds.
			seconds.set(Long.toString(millisInUnit * intValue / ONE_SECOND));
		}

		// The CKEditor config is validated by ETag and skips the caching headers below.
		if(path.startsWith("/ckeditor/config.js")){
			getGeneratedCKEditorConfigJs(request, response, fileName);
			return;
		}
		else if (shouldCache(path)) {			
		    response.setHeader("Cache-Control", "public, "
		                    + "max-age=" + seconds.get());
		    // Last-Modified carries the time of this response, formatted in GMT, not the file's
		    // modification time.
		    synchronized (lastModFormat) {
		        response.setHeader("Last-Modified", lastModFormat.format(new Date()));
		    }

		} else {
		    response.setHeader("Cache-Control", "no-cache");
		}

		File file = new File(fileName);
		if (!file.exists()) {
		    
            // In a multi-server load balanced environment, the same request can come in 
	        // simultaneously from multiple servers, one being a bit ahead of the other ones.
		 	// If the file isn't available on the current server, do not display an error 
		 	// as the request may succeed when the page is refreshed or submitted:
		 	
         	LoggerFactory.getLogger().warn("Missing file:  " + fileName);
         	
	        response.setStatus(404);
	        
		} else {
		    
		    response.setContentLength((int)file.length());
		    
		    FileInputStream in = new FileInputStream(file);
		    try {
		    OutputStream out = response.getOutputStream();
	
		    // Copy the contents of the file to the output stream
		    byte[] buf = new byte[10 * 1024];
		    int count = 0;
		    // Copies in 10 KB chunks until read returns -1.
		    while ((count = in.read(buf)) >= 0) {
		        out.write(buf, 0, count);
		    }
		    out.close();
		    } finally {
		        in.close();
		    }
		}   
	}

	/**
	 * Serves the CKEditor configuration with the enabled third party plugins, validated by an ETag.
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @throws IOException Error reading file
	 *            
	 */
	protected void getGeneratedCKEditorConfigJs(HttpServletRequest request, HttpServletResponse response, String fileName)
			throws IOException {

		// For CKEDITOR Config, we will use E Tags

		// Response will get cached in any case. E tags will handle the
		// validation, thus the response with a new etag will be sent to client.

		response.setHeader("Cache-Control", "max-age=0");
		
		// Registry changes will reflect in ckeditor config changes. Thus, the
		// last modified time of the registry cache serves as part of the e-tag
		// for this response.

		String eTag = request.getHeader("If-None-Match");  // etag value sent in the request, NULL for the initial request

		// the etag has the form "<registry time stamp>-<plugin list>"

		String eTagRegModTime = "";
		String eTagPluginList = "";

		// The "-gzip" suffix is stripped before splitting, so "1700-eqneditor-gzip" splits into
		// "1700" and "eqneditor".
		if (eTag != null) {
			eTag = eTag.replace("-gzip", "");
			String[] tagParts = eTag.split("-");

			eTagRegModTime = tagParts[0];

			// "1700-" splits into one part because split drops trailing empty strings, so the
			// plugin list stays "".
			if (tagParts.length == 2) {
				eTagPluginList = tagParts[1];
			}
		}

		long currRegTimeStamp = RegistryCache.getCache().getLastModified().getTime();
		String currRegLastModTimeStr = Long.toString(currRegTimeStamp);

		// if the etag matches the current registry time stamp, the registry has not changed - so this etag is 
		// still good, and the plugin list cannot have changed either, because it depends on the registry
		if (eTag != null && currRegLastModTimeStr.equals(eTagRegModTime)) {
			// registry is not changed. So this etag value sent by the client is still good
			response.setStatus(304); 
			return;
		}

		// Only the CodeCogs Equation Editor is considered. The plugin list
		// follows from the on off switch of this registry setting

		String codeCogsEditorEnabled = Registry.getStringValue("/OpenPages/Applications/Common/Rich Text Editor/Third Party plugins/Enable CodeCogs(r) Equation Editor", "false");

		String currPluginList = "";
		if (codeCogsEditorEnabled.equals("true")) {
			currPluginList = "eqneditor";
		}

		// A changed registry time stamp still gets 304 when the plugin list it produces is
		// unchanged.
		if (eTag != null && currPluginList.equals(eTagPluginList)) {
			// the registry changed elsewhere, but the plugin list is the same, so the etag is still good
			response.setStatus(304); 
			return;
		}
		
		

		// The new ETag is, for example, "1700-eqneditor", or "1700-" with no plugins.
		eTag = currRegLastModTimeStr + "-" + currPluginList;

		

		File file = new File(fileName);
		// Check to see whether the file exists
		if (!file.exists()) {

			// In a multi-server load balanced environment, the same request can
			// come in
			// simultaneously from multiple servers, one being a bit ahead of the
			// other ones.
			// If the file isn't available on the current server, do not display
			// an error
			// as the request may succeed when the page is refreshed or
			// submitted:
			LoggerFactory.getLogger().warn("Missing file:  " + fileName);

		} else {
			String configStr = FileUtils.readFileToString(file, "UTF-8");
			// Replaces the first "//CONFIG.EXTRA_PLUGINS" marker with the plugin assignment. The
			// dot is escaped because replaceFirst takes a regular expression.
			configStr = configStr.replaceFirst("//CONFIG\\.EXTRA_PLUGINS", "config.extraPlugins='" + currPluginList + "';");

			byte[] configBytes = configStr.getBytes("UTF-8");
			response.setHeader("ETag", eTag);
			response.setContentLength(configBytes.length);
			OutputStream out = response.getOutputStream();
			IOUtils.write(configBytes, out);

		}

		
	}
}
