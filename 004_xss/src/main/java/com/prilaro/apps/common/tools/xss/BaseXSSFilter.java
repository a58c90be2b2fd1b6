package com.prilaro.apps.common.tools.xss;

import com.prilaro.tool.encrypt.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * This class contains methods to filter out XSS vulnerabilities in requests
 * 
 */
public abstract class BaseXSSFilter implements Filter {
	/**
	 * Store static constants for the Charsets being used
	 */
	public interface XSSCharsets {
		public static final Charset UTF8    = Charset.forName("UTF-8");
		public static final Charset UTF16BE = Charset.forName("UTF-16BE");
		public static final Charset UTF16LE = Charset.forName("UTF-16LE");
	}
	
	// Store filter information
	FilterConfig filterConfig = null;
	
	// Flag for whether or not we're checking POST and PUT requests
	private boolean isPostCheckEnabled = true;
	
	// Store the pattern for params with (.class.) in them and below for params that we base-64 encode/decode
	private String PARAM_PATTERN_STR = "(.*\\.|^|.*|\\[('|\"))(c|C)lass(\\.|('|\")]|\\[).*";
	private final String BASE_64_PARAM = "ebe";
	
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		
		// Get the post config value
		String postCheckConfig = filterConfig.getInitParameter("com.prilaro.xss.CHECK_POST");
		if(postCheckConfig != null) {
			this.isPostCheckEnabled = Boolean.parseBoolean(postCheckConfig);
		}
		
		// Set the filter redirect url
		XSSFilterImpl.getFilter().setRedirectUrl(filterConfig.getInitParameter("com.prilaro.xss.REDIRECT_URL"));
		
