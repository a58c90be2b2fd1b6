/*
 * Turns one field's display container into read-only HTML text and supplies the client widget
 * settings for that field. getValueToView branches on the container's display type string. Most
 * types are HTML-escaped with ResponseUtils.filter. Text areas also get clickable URLs and kept
 * line breaks, currency comes preformatted from a currency-aware container, and read-only computed
 * fields are handed to ComputedFieldViewRenderer. getDojoWidgetAttributes and getDojoWidgetType
 * add to the superclass settings and pick the widget class from the page mode and from the field's
 * dependency state. Several renderers shown here extend this class and replace renderField.
 */
package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.fielddependency.FieldDependencyUtil;
import com.prilaro.apps.common.fielddependency.IFieldDependencyContainer;
import com.prilaro.apps.common.propertyForm.EnumValWrapper;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.ICurrencyDisplayDataContainer;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.OperationNotSupportedException;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.repository.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.struts.util.ResponseUtils;

/**
 * Class that handles most of the things dealing with displaying a field.
 *    This handles all field type that are not trivial to display.
 *    
 */
public class BasicViewRenderer extends AbstractViewRenderer {
	
	public BasicViewRenderer(IDisplayDataContainer propertyActionForm, String modeKey, String captionKey, String pageMode) {
		super(propertyActionForm, modeKey, captionKey, pageMode);
	}

	/**
	 * Typical field, value coming from the resource that was loaded and displayed.
	 */
	protected String getValueToView() throws Exception {
		String rtnValue = "";
		Property p = getDisplayDataContainer().getProperty();
		// Make sure only to show value if user can read it
		if (!p.getCanRead()){
			// Read access is checked before the display type is looked at, so an unreadable field
			// shows the confidential message in place of its value, computed fields included.
			return getMessage("com.acl.confidential");
		}
		
		String displayType = getDisplayDataContainer().getDisplayType();
		// The computed check uses the property type and runs before the display-type chain, so a
		// computed field always renders as a computed placeholder whatever its display type. Only
		// the nested renderer's renderField output is used, which is why its mode and caption keys
		// are empty.
		if (BundlePropertyUtil.isReadOnlyComputedField(_container.getProperty().getPropertyType())) {
			// handle computed field specially.
			ComputedFieldViewRenderer renderer = new ComputedFieldViewRenderer(getDisplayDataContainer(), "", "", _pageMode);
			rtnValue = renderer.renderField();
		} else if ( "Text".equals(displayType) ) {
			rtnValue = getDisplayDataContainer().getOriginalValue();
			
			// Values that StringUtil.isGood rejects become an empty string and skip the filter; a
			// null value, for example, yields "".
			if ( !StringUtil.isGood(rtnValue) ){
				rtnValue = "";
			} else {
				// filter the output for HTML forbidden characters and replace them by their equivalents
				rtnValue = ResponseUtils.filter(rtnValue);
			}
		} else if ( "Integer".equals(displayType) || "Decimal".equals(displayType) ||
					"Date".equals(displayType) || "Boolean".equals(displayType)  || "Business Entity Selector".equals(displayType) ) {
			// These types show the stored string unformatted, with only HTML-sensitive characters
			// escaped.
			rtnValue = ResponseUtils.filter(getDisplayDataContainer().getOriginalValue());
		}else if ( "List".equals(displayType) || "Radio Button/Checkbox".equals(displayType) ) {
			// Selected enum labels are joined first by getEnumDisplayValue and the joined string
			// is then escaped.
			rtnValue = ResponseUtils.filter(getEnumDisplayValue(getDisplayDataContainer()));
			
		} else if ( "User Dropdown".equals(displayType) || "User Selector".equals(displayType) || "Group Selector".equals(displayType) ||
					"User/Group Selector".equals(displayType) || "Multi Valued User Selector".equals(displayType) ||
					"Multi Valued Group Selector".equals(displayType) || "Multi Valued User/Group Selector".equals(displayType)) {
			// Selector types show the container's display name rather than the stored value.
			rtnValue = ResponseUtils.filter(getDisplayDataContainer().getDisplayName());
		}
		else if ( "Text Area".equals(displayType)) {
			String contextPath = getMessage("contextPath");
			// Order matters: escaping comes first, then URL conversion, then break keeping, so the
			// markup those two helpers insert is not escaped again. The context path message is
			// passed to the URL conversion.
			String htmlConvertedContent = ResponseUtils.filter(getDisplayDataContainer().getOriginalValue());			
			String clickableLinks = HtmlStringUtil.convertUrls(htmlConvertedContent, contextPath);
			rtnValue = HtmlStringUtil.keepBreaks(clickableLinks);
		} else if ( "Currency".equals(displayType) ) {
			IDisplayDataContainer dataContainer = getDisplayDataContainer();
			// Currency returns straight away and skips the final return. A container without
			// currency data raises InvalidArgumentException instead of showing an unformatted
			// value.
			if (!(dataContainer instanceof ICurrencyDisplayDataContainer) ) {
				// Make sure we are working with the container that had currency loaded.
				throw new InvalidArgumentException(-100, new ArgumentList("IDisplayDataContainer"));
			}
			ICurrencyDisplayDataContainer cc = (ICurrencyDisplayDataContainer)dataContainer;
			return cc.getCompleteFormattedValue();
		} else if ("Rich Text".equals(displayType)) {
			// Rich text skips ResponseUtils.filter and is prepared only by HtmlStringUtil.
			rtnValue = HtmlStringUtil.prepareRichTextForDisplay(getDisplayDataContainer().getOriginalValue());
		} else if ("On Demand".equals(displayType) && _container.getDataType() == 12) {
			// A classifier's read-only value is markup whose labels ClassifierUtil already escaped.
			rtnValue = getDisplayDataContainer().getOriginalValue();
		} else if ("On Demand".equals(displayType)) {
			// filter the On Demand value for HTML forbidden characters
			rtnValue = ResponseUtils.filter(getDisplayDataContainer().getOriginalValue());
		} else {
			// Any display type not listed above raises OperationNotSupportedException, so a new
			// display type needs its own branch here.
			throw new OperationNotSupportedException(199);
		}
		
		return rtnValue;
	}
	
