/*
 * Renders, at the end of the tag, a translate link, a span of hidden inputs holding one
 * translation per locale for a field, and a div set up as an openpages.widget.TranslateDialog.
 * doEndTag reads labels and the session's default locale through I18NClient. It takes the
 * translation map from the named form, seeding the field's list from the enabled locales when that
 * list is missing or empty, and writes each entry as hidden inputs whose names encode field,
 * locale and property. The link's onclick saves the node and shows the dialog by its widget id,
 * which is then registered for the request; editMode switches the labels and adds editor
 * attributes for rich text.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.i18n.IHasTranslatableFields;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.util.ResponseUtils;

public class TranslateDialogTag extends BaseHtmlTag
{
    /**
     * Key into the form's translation map and the base of the widget id, the span id and the input
     * names.
     */
    private String _fieldId = null;
    private String _name = null;
    private String _width = null;
    private boolean _hasDistinctName = true;
    /**
     * Any value other than RICH_TEXT_MODE takes the plain-text branch in doEndTag.
     */
    private String _editMode = TEXT_MODE;
    /**
     * Sent to the dialog only in rich-text mode.
     */
    private String _dialogWidth = "475px";

    public String getFieldId()
    {
        return _fieldId;
    }

    public void setFieldId(String fieldId)
    {
        _fieldId = fieldId;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getWidth()
    {
        return _width;
    }

    public void setWidth(String width)
    {
        _width = width;
    }

    public boolean getHasDistinctName()
    {
        return _hasDistinctName;
    }

    public void setHasDistinctName(boolean hasDistinctName)
    {
        _hasDistinctName = hasDistinctName;
    }

    public String getEditMode()
    {
        return _editMode;
    }

    public void setEditMode(String editMode)
    {
        _editMode = editMode;
    }

    public String getDialogWidth()
    {
        return _dialogWidth;
    }

    public void setDialogWidth(String dialogWidth){
    	_dialogWidth = dialogWidth;
    }

    public int doEndTag() throws JspException
    {
        // Get the name and information from the action form
    	HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    	// For fieldId desc, the dialog div, the link handlers and the registered widget all use
    	// t.dlg.desc.
    	String widgetId = "t.dlg." + _fieldId;
    	// The default is written back to the field, so it stays 400px until release clears it.
    	if(! StringUtil.isGood(_width))
    	{
    		_width="400px";
    	}
    	String translateLinkText = null;
    	String defaultLocale = null;
    	Map<String, String> divAttributes = new HashMap<String, String>();
    	IHasTranslatableFields actionForm = (IHasTranslatableFields) getActionFormByName(_name);
        try
        {
            OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
        	defaultLocale = I18NClient.getLocale(opSession.getLocaleId(), request).getLocaleCode();
        	// Rich text gets guidance labels, a scroll-bar class, the dialog width and
        	// expand/collapse titles; plain text gets only the translate title and a name label.
        	if(_editMode.equals(RICH_TEXT_MODE)){
        		String localeExpandTitle = RequestUtil.getMessage(request, "com.button.open.editor");
        		String localeCollapseTitle = RequestUtil.getMessage(request, "com.button.close.editor");

        		divAttributes.put("title", I18NClient.getApplicationText("com.table.title.translate.guidance", request));
        		divAttributes.put(DOJO_ATTRIBUTE_LABEL_NAME, I18NClient.getApplicationText("com.table.heading.field.guidance", request));
        		divAttributes.put(DOJO_ATTRIBUTE_SCROLLBARCLASS, scrollBarClass);
        		divAttributes.put(DOJO_ATTRIBUTE_DIALOG_WIDTH, _dialogWidth);
        		divAttributes.put(DOJO_ATTRIBUTE_EXPAND_TITLE, localeExpandTitle);
        		divAttributes.put(DOJO_ATTRIBUTE_COLLAPSE_TITLE, localeCollapseTitle);
        	}else{
        		divAttributes.put("title", I18NClient.getApplicationText("com.action.link.translate.label", request));
        		divAttributes.put(DOJO_ATTRIBUTE_LABEL_NAME, I18NClient.getApplicationText("com.column.heading.name", request));
        	}
        	divAttributes.put(DOJO_ATTRIBUTE_LABEL_APPLY, I18NClient.getApplicationText("com.button.save", request));
        	divAttributes.put(DOJO_ATTRIBUTE_LABEL_CANCEL, I18NClient.getApplicationText("com.button.cancel", request));
        	translateLinkText = I18NClient.getApplicationText("com.action.link.translate.label", request);
        }
    	catch(Exception ex )
        {
            // Any failure while reading the session locale or the labels surfaces as a
            // JspException carrying only the cause's toString.
            throw new JspException("Exception in TranslateDialogTag doEndTag():" + ex.toString());
        }

        // Generate the translate link, the hidden translation inputs and the dialog div

        StringBuffer buffer = new StringBuffer();
        buffer.append("<a href=\"#\" style=\"vertical-align:top\" onclick=\"javascript:");
        // saveEditorValue runs first, and only in rich-text mode; saveNode and showDojoDialog
        // follow on the same widget id.
        if(_editMode.equals(RICH_TEXT_MODE))
        	buffer.append("saveEditorValue();");
        buffer.append("saveNode('" + widgetId + "');");
        buffer.append("showDojoDialog('" + widgetId + "');");
        buffer.append("\">");
        buffer.append(translateLinkText);
        buffer.append("</a>");
        // HTML-filtered once and reused for the span id and for every hidden input's id, name and
        // value.
        String fieldIdAttr = ResponseUtils.filter(_fieldId);
        buffer.append("<span id=\"t." + fieldIdAttr + "\">");
        String serializedLocales = "";
        Map<String, List<I18NTranslationDialogString>> map = actionForm.getTranslations();
        // A form with no map gets an empty one stored back on it, so the list seeded below is kept
        // on the form.
        if(map==null)
        {
            map = new HashMap<String, List<I18NTranslationDialogString>>();
            actionForm.setTranslations(map);
        }
        List<I18NTranslationDialogString> translations = map.get(_fieldId);
        // A missing or empty list is replaced with one entry per enabled locale and stored under
        // the field id.
        if(translations==null||translations.size()==0)
        {
            translations = createNewTranslationList(request);
            map.put(_fieldId,translations);
        }
        for(I18NTranslationDialogString translation : translations)
        {
            // Each locale adds its text plus a colon; for example, en and fr give en:fr: before
            // the trailing colon is cut.
            serializedLocales += translation.getLocale().toString() + ":";
            String nameLabel = translation.getNameLabel()!=null?translation.getNameLabel():"";

            nameLabel = ResponseUtils.filter(nameLabel);
            String localeAttr = ResponseUtils.filter(String.valueOf(translation.getLocale()));

            // For field desc and locale fr, the inputs are named translation(desc|fr|name),
            // translation(desc|fr|nameLabel) and translation(desc|fr|localeLabel), with ids
            // t.desc.fr.name and so on; the name input's value is the field id itself.
            String nameBase = "translation(" + fieldIdAttr + "|" + localeAttr + "|";
            String idBase = "t." + fieldIdAttr + "." + localeAttr + ".";
            buffer.append("<input type=\"hidden\" name=\"" + nameBase + "name)\" id=\"" + idBase + "name\" value=\"" + fieldIdAttr + "\"/>");
            buffer.append("<input type=\"hidden\" name=\"" + nameBase + "nameLabel)\" id=\"" + idBase + "nameLabel\" value=\"" +nameLabel + "\"/>");
            buffer.append("<input type=\"hidden\" name=\"" + nameBase + "localeLabel)\" id=\"" + idBase + "localeLabel\" value=\"" + ResponseUtils.filter(translation.getLocaleLabel()) + "\"/>");
        }
        buffer.append("</span>");
        // Cuts the final colon. An empty string stays as it is, which happens only when the list
        // had no entries.
        if(serializedLocales.length()>1)
        {
            serializedLocales = serializedLocales.substring(0, serializedLocales.length()-1);
        }

        divAttributes.put(DOJO_ATTRIBUTE_LOCALES, serializedLocales);

        divAttributes.put("id", widgetId);
        divAttributes.put(DOJO_ATTRIBUTE_FIELD_ID, _fieldId);
        divAttributes.put(DOJO_ATTRIBUTE_WIDTH, _width);
        divAttributes.put(DOJO_ATTRIBUTE_DEFAULT_LOCALE, defaultLocale);
        divAttributes.put(DOJO_ATTRIBUTE_EDIT_MODE, _editMode);
        divAttributes.put("dojoType", "openpages.widget.TranslateDialog");
        // writeElement renders the div with all the collected attributes into the buffer, and the
        // closing tag follows with nothing in between.
        HtmlStringUtil.writeElement("div", divAttributes, buffer);
        buffer.append("</div>");
        // Write out the buffer
        JspWriter writer = pageContext.getOut();
        try
        {
            writer.print(buffer.toString());
        }
        catch (IOException ex)
        {
            throw new JspException("Exception in TranslateDialogTag doEndTag():" + ex.toString());
        }
        // Registered only after the markup was written.
        WidgetUtil.addDojoWidgetId(widgetId, request);
        return EVAL_PAGE;
    }

    /**
     * Builds one entry per enabled locale, in the order I18NClient returns them, from each
     * locale's code, display label and id; any failure is rethrown as a JspException.
     */
    private List<I18NTranslationDialogString> createNewTranslationList(HttpServletRequest request) throws JspException
    {
        try
        {
            List<OpenpagesLocale> locales = I18NClient.getEnabledLocales(request);
            List<I18NTranslationDialogString> translations = new ArrayList<I18NTranslationDialogString>();
            for(OpenpagesLocale locale:locales)
            {
                I18NTranslationDialogString translation = new I18NTranslationDialogString(locale.getLocaleCode(),I18NClient.getLocaleLabel(locale, request),locale.getLocaleId());
                translations.add(translation);
            }
            return translations;
        }
        catch (Exception ex)
        {
            throw new JspException("Exception in TranslateDialogTag createNewTranslationList():" + ex.toString());
        }
    }

    /**
     * Clearing _width lets the next use fall back to 400px again.
     */
    public void release()
    {
        _fieldId = null;
        _name = null;
        _width = null;
        _hasDistinctName=true;
        super.release();
    }

    /**
     * Keys of the div attribute map, so each one becomes an attribute name on the rendered dialog
     * div.
     */
    private static String DOJO_ATTRIBUTE_LABEL_APPLY = "labelApply";
    private static String DOJO_ATTRIBUTE_LABEL_CANCEL = "labelCancel";
    private static String DOJO_ATTRIBUTE_LABEL_NAME = "labelName";
    private static String DOJO_ATTRIBUTE_FIELD_ID = "fieldId";
    private static String DOJO_ATTRIBUTE_WIDTH = "divWidth";
    private static String DOJO_ATTRIBUTE_LOCALES = "locales";
    private static String DOJO_ATTRIBUTE_DEFAULT_LOCALE = "defaultLocale";
    private static String DOJO_ATTRIBUTE_SCROLLBARCLASS = "scrollBarClass";
    private static String DOJO_ATTRIBUTE_DIALOG_WIDTH = "dialogWidth";
    private static String DOJO_ATTRIBUTE_EDIT_MODE = "editMode";
    private static String DOJO_ATTRIBUTE_EXPAND_TITLE = "expandTitle";
    private static String DOJO_ATTRIBUTE_COLLAPSE_TITLE = "collapseTitle";
    /**
     * CSS class passed as scrollBarClass, in rich-text mode only.
     */
    private String scrollBarClass = "activityViewObjectSelectDialogScroll";
    /**
     * Values compared against editMode; TEXT_MODE is also the field's default.
     */
    private static String TEXT_MODE = "text";
    private static String RICH_TEXT_MODE = "richText";

}