		// Don't initialize if the shared filter implementation is already initialized.
		if(!XSSFilterImpl.isInitialized()) {
			List<String> safeTags = getSafeTags();
	
			// Tags that aren't approved by default
			String[] tags = {
					"style", "script", "eval", "object", "embed", "applet", "iframe", "meta",
					"video", "source"};
	
			// Catches an assigned name that is called afterwards, e.g. ");x=...;x(" 
			String EVAL_MATCH = ".*\\).*;(\\w*)=.*;\\1+\\(.*|";
	
			// Case-insensitive check for a null byte, "javascript" and the tags that are not safe
			String XSS_PATTERN_STR_1= EVAL_MATCH + "^(?i).*(%00|(\\s*)JAVASCRIPT|";
	
			boolean isFirst = true;
			for (String tag:tags){
				if (!safeTags.contains(tag)){
					if (!isFirst){
						XSS_PATTERN_STR_1+= "|";
					}
					XSS_PATTERN_STR_1 += "<(\\s*)"+ tag.toUpperCase(); // (\s*)tag -> allows "< script" to be caught as well as "<script"
					isFirst= false;
				}
			}
			// Identify "expression" with comments in between each letter
			if (!isFirst)
				XSS_PATTERN_STR_1+="|";
			XSS_PATTERN_STR_1+=":(\\s)*(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*e(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*x(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*p(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*r(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*e(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*s(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*s(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*i(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*o(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*n(?:/\\*(?:(?:[^*]|\\*(?!/))*)\\*/)*|";
			// Identify other javascript events
			XSS_PATTERN_STR_1+="(\\s*)FSCOMMAND|(\\s*)SEEKSEGMENTTIME|prompt\\((.*)\\)|alert\\((.*)\\)";
			XSS_PATTERN_STR_1+=").*"; // end of the pattern, allowing anything after the match
			XSSFilterImpl.getFilter().setPattern1(Pattern.compile(XSS_PATTERN_STR_1));
	
			String XSS_PATTERN_STR_2 = "";
			// Check for the style attribute unless style is a safe tag
			if (!safeTags.contains("style")){
				XSS_PATTERN_STR_2= "^(?i).*[\\s\\t]STYLE=.*";
			}

			XSSFilterImpl.getFilter().setPattern2(Pattern.compile(XSS_PATTERN_STR_2));
		}
	}
	
	public void destroy() {
		this.filterConfig = null;
	}
	
	/**
	 * Filter
	 */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		ParameterFilteredRequest servletRequest = new ParameterFilteredRequest(request, PARAM_PATTERN_STR);
		HttpServletResponse servletResponse = (HttpServletResponse)response;
		
		// The string to validate and its assumed charset
		String currentQueryString = null;
		Charset currentCharset = XSSCharsets.UTF8;
		
		// Check the query string
		if(servletRequest.getMethod().equalsIgnoreCase("GET")) {
			// Get the query string to check
			currentQueryString = servletRequest.getQueryString();
			
			// Now determine whether the string is UTF-16
			if(currentQueryString != null && currentQueryString.length() > 0) {
				currentCharset = this.guessEncoding(currentQueryString);
			}
			
			Map<String,String[]> newParameterMap = servletRequest.getParameterMap();

			if(newParameterMap.containsKey(BASE_64_PARAM)) {
				// Get the encoded params and decode them
				String rawQueryString = Base64.decode(newParameterMap.get(BASE_64_PARAM)[0]);
				String decodedQueryString = URLDecoder.decode(rawQueryString, currentCharset.name());
				currentQueryString = currentQueryString + "&" + decodedQueryString;
				newParameterMap.remove(BASE_64_PARAM);
				
				// Copy the decoded params into the map
				String[] quickParams = rawQueryString.split("&");
				for(int i=0; i < quickParams.length; i++) {
					String[] quickParam = quickParams[i].split("=", 2);
					String quickParamName = URLDecoder.decode(quickParam[0], currentCharset.name());
					if(quickParam.length > 1) {
						newParameterMap.put(quickParamName, new String[] { URLDecoder.decode(quickParam[1], currentCharset.name()) });
					}
					else {
						newParameterMap.put(quickParamName, new String[] { "" });
					}
				}
			}
		}
		// Check the post 
		else if((servletRequest.getMethod().equalsIgnoreCase("POST") || servletRequest.getMethod().equalsIgnoreCase("PUT")) && this.isPostCheckEnabled) {
			// Get the parameters from the post
			Map copyOfPostParameterMap = servletRequest.getParameterMap();
			if(copyOfPostParameterMap != null && copyOfPostParameterMap.size() > 0) {
				// Concatenate the values of the parameter map to check
				currentQueryString = "";
				Iterator copyIt = copyOfPostParameterMap.entrySet().iterator();
				while(copyIt.hasNext()) {
					Map.Entry currentParam = (Map.Entry)copyIt.next();
					String arr[] = (String[]) currentParam.getValue();
					for(int i=0; i<arr.length;i++) {
						// If the current charset is UTF-8 then check the string to see if it's UTF-16
						if(currentCharset.equals(Charset.forName("UTF-8")) && arr[i] != null && arr[i].length() > 0) {
							// Now determine whether the string is UTF-16
							currentCharset = this.guessEncoding(arr[i]);
						}
						currentQueryString += arr[i]+ ".";
					}
				}
			}
			// Need to verify the post body for this request
			String contentType = servletRequest.getContentType();
			// If this is not a multipart content then validate the post body
			if(contentType == null || !contentType.contains("multipart/form-data")) {
				StringBuffer postBody = new StringBuffer();
				String line = null;
				BufferedReader reader = servletRequest.getReader();
				while ((line = reader.readLine()) != null) {
					postBody.append(line);
				}
				// Append to the list of parameters
				postBody.append(currentQueryString);
				currentQueryString = postBody.toString();
			}
		}
		
		// Assume the request is good unless it's bad
		boolean isGoodRequest = true;
		
		if(isEnabled()) {
			try {
				// Validate the query string/access filter parameters
				isGoodRequest = XSSFilterImpl.getFilter().validate(currentQueryString, currentCharset,  servletRequest, servletResponse);
				
				// If another charset was guessed, also validate the string as UTF-8
				if(isGoodRequest && !currentCharset.equals(XSSCharsets.UTF8)) {
					isGoodRequest = XSSFilterImpl.getFilter().validate(currentQueryString, XSSCharsets.UTF8, servletRequest, servletResponse);
				}				
			}
			catch(Exception ex) {
				// Log an error
				this.log("XSS ERROR!", ex);
			}
		}
		
		if(!isGoodRequest) {
			// The request was rejected; answer it here unless a response has already been sent
			if(!servletResponse.isCommitted()) {
				servletResponse.sendError(HttpServletResponse.SC_BAD_REQUEST);
			}
			return;
		}
		
		// Continue processing the filter
		chain.doFilter(servletRequest, response);
	}
	
	/**
	 * Try to guess the encoding of the string
	 * @param ValueToCheck
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public Charset guessEncoding(String ValueToCheck) throws UnsupportedEncodingException {
		if (isUTF16ByNulls(ValueToCheck,false)){
			if (isUTF16BE(ValueToCheck))
				return XSSCharsets.UTF16BE;
			else
				return XSSCharsets.UTF16LE;
		}
		if (isUTF8 (ValueToCheck))
			return XSSCharsets.UTF8;
		// Neither UTF-16 by nulls nor within the accepted UTF-8 ranges
		return XSSCharsets.UTF16BE;
	}

	/**
	 * Checks the string for encoded nulls ("%00") that suggest UTF-16.
	 * @param ValueToCheck string that we want to check for nulls
	 * @param nullsMustStartAtIndexZero when true, a null found after index zero means UTF-16
	 * @return
	 */
	public static boolean isUTF16ByNulls(String ValueToCheck,boolean nullsMustStartAtIndexZero ){
		int nullSeq = ValueToCheck.indexOf("%00");
		if (nullSeq>-1){
			if (nullSeq!=0 && nullsMustStartAtIndexZero)
				return true;
			// Continue the search after the null that was found
			return isUTF16ByNulls(ValueToCheck.substring(nullSeq + 3),true );
		}
		else // no null found
			return false;
	}
	/**
	 * Walks the encoded nulls from the end of the string backwards to decide
	 * whether the string is big endian UTF-16.
	 */
	public static boolean isUTF16BE(String ValueToCheck){
		int nullSeq =  ValueToCheck.lastIndexOf("%00");
		if (nullSeq >= 3){
			String subStr = ValueToCheck.substring(nullSeq-3, nullSeq);
			if (subStr.lastIndexOf("%00")==0)
				return isUTF16BE( ValueToCheck.substring(0, nullSeq-3) ); // cut the end of the string right before the symbol
			else if (subStr.lastIndexOf("%")>-1){
				if (nullSeq < 6)
					return false;
				return isUTF16BE( ValueToCheck.substring(0, nullSeq-6));
			}
		}
		else if (nullSeq == -1) // no nulls at all
			return false;
		return true;
	}
	
	/**
     * Checks if every code point of the string is in the accepted ranges
     * (tab, line feed, carriage return, printable ASCII, NEL and the allowed Unicode ranges)
     * @param in the string to check
     * @return true if valid, false if invalid
     */
    public static boolean isUTF8(String in) {
		int codePoint;
		for (int i = 0; i < in.length(); i += Character.charCount(codePoint)){
			codePoint = in.codePointAt(i);
			if (codePoint != 0x09 && codePoint != 0x0A && codePoint != 0x0D
					&& (codePoint < 0x20 || codePoint > 0x7E)
					&& codePoint != 0x85
					&& (codePoint < 0xA0 || codePoint > 0xD7FF)
					&& (codePoint < 0xE000 || codePoint > 0xFDCF)
					&& (codePoint < 0xFDF0 || codePoint > 0xFFFD)) {
				return false;
			}
		}
		return true;
    }
    protected abstract boolean isEnabled();
    
    protected abstract boolean isAdvanced();
    
    protected abstract void log(String message, Throwable cause);
    
    protected abstract List<String> getSafeTags();
    
    protected abstract String getServiceHost();
}
