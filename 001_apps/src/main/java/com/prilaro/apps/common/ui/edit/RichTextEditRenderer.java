/*
 * Renders a rich text field as a hidden input, built from the container's attributes, whose value
 * has been filtered and has its breaks stripped. That input backs a RichTextFieldWidget, and the
 * original value is filtered and stripped the same way before it is stored under the same field id
 * for comparison.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.taglib.TagUtils;

public class RichTextEditRenderer extends AbstractEditRenderer {

	public RichTextEditRenderer(IDisplayDataContainer dataContainer,
			String formName,
			String formFieldName,
			String pageMode)
	{
		super(dataContainer, formName, formFieldName, pageMode);
	}

	@Override
	public String renderEditableField()
	throws Exception
	{
		StringBuffer html = new StringBuffer();

		Map<String, String> attrs = getAttributesFromContainer();
		attrs.put("type", "hidden");

		// Struts TagUtils.filter escapes HTML-sensitive characters so the value can sit inside the
		// value attribute.
		String value = TagUtils.getInstance().filter(getDisplayDataContainer().getValue());
		value = HtmlStringUtil.stripBreaks(value);

		attrs.put("value", value);
		HtmlStringUtil.writeElement("input", attrs, html);

		return html.toString();
	}

	@Override
	protected String getDojoWidgetType() {
		return "openpages.widget.RichTextFieldWidget";
	}

	@Override
	protected Map<String, Object> getDojoWidgetAttributes()
	throws Exception
	{      
		Map<String, Object> map = super.getDojoWidgetAttributes();      
		// The rich text settings are layered onto the superclass attributes by
		// addRTFDojoWidgetAttributes.
		return addRTFDojoWidgetAttributes(map);
	}

	@Override
	protected Map<String, String[]> getOriginalFieldValueMap() {
		Map<String, String[]> map = new HashMap<String, String[]>();        
		// This uses HtmlStringUtil.filter, not the TagUtils filter used when rendering, before the
		// same break stripping.
		String value = HtmlStringUtil.filter(getDisplayDataContainer().getOriginalValue());
		value = HtmlStringUtil.stripBreaks(value);
		map.put(prepareFormFieldId(), new String[] { value });           
		return map;
	}
}
