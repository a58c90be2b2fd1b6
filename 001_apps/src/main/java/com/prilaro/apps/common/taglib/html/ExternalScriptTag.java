package com.prilaro.apps.common.taglib.html;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ExternalScriptTag extends BodyTagSupport {
	/**
	 * Static and shared across all requests. An entry is never refreshed, so a script keeps its
	 * first recorded timestamp.
	 */
	private final static Map<String, Long> lastModifiedMap = new HashMap<String, Long>();

	private static final String INCLUDED_SCRIPTS = "includedScripts";

	private String _src = null;

	private String _isBootStrap = null;

        private boolean _writeAbsolutePath = false;
	
	public int doEndTag() throws JspException {
		// Only the presence of this request attribute matters, not its value.
		boolean isProductionMode = pageContext.getRequest().getAttribute("productionMarkupMode") != null;
		
		// In production mode any bootstrap script is skipped, whatever the value of isBootStrap.
		if( isProductionMode && _isBootStrap != null ){
			return EVAL_PAGE;
		}
		
		
		@SuppressWarnings("unchecked")
        List<String> includedScripts = (List<String>) pageContext.getRequest().getAttribute(INCLUDED_SCRIPTS);
		
		if( includedScripts == null ){
			includedScripts = new ArrayList<String>();
			pageContext.getRequest().setAttribute(INCLUDED_SCRIPTS, includedScripts );
		}
		// Duplicates are matched on the raw src before the context path is stripped.
		// "/app/js/a.js" and "/js/a.js" both get written.
		if( includedScripts.contains(_src)) {
			// avoid duplicate declaration of scripts
			return EVAL_PAGE;
		}
		
		includedScripts.add(_src);
		
		//strip the context path
		String contextStr = pageContext.getServletContext().getContextPath();
		String noContextSrc = _src;
		// getRealPath needs a path inside the web application. With context "/app", "/app/js/a.js"
		// becomes "/js/a.js".
		if( _src.startsWith(contextStr) ) {
			noContextSrc = _src.substring(contextStr.length());
		}
		
		Long lastModified = lastModifiedMap.get(noContextSrc);
		if (lastModified == null) {
			String realPath = pageContext.getServletContext().getRealPath(noContextSrc);
			File file = new File(realPath);
			// File.lastModified returns 0 for a missing file, which gives "ts=0".
			lastModified = new Long(file.lastModified());
			lastModifiedMap.put(noContextSrc, lastModified);
		}

		JspWriter out = pageContext.getOut();
		try {
                    if (_writeAbsolutePath) {
                      // This overwrites the src field, so getSrc afterwards returns the prefixed
                      // value. For example, "/app" and "js/a.js" give "/app/js/a.js".
                      _src = pageContext.getServletContext().getContextPath() + "/" + _src;
                    }
                    // The ts parameter changes the URL whenever the cached timestamp differs.
                    out.println("<script type=\"text/javascript\" src=\"" + _src + "?ts=" + lastModified + "\"></script>");
		} catch (IOException e) {
			throw new JspException("Exception in ExternalScriptTag doEndTag():" + e.toString());
		}
		return EVAL_PAGE;
	}


	public String getSrc() {
		return _src;
	}

	public void setSrc(String src) {
		_src = src;
	}

	public String getIsBootStrap() {
		return _isBootStrap;
	}


	public void setIsBootStrap(String isBootStrap) {
		_isBootStrap = isBootStrap;
	}


	public void release() {
		_src = null;
		_isBootStrap = null;
		super.release();
	}   

    /**
    * If set, the context path is prepended to the script source that is written out. 
    */
    public void setIsWriteAbsolutePath(boolean writeAbsolutePath) {
      this._writeAbsolutePath = writeAbsolutePath;
    }

    public boolean getIsWriteAbsolutePath() {
        return this._writeAbsolutePath;
    }
    
}
