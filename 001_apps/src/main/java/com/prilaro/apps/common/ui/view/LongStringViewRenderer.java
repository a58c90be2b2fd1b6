/*
 * Renders a long string field as an icon link whose click handler calls client script to open the
 * value in a popup. The handler receives the popup id, a loading icon and message, the encoded
 * field title, fixed popup size bounds, the literal "display", the display type and this
 * renderer's widget id. Only read access is checked; there is no create-mode message.
 */
package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.Property;

/**
 * Renders long string fields as a link that opens the value in a popup.
 */
public class LongStringViewRenderer extends BasicViewRenderer {

	private String sizeConfig;

	public LongStringViewRenderer(IDisplayDataContainer propertyActionForm, String modeKey, String captionKey, String pageMode) {
		super(propertyActionForm, modeKey, captionKey, pageMode);
		// The popup size bounds are set once here and are the same for every field.
		setPopupHeightAndWidth(propertyActionForm);
	}

	@Override
	public String renderField() throws Exception {
		IDisplayDataContainer data = getDisplayDataContainer();
		Property p = data.getProperty();
		// Make sure only to show value if user can read it
		if (!p.getCanRead()){
			return getMessage("com.acl.confidential");
		}
		
		// The field's raw label fills the message's placeholder. The resulting alt text is
		// HTML-escaped because it sits inside an attribute.
		String altText = StringUtil.formatMessage(getMessage("com.link.label.view.long.string"), 
													new String[] {data.getRawLabel()});
		String link = "<img src=\"images/rev/icons/view.gif\" alt=\""
			+ StringUtil.htmlEscape(altText) + "\"/>";

		StringBuffer buf = new StringBuffer();
		// Every argument except sizeConfig is single-quoted; sizeConfig goes in as an object
		// literal.
		buf.append(String.format("<a href=# onclick=\"openpages.widget.createLongStringLink(this, '%s', '%s','%s','%s', %s, '%s', '%s', '%s');return false;\">%s</a>", 
				WidgetUtil.getLongStringPopupId(data), "images/rev/global/loading.gif", getMessage("com.label.field.loading"),
				_dojoEncoder.encode(WidgetUtil.getPopupFieldTitle(data)), sizeConfig, "display", 
				data.getDisplayType(), getDojoWidgetId(), link));
		return buf.toString();
	}

    @Override
	protected String getDojoWidgetType() {
		if (WidgetUtil.hasDependencyOfType(_container, "visible")) {
			return "openpages.widget.DependentFieldWidget";
		}
		return "openpages.widget.FieldWidget";
	}
    
    /**
     * Sets the popup size configuration.
     * 
     * @param container
     */
    private void setPopupHeightAndWidth(final IDisplayDataContainer container){
    	
    	int minHeight = 450;
    	int maxHeight = 600;
    	int maxWidth = 1000;
    	int minWidth = 612;
    	// This always produces "{maxWidth:1000,maxHeight:600,minWidth:612,minHeight:450}".
    	sizeConfig = String.format("{maxWidth:%d,maxHeight:%d,minWidth:%d,minHeight:%d}", maxWidth, maxHeight, minWidth, minHeight);
    }
}
