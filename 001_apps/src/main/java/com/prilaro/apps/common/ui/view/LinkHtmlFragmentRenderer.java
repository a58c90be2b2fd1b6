/*
 * Renders an HTML fragment report field as an icon link whose click handler calls client script to
 * load the report in a popup. The constructor turns the property type's popup height and width map
 * into a script object literal once. renderField places that literal in the handler along with the
 * field id, the loading icon and message, the encoded title and a timeout from the registry. Read
 * access and create mode are checked first.
 */
package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Property;

import java.util.Map;

/**
 * Provides rendering for HTML fragment report that are to be rendered as links.
 */
public class LinkHtmlFragmentRenderer extends BasicViewRenderer {
	
	/**
	 * Holds object literal text such as "{a:1,b:2}" for a map {a=1, b=2}; an empty map gives "{}".
	 * Entry order follows the map's key iteration.
	 */
	private String sizeConfig;

	public LinkHtmlFragmentRenderer(IDisplayDataContainer propertyActionForm, String modeKey, String captionKey, String pageMode) {
		super(propertyActionForm, modeKey, captionKey, pageMode);
		
	    PropertyType propType = propertyActionForm.getProperty().getPropertyType();
		
	    Map<String, Integer> size = WidgetUtil.getPopupHeightAndWidth(propType);
	    
	    StringBuilder sb = new StringBuilder();

	    for (String s : size.keySet()) {
	    	// A comma is added only between entries, never before the first.
	    	if (sb.length() > 0)
	    		sb.append(",");
	    	sb.append(s + ":" + size.get(s).toString());
	    }
		
		sizeConfig = "{" + sb.toString() + "}"; 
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
		
        // This id has no timestamp suffix, unlike the other renderers, so it stays "ct:res:prop"
        // across renders.
        StringBuffer idValue = new StringBuffer();
        idValue.append(data.getContentTypeId());
        idValue.append(":");
        idValue.append(data.getResourceId());
        idValue.append(":");
        idValue.append(data.getPropertyTypeId());

		// The timeout comes from the registry, with 20 when the key is unset. sizeConfig and the
		// timeout go in unquoted, as an object and a number. The title is dojo-encoded because it
		// sits inside a quoted script string.
		String link = String.format("<a href=# onclick=\"openpages.widget.createHtmlReport(this, '%s', '%s','%s','%s', %s, %s);return false;\">%s</a>", 
														idValue, "images/rev/global/loading.gif", getMessage("com.label.processing.computation"),
														_dojoEncoder.encode(WidgetUtil.getPopupFieldTitle(data)), sizeConfig,
														Registry.getIntValue(StringConstants.REGISTRY_KEY_COMPUTATION_TIMEOUT,
																	20), 
																	"<img src=\"images/rev/icons/report_fragment.gif\" alt=\"" 
																	+ getMessage("com.link.label.view.report") + "\"/>");
		
		return link.toString();
	}

	@Override
	protected String getDojoWidgetType() {
		// A visible dependency picks the dependent widget in any mode; otherwise the field widget
		// is used.
		if (WidgetUtil.hasDependencyOfType(_container, "visible")) {
			return "openpages.widget.DependentFieldWidget";
		}
		return "openpages.widget.FieldWidget";
	}
}
