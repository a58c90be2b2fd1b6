/*
 * Writes a stylesheet link element. The href is built from an optional app context, then
 * op_style/, a folder (default "default/") and a file (default open_pages.css). A ts query
 * parameter carrying the file's last-modified time changes the URL whenever the file changes, so
 * browsers don't keep a stale copy.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.StringUtil;

import java.io.File;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class StyleSheetTag extends BaseHtmlTag {
    private String _cssFile = null;

    private String _cssFolder = null;

    private String _appContext = null;

    public void setCssFile(String cssFile) {
        _cssFile = cssFile;
    }

    public String getCssFile() {
        return _cssFile;
    }

    public void setCssFolder(String cssFolder) {
        _cssFolder = cssFolder;
    }

    public String getCssFolder() {
        return _cssFolder;
    }

    public void setAppContext(String appContext) {
        _appContext = appContext;
    }

    public String getAppContext() {
        return _appContext;
    }

    /**
     * href is another way to set the css file.
     */
    public void setHref(String href) {
        _cssFile = href;
    }

    /**
     * These setters take the attribute and ignore its value, so the tag accepts these attributes
     * without using them.
     */
    public void setRef(String rel) {}

    public void setRel(String rel) {}

    public void setType(String type) {}

    public int doEndTag() throws JspException {
        try {
            StringBuffer href = new StringBuffer();
            // The context is normalized to start and end with a slash, so "app" becomes "/app/".
            // The field itself keeps the normalized value.
            if (StringUtil.isGood(_appContext)) {
                if (!_appContext.startsWith("/")) {
                    _appContext = "/" + _appContext;
                }
                if (!_appContext.endsWith("/")) {
                    _appContext += "/";
                }
                href.append(_appContext);
            }
            href.append("op_style/");
            if (StringUtil.isGood(_cssFolder)) {
                if (!_cssFolder.endsWith("/")) {
                    _cssFolder += "/";
                }
                href.append(_cssFolder);
            } else {
                href.append("default/");
            }
            if (StringUtil.isGood(_cssFile)) {
                href.append(_cssFile);
            } else {
                href.append("open_pages.css");
            }

            // Attempt to get a time stamp so that we can avoid caching for the style sheet
            String noContextHref = href.toString();
            // The context prefix is removed before resolving on disk:
            // "/app/op_style/default/open_pages.css" becomes "op_style/default/open_pages.css".
            if (_appContext != null)
                noContextHref = href.substring(_appContext.length());
            String realPath = pageContext.getServletContext().getRealPath(noContextHref);
            File file = realPath != null ? new File(realPath) : null;

            href.append("?ts=");
            // When getRealPath returns null, ts is 0; File.lastModified also returns 0 for a file
            // that doesn't exist.
            href.append(file != null ? file.lastModified() : 0L);

            StringBuffer tag = new StringBuffer();
            tag.append("<");
            tag.append("link");
            tag.append(prepareAttribute("rel", "StyleSheet"));
            tag.append(prepareAttribute("type", "text/css"));
            tag.append(prepareAttribute("href", href.toString()));
            tag.append(" />");

            JspWriter writer = pageContext.getOut();
            writer.print(tag.toString());
        } catch (Exception e) {
            // Any failure, including an error while writing, is wrapped in a JspException.
            throw new JspException(e);
        }

        return EVAL_PAGE;
    }

    public void release() {
        _cssFile = null;
        _cssFolder = null;

        super.release();
    }
}
