/*
 * Produces the HTML for a form field in edit mode, along with the attribute map that configures
 * its client-side widget. renderField checks the container for an "editable" dependency. When one
 * is present, it writes the editable markup and a hidden readonly copy in separate wrapper spans;
 * otherwise it writes only the editable markup. Subclasses supply renderEditableField and may
 * override getWidgetInputIds and getOriginalFieldValueMap when a field spans several inputs, and
 * getDojoWidgetAttributes publishes both results to the widget.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.fielddependency.FieldDependenciesBean;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.AbstractRenderer;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.IRenderer;
import com.prilaro.apps.common.ui.UIRendererFactory;
import com.prilaro.apps.common.ui.WidgetUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractEditRenderer extends AbstractRenderer {
	public AbstractEditRenderer(IDisplayDataContainer container, String formName, String formFieldName, String pageMode) {
		super(container, formName, formFieldName, pageMode);
	}
	
	public String renderField() throws Exception{
		// Both versions are written only for fields with an "editable" dependency; the readonly
		// span starts out hidden, so only the editable markup shows at first.
		if (WidgetUtil.hasDependencyOfType(_container, "editable")) {
			StringBuffer buffer = new StringBuffer();
			Map<String, String> spanAttributes = new HashMap<String, String>();
			spanAttributes.put("class", "editableFieldWrapper");
			HtmlStringUtil.writeElement("span", spanAttributes, buffer);
			buffer.append(renderEditableField());
			buffer.append("</span>");
			
			// The map is reused for the second wrapper span; clearing it ensures only the keys set
			// below reach that span.
			spanAttributes.clear();
			spanAttributes.put("class", "readonlyFieldWrapper");
			spanAttributes.put("style", "display: none;");
			HtmlStringUtil.writeElement("span", spanAttributes, buffer);
			buffer.append(renderReadonlyField());
			buffer.append("</span>");
			return buffer.toString();
			
		} else {
			// just render the field
			return renderEditableField();
		}
	}
	
	public abstract String renderEditableField() throws Exception;
	
	/**
	 * Outputs the field in readonly mode
	 * 
	 * @return the rendered readonly field
	 * @throws Exception
	 */
	protected String renderReadonlyField() throws Exception {
		// Builds a renderer for the same container in "display" mode and passes on the index, page
		// mode, page state, section and collapsed flag, so the hidden copy is built from the same
		// field state as the editable one.
		IRenderer viewRenderer = UIRendererFactory.getUIRendererInstance(getDisplayDataContainer(), getFormName(), getFormFieldName(), getIndexNumber(), "display", getPageMode(), getPageStateContext(), getSectionId(), isCollapsed());
		return viewRenderer.renderField();
	}
	
	@Override
	protected Map<String, Object> getDojoWidgetAttributes() throws Exception{
		// Starts from the parent's attributes and adds the edit-specific keys; because the
		// dependency attributes are added last with putAll, any of their keys that matches an
		// earlier one replaces it.
		Map<String, Object> attributes = super.getDojoWidgetAttributes();
		IDisplayDataContainer displayDataContainer = getDisplayDataContainer();
		String fieldLabel = displayDataContainer.getRawLabel();
		String escapedFieldLabel = HtmlStringUtil.stripBreaks(fieldLabel);
		attributes.put("inputIds", getWidgetInputIds());
		attributes.put("originalValues", serializeOriginalValues());
		attributes.put("labelId", WidgetUtil.getWidgetLabelId(displayDataContainer));
		attributes.put("fieldLabel", escapedFieldLabel);
		attributes.put("isRequired", displayDataContainer.getIsRequired());
		// Appends the row index in brackets, e.g. "amount" with index 2 becomes "amount[2]".
		attributes.put("formFieldName", getFormFieldName() + "[" + getIndexNumber() + "]");
		
		// add all the dependency attribute fields
		attributes.putAll(getFieldDependencyAttributes(displayDataContainer));
		return attributes;
	}
	
	protected String serializeOriginalValues() {
		return WidgetUtil.serializeOriginalValues(getOriginalFieldValueMap());
	}
	
	/**
	 * By default a single entry, keyed by the form field id, carries the container's original
	 * values; fields made of several inputs override this.
	 */
	protected Map<String, String[]> getOriginalFieldValueMap() {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put(prepareFormFieldId(), getDisplayDataContainer().getOriginalValues());
		return map;
	}
	
	protected String getDojoWidgetType() {
		IDisplayDataContainer displayDataContainer = getDisplayDataContainer();
		FieldDependenciesBean dependencyDefinition = displayDataContainer.getDependencyDefinition();
		
		// Both the definition and its dependency list must be non-null to choose the dependent
		// widget; a non-null but empty list still selects it.
		if(dependencyDefinition != null && dependencyDefinition.getDependencies() != null) {
			return "openpages.widget.DependentFieldWidget";
		} else {
			return "openpages.widget.FieldWidget";
		}
	}
}