    /**
     * Creates object containing all the elements required to be passed to constructor of dojo widget.
     * @return the widget attributes
     * @throws Exception
     */
    protected Map<String, Object> getDojoWidgetAttributes() throws Exception {

    	IDisplayDataContainer displayDataContainer = getDisplayDataContainer();
        // The superclass map is extended in place, so keys put here replace any same keys from the
        // superclass.
        Map<String, Object> map = super.getDojoWidgetAttributes();

        if (displayDataContainer.getDisplayType().equals("Rich Text")) {
        	addRTFDojoWidgetAttributes(map);
        }

        if (displayDataContainer.getDisplayType().equals("List") ||
        	displayDataContainer.getDisplayType().equals("Radio Button/Checkbox")) {
            // Only in edit or create mode are the original selected ids serialized into
            // originalValues and the widget started disabled. View mode adds neither key.
            if (displayDataContainer.getMode().equals("edit") ||
        	    displayDataContainer.getMode().equals("create")) {
            	Map<String, String[]> valueMap = WidgetUtil.getEnumOriginalValuesIdMap(displayDataContainer);
            	map.put("originalValues", WidgetUtil.serializeOriginalValues(valueMap));
            	map.put("disabled",Boolean.valueOf(true));
            }
        }

        /*
         * Label attributes of the widget.
         */
        map.put("labelId", WidgetUtil.getWidgetLabelId(displayDataContainer));
        // Both label keys are set for every display type, before any dependency attributes are
        // merged.
        map.put("fieldLabel", displayDataContainer.getRawLabel());
		// Dependency attributes are merged only for a "visible" dependency, the same test
		// getDojoWidgetType uses to choose the dependent widget.
		if (WidgetUtil.hasDependencyOfType(displayDataContainer, "visible")) {
			map.putAll(getFieldDependencyAttributes(displayDataContainer));
		}

		return map;
    }

	/*
	 * Builds a comma-separated list of the selected enum values.
	 */
	public static String getEnumDisplayValue(IDisplayDataContainer propertyActionForm) {
		StringBuffer buffer = new StringBuffer();
		List<String> values = new ArrayList<String>();
		
		// The enum value style sets how stored values map to labels. I18N_NAME values already are
		// labels and are used as they are. SYSTEM_ID values are ids matched against each enum
		// value. Any other style yields "".
		switch (propertyActionForm.getEnumValStyle()) {
			case BundlePropertyUtil.EnumValueStyles.I18N_NAME :
				Collections.addAll(values, propertyActionForm.getOriginalValues());
				break;
			case BundlePropertyUtil.EnumValueStyles.SYSTEM_ID :
				List<String> selectedIds = new ArrayList<String>();
				Collections.addAll(selectedIds, propertyActionForm.getOriginalValues());
				List<EnumValWrapper> wrappers = propertyActionForm.getEnumVals();
				// Output follows the order of the enum values, not the order of selection:
				// selected ids [B, A] with values A then B give "A label, B label". An enum value
				// with a null id compares as "", so it matches only if "" was selected.
				for (EnumValWrapper w: wrappers) {
					EnumValId enumValId = w.getEnumVal().getEnumValId();
					String strEnumValId = enumValId != null ? enumValId.toString() : "";
					if (selectedIds.contains(strEnumValId)) {
						values.add(w.getEnumLabel());
					}
				}
				break;
			default :
				break;
		}

		for (String s : values) {
			// The separator goes only before entries after the first: ["Low", "High"] gives "Low,
			// High", and an empty list gives "".
			buffer.append((buffer.length() == 0) ? "" : ", ");
			buffer.append(s);
		}
		
		return buffer.toString();
	}

	@Override
	protected String getDojoWidgetType() {
		IDisplayDataContainer displayDataContainer = getDisplayDataContainer();
        String mode = displayDataContainer.getMode();
        // Edit or create mode with a visible dependency takes precedence over the
        // controlling-field check.
        if ((mode.equals("edit") || mode.equals("create"))
        		&& WidgetUtil.hasDependencyOfType(displayDataContainer, "visible")) {
			/* for edit mode with values change dependency */
    		return "openpages.widget.DependentFieldWidget";
		}
        
        // The container must also implement IFieldDependencyContainer, or this cast throws
        // ClassCastException. The cast runs in every mode, view mode included.
        IFieldDependencyContainer dependency = (IFieldDependencyContainer)displayDataContainer;
		if (FieldDependencyUtil.isControllingField(dependency) &&
				(mode.equals("edit") || mode.equals("create"))) {
			return "openpages.widget.FieldWidget";
		}
		// The plain widget covers view mode and fields that neither depend on nor control another
		// field.
		return "openpages.widget.Widget";
	}
}
