/*
 * Renders an HTML fragment report field inline as nested divs holding a loading icon, after the
 * same read-access and create-mode checks as the other renderers. The inner div's id is built once
 * per renderer and cached in fieldId, so later calls reuse it. Widget attributes mark the field as
 * an HTML fragment and give a pixel max height. The widget type depends only on whether a visible
 * dependency exists.
 */
package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.Property;

import java.util.Map;

/**
 * Provides rendering for inline HTML fragment report.
 */
public class InlineHtmlFragmentRenderer extends BasicViewRenderer {

	/**
	 * Stays empty until prepareFormFieldId first runs, then holds the id that every later call on
	 * this renderer returns.
	 */
	private String fieldId = "";
	
	public InlineHtmlFragmentRenderer(IDisplayDataContainer propertyActionForm, String modeKey, String captionKey, String pageMode) {
		super(propertyActionForm, modeKey, captionKey, pageMode);
	}

	@Override
	public String renderField() throws Exception{
		IDisplayDataContainer data = getDisplayDataContainer();
		Property p = data.getProperty();
		// Make sure only to show value if user can read it
		if (!p.getCanRead()){
			return getMessage("com.acl.confidential");
		}
		
		if ("create".equals(getPageMode())){
			return getMessage("com.label.report.fragment.object.must.exist");
		}
		
		StringBuffer buf = new StringBuffer();
		
		String styleClass = "html_fragment text";
		
		String title = getMessage("com.dda.report.fragment.field.title");

		// Only the outer div is opened here; the helper opens the inner one and leaves it open, so
		// the icon lands inside it. The two closing tags then close the inner div and the outer
		// div.
		buf.append("<div>");
		HtmlStringUtil.writeElementWithIdClassAndTitle("div", prepareFormFieldId(), styleClass, title, buf);
		writeInitialValue(buf);
		buf.append("</div>");
		buf.append("</div>");
		
		return buf.toString();
	}
	
    /**
     * Builds the id of the fragment container from the content type, resource,
     * property type and current time.
     * 
     * @return the field id
     */
    public String getFieldId() {
        // Each call makes a fresh id because of the timestamp, for example
        // "inline_html_ct:res:prop.<millis>". prepareFormFieldId gives the cached one.
        IDisplayDataContainer data = getDisplayDataContainer();
        StringBuffer id = new StringBuffer();
        StringBuffer idValue = id.append("inline_html_");
        idValue.append(data.getContentTypeId());
        idValue.append(":");
        idValue.append(data.getResourceId());
        idValue.append(":");
        idValue.append(data.getPropertyTypeId());
        idValue.append(".");
        idValue.append(System.currentTimeMillis());

        return idValue.toString();
    }	
	
	/**
	 * @return the fieldId
	 */
	protected String prepareFormFieldId() {
		// The empty starting value fails isGood, so the first call builds the id and later calls
		// reuse it.
		if (!StringUtil.isGood(fieldId)){
			fieldId = getFieldId();
		}
		return fieldId;
	}
	
    public void writeInitialValue(StringBuffer buf) {

        String altText = getMessage("com.label.processing.computation");
        // The icon path is relative and is written with the processing message as its alt text.
        HtmlStringUtil.writeIcon("images/rev/global/loading.gif", altText, buf);
    }
    
    protected Map<String, Object> getDojoWidgetAttributes() throws Exception {

    	IDisplayDataContainer displayDataContainer = getDisplayDataContainer();
        Map<String, Object> map = super.getDojoWidgetAttributes();

    	map.put("isHtmlFragment",Boolean.TRUE);
    	// A max height of 300, for example, becomes "300px".
    	map.put("maxHeight",String.valueOf(displayDataContainer.getMaxHeight()) + "px");

        /*
         * Label attributes of the widget.
         */
        map.put("labelId", WidgetUtil.getWidgetLabelId(displayDataContainer));
        map.put("fieldLabel", displayDataContainer.getRawLabel());

        return map;
    }
    
	@Override
	protected String getDojoWidgetType() {
		// Mode is not checked here, unlike BasicViewRenderer: a visible dependency picks the
		// dependent widget in any mode, and otherwise the field widget is used.
		if (WidgetUtil.hasDependencyOfType(_container, "visible")) {
			return "openpages.widget.DependentFieldWidget";
		}
		return "openpages.widget.FieldWidget";
	}
    
}
