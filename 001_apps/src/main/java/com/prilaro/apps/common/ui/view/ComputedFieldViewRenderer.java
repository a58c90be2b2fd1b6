/*
 * Renders a read-only computed field as a span showing a processing message. The span's id is
 * built from the content type, resource and property type ids plus the current time. An unreadable
 * field gets the confidential message and a create-mode page gets a message that the object must
 * exist, with no span.
 */
package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.sdk.repository.Property;

public class ComputedFieldViewRenderer extends BasicViewRenderer {

	public ComputedFieldViewRenderer(IDisplayDataContainer propertyActionForm, String modeKey, String captionKey, String pageMode) {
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
		
		// Create mode is tested after read access, so an unreadable field shows the confidential
		// message even on a create page.
		if ("create".equals(getPageMode())){
			return getMessage("com.label.computation.object.must.exist");
		}
		
        /*
         * Build the id identifying the computed field.
         */
        StringBuffer buf = new StringBuffer();
        StringBuffer idValue = new StringBuffer();
        idValue.append(data.getContentTypeId());
        idValue.append(":");
        idValue.append(data.getResourceId());
        idValue.append(":");
        
        // append returns the same buffer, so id and idValue are one object, giving for example
        // "ct:res:prop.<millis>". The millisecond suffix makes ids from renders at different times
        // differ.
        StringBuffer id = idValue.append(data.getPropertyTypeId());
        id.append(".");
        id.append(System.currentTimeMillis());
        String styleClass = "computed text";

        if (isCollapsed()) {
            // A collapsed field gets the extra delayComputation class along with "computed text".
            styleClass = styleClass + " delayComputation";
        }

        /*
         * Preparation complete, let's render the stuff
         */
        String title = getMessage("com.dda.computed.field.title");

		HtmlStringUtil.writeSpanWithIdClassAndTitle(("computed_field_" + id.toString()), styleClass, title, buf);

        String processingMessage = getMessage("com.label.processing.computation");
        buf.append(processingMessage);

        // This closes the span opened by writeSpanWithIdClassAndTitle, after the processing
        // message.
        buf.append("</span>");

        return buf.toString();
	}
}
