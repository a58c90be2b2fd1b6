/*
 * Renders the editing control for an enumerated field and picks one of five forms from the
 * container's display type and multi-valued flag: a boolean select, a dropdown built from the
 * container's options, a radio or checkbox group, a multi-select, or a single select over the
 * enumeration values. The radio/checkbox group gives each input an id made of the root field id, a
 * dot and the value's sequence number, or "00" when that number is null. getWidgetInputIds and
 * getOriginalFieldValueMap build ids in the same form, so the client widget can find each input
 * and compare it with its original state. For other display types those two methods defer to
 * WidgetUtil or the superclass.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.propertyForm.EnumValWrapper;
import com.prilaro.apps.common.propertyForm.PropertyFormUtil;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnumerationEditRenderer extends AbstractEditRenderer {

    public EnumerationEditRenderer(IDisplayDataContainer dataContainer,
                                   String formName,
                                   String formFieldName,
                                   String pageMode) {
        super(dataContainer, formName, formFieldName, pageMode);
    }

    @Override
    public String renderEditableField()
        throws Exception
    {
        StringBuffer html = new StringBuffer();

        // The branch order matters because the display type is checked before the multi-valued
        // flag; a multi-valued field whose display type is "Radio Button/Checkbox" gets
        // checkboxes, not a multi-select.
        String displayType = getDisplayDataContainer().getDisplayType();

        if ("Boolean".equals(displayType)) {
            writeBooleanSelectList(html);
        }
        else
        if ("User Dropdown".equals(displayType) ||
            "Dropdown Sibling Object Selector".equals(displayType) ||
            "Dropdown Value Selector".equals(displayType)) {
            //Change the attribute from enumVals to options to get the options from the list
            writeSingleSelectList(getDisplayDataContainer().getOptions(),
                                  getDisplayDataContainer().getValue(),
                                  prepareFormFieldId(),
                                  null,
                                  "value",
                                  "1",
                                  html);
        }
        else
        if ("Radio Button/Checkbox".equals(displayType)) {
            // The multi-valued flag decides between checkboxes and radio buttons, and also the
            // posted name suffix, "values" or "value".
            writeRadioCheckboxList(getDisplayDataContainer().getIsMultiValued(), 
            					   html);
        }
        else
        if (getDisplayDataContainer().getIsMultiValued()) {
            // A multi-valued field with none of the special display types falls through to a
            // multi-select over the enumeration values, with the container's current values passed
            // as the selection.
            writeMultiSelectList(getDisplayDataContainer().getEnumVals(),
                                 getDisplayDataContainer().getValues(),
                                 prepareFormFieldId(),
                                 null,
                                 "values",
                                 html);
        }
        else {
            // This is the fallback for a single-valued field: a single select over the enumeration
            // values, posted under "value".
            writeSingleSelectList(getDisplayDataContainer().getEnumVals(),
                                  getDisplayDataContainer().getValue(),
                                  prepareFormFieldId(),
                                  null,
                                  "value",
                                  "1",
                                  html);
        }

        return html.toString();
    }

    /**
     * Builds the select from the container's attributes and forces two visible rows. Each option
     * is labelled with the enumeration label and carries the value's name.
     */
    private void writeBooleanSelectList(StringBuffer html)
        throws Exception
    {
        Map<String, String> selectAttrs = getAttributesFromContainer();
        selectAttrs.put("size", "2");

        html.append("\n");

        HtmlStringUtil.writeElement("select", selectAttrs, html);

        // The selection stays null unless the current value is a good string, so only a non-empty
        // value is handed to writeOptionList as selected.
        String[] selectedValues = null;
        String selectedValue = getDisplayDataContainer().getValue();

        if (StringUtil.isGood(selectedValue)) {
            selectedValues = new String[] { selectedValue };
        }

        List<EnumValWrapper> enumValWrappers = getDisplayDataContainer().getEnumVals();
        List<String[]> namesAndValues = new ArrayList<String[]>();

        for (EnumValWrapper enumValWrapper : enumValWrappers){
            String value = enumValWrapper.getEnumVal().getName();
            String label = enumValWrapper.getEnumLabel();
            // writeOptionList receives each pair as label first, then value.
            namesAndValues.add(new String[] { label, value });
        }

        HtmlStringUtil.writeOptionList(namesAndValues, selectedValues, html);

        html.append("</select>");
    }

	/**
	 * Writes a div with class radioCheckBlock that holds one span per enumeration value; each span
	 * contains an input, its label and a line break. Input values come from PropertyFormUtil under
	 * the container's enumeration style, so they can differ from the plain names used by the
	 * boolean select.
	 */
	private void writeRadioCheckboxList(boolean multiSelect, StringBuffer html) {
		List<EnumValWrapper> enumValWrappers = getDisplayDataContainer().getEnumVals();		
		String type  = multiSelect ? "checkbox" : "radio";
		String id    = prepareFormFieldId();
		String name  = HtmlStringUtil.prepareFormFieldName(getFormFieldName(), getIndexNumber(), multiSelect ? "values" : "value");
		int enumStyle = getDisplayDataContainer().getEnumValStyle();
		// The selection merges the multi-value list with the single value; see getSelectedValues.
		List<String> selectedValues = getSelectedValues();		
			
		Map<String, String> attr = new HashMap<String, String>();
		attr.put("class", "radioCheckBlock");
		HtmlStringUtil.writeElement("div", attr, html);

		for (EnumValWrapper enumValWrapper : enumValWrappers) {			
			String value = PropertyFormUtil.getInputFieldValueForEnum(enumValWrapper, enumStyle);
			String label = enumValWrapper.getEnumLabel();
			if (!StringUtil.isGood(label)) {
				// An entry with no label is the empty choice: it is left out entirely for a
				// required field and labelled with the "none" message otherwise.
				if (getDisplayDataContainer().getIsRequired()) continue;
				else label = getMessage("com.label.enum.selection.none");
			}
			Integer seqId = enumValWrapper.getEnumVal().getValue();
			
			attr = new HashMap<String, String>();
			// With root id "f1" and sequence 3, this gives span id "span.f1.3", input id "f1.3"
			// and a label for "f1.3"; a null sequence gives "f1.00" instead.
			attr.put("id", "span." + id + "." + (seqId == null ? "00" : seqId));
			HtmlStringUtil.writeElement("span", attr, html);
			
			attr = new HashMap<String, String>();
			attr.put("type", type);		
			attr.put("name", name);
			attr.put("id", id + "." + (seqId == null ? "00" : seqId));			
			attr.put("value", value);	
			attr.put("style", "padding:0;");
			// Checked state is decided by string equality between the computed input value and the
			// selected values.
			if (selectedValues.contains(value)) attr.put("checked", "checked");			
			HtmlStringUtil.writeElement("input", attr, true, html);
			
			attr = new HashMap<String, String>();
			attr.put("style", "padding:0 4px;");
			attr.put("for", id + "." + (seqId == null ? "00" : seqId));
			HtmlStringUtil.writeElement("label", attr, html);
			html.append(label);
			html.append("</label>");
			
			// Break after the label
			html.append("<br />");
		
			html.append("</span>");
		}
		
		html.append("</div>");
	}
    
    /**
     * For the radio/checkbox type, returns one id per rendered input, in enumeration order, using
     * the same skip rule as the renderer: an unlabelled entry contributes "root.00" only when the
     * field is not required.
     */
    @Override
    protected List<String> getWidgetInputIds() {
        IDisplayDataContainer dataContainer = getDisplayDataContainer();
        if (!"Radio Button/Checkbox".equals(dataContainer.getDisplayType())) {
        	return WidgetUtil.getWidgetInputIds(dataContainer);
        }
        
        List<EnumValWrapper> enumValWrappers = dataContainer.getEnumVals();
        List<String> inputIds = new ArrayList<String>();
        String rootInputId = WidgetUtil.getWidgetFormFieldId(dataContainer); 
        for (EnumValWrapper enumValWrapper : enumValWrappers) {            
            if (StringUtil.isGood(enumValWrapper.getEnumLabel())) {
            	inputIds.add(rootInputId + "." + enumValWrapper.getEnumVal().getValue());            	
            } else {
                if (!dataContainer.getIsRequired()) inputIds.add(rootInputId + "." + "00");
            }            
        }
        
        return inputIds;
    }

    @Override
    protected Map<String, String[]> getOriginalFieldValueMap() {
        IDisplayDataContainer dataContainer = getDisplayDataContainer();
        if (!"Radio Button/Checkbox".equals(dataContainer.getDisplayType())) {
        	return super.getOriginalFieldValueMap();
        }
        
        List<EnumValWrapper> enumValWrappers = dataContainer.getEnumVals();
        int enumStyle = dataContainer.getEnumValStyle();
        List<String> originalValues = Arrays.asList(dataContainer.getOriginalValues());
        Map<String, String[]> map = new HashMap<String, String[]>();
        String rootInputId = WidgetUtil.getWidgetFormFieldId(dataContainer); 
        for (EnumValWrapper enumValWrapper : enumValWrappers) {           
            String value = PropertyFormUtil.getInputFieldValueForEnum(enumValWrapper, enumStyle);
            // Here an entry is skipped when its computed value is empty and the field is required;
            // this test is on the value, not on the label.
            if (!StringUtil.isGood(value) && getDisplayDataContainer().getIsRequired()) continue;
            Integer seqId = enumValWrapper.getEnumVal().getValue();
            map.put(rootInputId + "." + (seqId == null ? "00" : seqId), 
            		originalValues.contains(value) ? new String[] {value} : new String[] {});
        }    
        
        return map;
    }
    
    private List<String> getSelectedValues() {
		// The array is copied into a new ArrayList because Arrays.asList returns a fixed-size
		// list, so the add below would throw UnsupportedOperationException.
		List<String> selectedValues = new ArrayList<String>(Arrays.asList(getDisplayDataContainer().getValues()));
		String value = getDisplayDataContainer().getValue();
		// The single value is added only for a single-valued field and only when it is a good
		// string.
		if (!getDisplayDataContainer().getIsMultiValued() && StringUtil.isGood(value)) selectedValues.add(value);
		return selectedValues;
    }
    
    /**
     * Adds the isRadioCheckbox flag only for the radio/checkbox display type; every other type
     * gets the superclass map unchanged.
     */
    @Override
    protected Map<String, Object> getDojoWidgetAttributes()
        throws Exception
    {      
        Map<String, Object> map = super.getDojoWidgetAttributes();

        String displayType = getDisplayDataContainer().getDisplayType();

        if ("Radio Button/Checkbox".equals(displayType)) {
           map.put("isRadioCheckbox", Boolean.TRUE);
        }                
        
        return map;
    }
}
