/*
 * Renders a date as a text input followed by a calendar link and a hint showing the expected input
 * format. The link's onclick script creates a single window.calendarPopup on first use and opens
 * it for the input whose id comes from prepareFormFieldId, positioned at the link whose id is
 * "anchor" plus the row index. Returning false from the handler stops the "#" href from
 * navigating.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;

import java.util.HashMap;
import java.util.Map;

public class DateEditRenderer extends AbstractEditRenderer {

	public DateEditRenderer(IDisplayDataContainer container, String formName, String formFieldName, String pageMode) {
		super(container, formName, formFieldName, pageMode);
	}

	@Override
	public String renderEditableField() throws Exception {
		StringBuffer buffer = new StringBuffer();
		// Starts from the container-derived attributes; type, value and class are then set here,
		// replacing any values already present for those keys.
		Map<String, String> attributes = getAttributesFromContainer();
		attributes.put("type", "text");
		attributes.put("value", getDisplayDataContainer().getValue());
		attributes.put("class", "shortText");
		HtmlStringUtil.writeElement("input", attributes, true, buffer);
		buffer.append(assembleAnchor());
		buffer.append("<br />");
		buffer.append("(");
		buffer.append(getMessage("com.label.date.input.format"));
		buffer.append(")");
		return buffer.toString();
	}

	protected String assembleAnchor() {
		StringBuffer buffer = new StringBuffer();
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("href", "#");
		// The name and id both use the index-based anchor id, which the popup script refers to.
		attributes.put("name", getDateAnchorId());
		attributes.put("id", getDateAnchorId());
		attributes.put("onclick", getDateJavascript());
		attributes.put("title", getMessage("com.instruction.calendar.ddapopup"));
		HtmlStringUtil.writeElement("a", attributes, buffer);
		HtmlStringUtil.writeIcon(getDisplayDataContainer().getIcon(), getDisplayDataContainer().getIconAltText(), buffer);
		buffer.append("</a>");
		return buffer.toString();
	}

	protected String getDateAnchorId() {
		// For example, index 4 gives "anchor4".
		return "anchor" + getIndexNumber();
	}

	protected String getDateJavascript() {
		// Every date field on a page shares one popup object stored on window, which is created
		// only if it does not exist yet.
		return "if (typeof calendarPopup == 'undefined') window.calendarPopup = new CalendarWrapper(); " + "window.calendarPopup.select(dojo.byId('" + prepareFormFieldId() + "'),'" + getDateAnchorId() + "'); " + "return false;";
	}

}
