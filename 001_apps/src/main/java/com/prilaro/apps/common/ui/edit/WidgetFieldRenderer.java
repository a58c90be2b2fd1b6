/*
 * Renders a field as a hidden input carrying the container value, while the visible editor is a
 * Dojo widget configured by getDojoWidgetAttributes. Data type 12 gives a Classifier widget fed
 * from the container's classifier attributes; any other data type gives a Business Entity Selector
 * with tree picker and object type ids. Both kinds also get the profile field id, the form field
 * id and an isEditable flag.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.classifier.ClassifierAttributesBean;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;

import java.util.Map;

public class WidgetFieldRenderer extends AbstractEditRenderer
{
  /**
   * Constructs a WidgetFieldRenderer
   * @param displayDataContainer
   *          The DisplayDataContainer for this renderer
   * @param formName 
   * @param formFieldName 
   * @param pageMode 
   */
  public WidgetFieldRenderer(IDisplayDataContainer displayDataContainer, String formName, String formFieldName, String pageMode)
  {
    super(displayDataContainer, formName, formFieldName, pageMode);
  }

  @Override
  public String renderEditableField() throws Exception
  {
    StringBuffer buffer = new StringBuffer();
    
    Map<String, String> attributes = getAttributesFromContainer();
    // The type is forced to hidden whatever the container attributes hold, so only the value is
    // submitted with the form.
    attributes.put("type", "hidden");
    attributes.put("value", getDisplayDataContainer().getValue());
    
    HtmlStringUtil.writeElement("input", attributes, true, buffer);

    return buffer.toString();
  }
  
  /**
   * Retrieves Dojo widget attributes
   * @return The dojo widget attributes as a map
   */
  @Override
  protected Map<String, Object> getDojoWidgetAttributes() throws Exception
  {
    Map<String, Object> attributeMap = super.getDojoWidgetAttributes();
    attributeMap.put("fieldShadedNodes", ".content");
    // data type 12 is a classifier field
    if (12 == _container.getDataType()) {
        attributeMap.put("widgetType", "Classifier");
        attributeMap.put("profileObjectTypeId", _container.getProfileObjectTypeId());
        ClassifierAttributesBean classifierAttrs = _container.getClassifierAttributes();
        attributeMap.put("classifierType", classifierAttrs.getClassifierType());
        attributeMap.put("classifyingField", classifierAttrs.getClassifyingField());
        // Enumeration classifiers get enumerationFields and Association classifiers get
        // associationAttr; any other classifier type gets neither.
        if("Enumeration".equals(classifierAttrs.getClassifierType()))
        	attributeMap.put("enumerationFields", classifierAttrs.getEnumerationFields());
        else if("Association".equals(classifierAttrs.getClassifierType()))
        	attributeMap.put("associationAttr", classifierAttrs.getAssociationAttr());
        attributeMap.put("multiSelect", classifierAttrs.isMultiSelect());
        attributeMap.put("invalid", classifierAttrs.isInvalid());
    } else {
        attributeMap.put("widgetType", "Business Entity Selector");
        // The tree picker type id is read from the container's message map, not from a dedicated
        // getter.
        attributeMap.put("treePickerTypeId", _container.getMessages().get("treePickerTypeId"));
        attributeMap.put("objectTypeId", _container.getContentTypeId());
    }
    
    attributeMap.put("profileFieldId", _container.getProfileFieldId());
    attributeMap.put("formNodeId", prepareFormFieldId());
    // In view page mode the widget is never editable; otherwise it is editable unless the
    // container is read-only, e.g. edit mode with a read-only container gives false.
    attributeMap.put("isEditable", "view".equals(_pageMode)?false:!_container.getIsReadOnly());

    return attributeMap;
  }
}
