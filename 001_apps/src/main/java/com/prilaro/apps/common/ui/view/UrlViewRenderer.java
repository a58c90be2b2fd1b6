/*
 * Renders a URL property as read-only HTML for a view page. getValueToView picks one of three
 * outputs: a confidential message when the property can't be read, an anchor inside a span when
 * the container is enabled, or the same span with plain text otherwise. The _isLauncher flag
 * decides how the anchor navigates: launcher links use a window.open script from
 * assembleOnClickValue, and other links use an href opening a new tab. The same flag decides
 * whether the visible text is the container's title text or the HTML-escaped stored value. The
 * static helpers filter script-scheme URLs and escape text for HTML and single-quoted JavaScript
 * strings.
 */
package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.propertyForm.url.UrlField;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.Property;

import javax.servlet.jsp.JspException;

/**
 * Renders a url type property in high-level view
 *
 */
public class UrlViewRenderer extends BasicViewRenderer {

    /**
     * Computed once in the constructor from the property type and display type; the link, label
     * and onclick builders all read it, so they agree on launcher versus plain URL mode.
     */
    private final boolean _isLauncher;

    public UrlViewRenderer(
            IDisplayDataContainer container,
            String formName,
            String formFieldName,
            String pageMode) {
        super(container, formName, formFieldName, pageMode);

        _isLauncher =
            UrlField.isLauncher(
                    container.getProperty().getPropertyType(),
                    container.getDisplayType());
    }

    protected String getValueToView()
        throws Exception {
        StringBuffer strBuff = new StringBuffer();
        IDisplayDataContainer container =
                getDisplayDataContainer();

        Property property = container.getProperty();
        // Read permission is checked before the enabled state, so an unreadable property shows
        // only the confidential message and no URL or title text reaches the output.
        if (!property.getCanRead()) {
            return getMessage("com.acl.confidential");
        }

        if (container.isEnabled()) {
            String onClickText = assembleOnClickValue(container);
            prepareLinkedValue(container, String.valueOf(getIndexNumber()), onClickText, strBuff);
        } else {
            prepareConditionFailedLabel(container, strBuff);
        }
        return strBuff.toString();
    }

    public String renderField() throws Exception {
        // In "context" mode (compared ignoring case) the label and value are joined with a
        // non-breaking space and the base rendering is skipped; every other mode goes to
        // super.renderField.
        if ("context".equalsIgnoreCase(_pageMode)) {
            StringBuffer buff = new StringBuffer();
            buff.append(getDisplayDataContainer().getLabel());
            buff.append("&nbsp;");
            buff.append(getValueToView());
            return buff.toString();
        } else {
            return super.renderField();
        }
    }

    protected void prepareLinkedValue(
            IDisplayDataContainer container,
            String rowId,
            String onClickText,
            StringBuffer strBuff)
            throws JspException {
        String title = getMessage("com.accessibility.externalLink");
        HtmlStringUtil.writeSpanWithIdClassAndTitle(
                HtmlStringUtil.prepareFormFieldId(container), "text", title,
                strBuff);
        // The span opened by writeSpanWithIdClassAndTitle stays open around the anchor and is
        // closed by the last append.
        strBuff.append("<").append("a");
        if (_isLauncher) {
            // Launcher links carry an empty href and navigate through the onclick script, which
            // contains "return false;".
            strBuff.append(HtmlStringUtil.prepareAttribute("href", ""));
            strBuff.append(HtmlStringUtil.prepareAttribute("onclick", onClickText));
        } else {
            // A plain URL goes through filterUrl, so a javascript: or vbscript: value yields an
            // empty href while any other value is written as stored.
            strBuff.append(HtmlStringUtil.prepareAttribute("href", filterUrl(container.getOriginalValue())));
            strBuff.append(HtmlStringUtil.prepareAttribute("target", "_blank"));    
        }
        String anchorId = HtmlStringUtil.prepareFormFieldId(container) + ".anchor";
        strBuff.append(HtmlStringUtil.prepareAttribute("id", anchorId));

        if (StringUtil.isGood(title))
            strBuff.append(HtmlStringUtil.prepareAttribute("title", title));

        strBuff.append(">");
        if (_isLauncher) {
            strBuff.append(container.getTitleText());
        } else {
            strBuff.append(escapeHtml(container.getOriginalValue()));
        }
        strBuff.append("</a>");
        strBuff.append("</span>");
    }

    protected void prepareConditionFailedLabel(
            IDisplayDataContainer container,
            StringBuffer strBuff)
            throws JspException {

        String title = getMessage("com.accessibility.externalLink");
        HtmlStringUtil.writeSpanWithIdClassAndTitle(HtmlStringUtil.prepareFormFieldId(container),
                "text", title, strBuff);
        if (_isLauncher) {
            strBuff.append(container.getTitleText());
        } else {
            strBuff.append(escapeHtml(container.getOriginalValue()));
        }
        strBuff.append("</span>");
    }

    protected String assembleOnClickValue(IDisplayDataContainer container) throws JspException {
        StringBuffer buf = new StringBuffer();

        // In launcher mode the filtered value is replaced by the container's forward URL.
        String external_url = filterUrl(container.getOriginalValue());
        if (_isLauncher) {
            external_url = container.getForwardUrl();
        }
        // The chosen URL is escaped once for a single-quoted JavaScript literal and then inserted
        // twice below.
        external_url = escapeJsString(external_url);

        String attributes = container.getPopupAttributes();

        buf.append("window.open('").append(external_url);
        // Popup attributes containing "name=_blank" open a fresh window, otherwise the fixed name
        // '_op_link' makes repeated clicks reuse one window; e.g. "width=600,name=_blank" gives
        // window.open('url', '_blank', 'width=600,name=_blank').
        if (StringUtil.isGood(attributes) && attributes.contains("name=_blank")){
        	buf.append("', '_blank'");
    	} else {
    		buf.append("', '_op_link'");
    	}
        if (StringUtil.isGood(attributes)) {
            buf.append(", '").append(escapeJsString(attributes)).append("'");
        }
        
        buf.append("); return false;");
        buf.append("openpages.html.navigate").append("(event, this, '");
        buf.append(external_url);
        buf.append("');");
        return buf.toString();
    }

    /**
     * Builds a lowercased copy without any character at or below U+0020 only to test the scheme;
     * it returns the original string or "", and null passes through. Example: " Java\tScript:x"
     * normalizes to "javascript:x" and returns "".
     */
    private static String filterUrl(String url) {
        if (url == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > ' ') {
                sb.append(Character.toLowerCase(c));
            }
        }
        String normalized = sb.toString();
        if (normalized.startsWith("javascript:") || normalized.startsWith("vbscript:")) {
            return "";
        }
        return url;
    }

    /**
     * Replaces the five HTML-significant characters with entities and keeps all others; null is
     * returned unchanged. Example: a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJsString(String text) {
        if (text == null) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < ' ' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
