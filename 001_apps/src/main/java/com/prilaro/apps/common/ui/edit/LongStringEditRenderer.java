/*
 * Renders a long string field as an edit-icon link that calls
 * openpages.widget.createLongStringLink to open a popup editor, followed by a hidden input. The
 * popup size limits are fixed when the renderer is constructed. The widget container gets class
 * "modified" unless the value is the literal "$NO_VALUE$", and the widget receives the popup id.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.util.Map;

public class LongStringEditRenderer extends AbstractEditRenderer {

	/**
	 * Object literal text with the popup size limits, inserted unquoted into the link script.
	 */
	private String _sizeConfig;

    public LongStringEditRenderer(IDisplayDataContainer dataContainer,
			                      String formName,
			                      String formFieldName,
			                      String pageMode)
	{
        super(dataContainer, formName, formFieldName, pageMode);
        // The size config must be set in the constructor, because renderEditableField reads it.
        setPopupHeightAndWidth(dataContainer);
	}

	@Override
	public String renderEditableField()
	throws Exception
	{
		IDisplayDataContainer container = getDisplayDataContainer();
		String title = container.getRawLabel();
		String altText = StringUtil.formatMessage(getMessage("com.link.label.edit.long.string"), new String[] { title } );
		String linkText = "<img src=\"images/rev/icons/edit.gif\" alt=\"" + StringUtil.htmlEscape(altText) + "\"/>";
		String formFieldId = prepareFormFieldId();
		StringBuffer html = new StringBuffer();
		// Of the nine script arguments, only the size config is left unquoted, so the browser
		// receives an object literal; the popup title goes through _dojoEncoder first.
		html.append(String.format("<a href=# onclick=\"openpages.widget.createLongStringLink(this, '%s', '%s','%s','%s', %s, '%s', '%s', '%s', '%s');return false;\">%s</a>",
				                   WidgetUtil.getLongStringPopupId(container),
				                   "images/rev/global/loading.gif",
				                   getMessage("com.label.field.loading"),
				                   _dojoEncoder.encode(WidgetUtil.getPopupFieldTitle(container)),
				                   _sizeConfig,
				                   "edit",
				                   container.getDisplayType(),
				                   getDojoWidgetId(),
				                   formFieldId,
				                   linkText));
		// The flag passed in is whether the container's current value is a good string.
		writeHiddenInputField(html, StringUtil.isGood(container.getValue()));
		return html.toString();
	}

	@Override
	protected Map<String, String> getWidgetContainerAttributes()
	throws Exception
	{
		Map<String, String> map = super.getWidgetContainerAttributes();
		IDisplayDataContainer container = getDisplayDataContainer();
		if (!"$NO_VALUE$".equals(container.getValue())) {
			// Putting "modified" replaces any class the superclass map already held.
			map.put("class", "modified");
		}
		return map;
	}

	@Override
	protected Map<String, Object> getDojoWidgetAttributes()
	throws Exception
	{      
		Map<String, Object> map = super.getDojoWidgetAttributes();
		map.put("longStringPopupId", WidgetUtil.getLongStringPopupId(getDisplayDataContainer()));		
		return map;
	}

	private void setPopupHeightAndWidth(IDisplayDataContainer container)
	{
	    int maxHeight = 600;
        int maxWidth = 1000;

        int popupWidth = 612; 
        int popupHeight = 450;
        // With the fixed numbers, this yields
        // "{maxWidth:1000,maxHeight:600,minWidth:612,minHeight:450}".
        _sizeConfig = String.format("{maxWidth:%d,maxHeight:%d,minWidth:%d,minHeight:%d}",
        							maxWidth,
        							maxHeight,
        							popupWidth,
        							popupHeight);
	}
}
