/*
 * A mutable holder for a classifier's attributes, filled through its setters or by Jackson. When
 * serialized, null properties are left out. The two Boolean flags start as false. The type, the
 * classifying field, the enumeration fields and the association attributes stay null until set.
 */
package com.prilaro.apps.common.classifier;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 *
 * A bean for easily accessing the classifier attributes from a JSON
 * classifier config object. Unspecified classifier attributes are set to null,
 * or false in the case of multiSelect and invalid booleans
 *
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ClassifierAttributesBean
{
    private String classifierType;
    private Map<String, String> classifyingField;
    /**
     * Each entry is one enumeration field as a map of string attributes. The setter keeps the list
     * it is given, so a list must be set before addEnumerationField is called.
     */
    private List<Map<String, String>> enumerationFields;
    private Map<String, String> associationAttr;
    /**
     * These are boxed Booleans, so a setter may store null; the matching is-method then returns
     * null rather than false, and Jackson omits the property.
     */
    private Boolean multiSelect = false;
    private Boolean invalid = false;

    public ClassifierAttributesBean() {}

    /**
     *
     * @return classifier type
     */
    public String getClassifierType()
    {
        return classifierType;
    }

    public void setClassifierType(String classifierType)
    {
        this.classifierType = classifierType;
    }

    public Map<String, String> getClassifyingField()
    {
        return classifyingField;
    }

    public void setClassifyingField(Map<String, String> classifyingField)
    {
        this.classifyingField = classifyingField;
    }

    public List<Map<String, String>> getEnumerationFields()
    {
        return enumerationFields;
    }

    public void setEnumerationFields(List<Map<String, String>> fields)
    {
        this.enumerationFields = fields;
    }

    /**
     * Appends to the very list passed to setEnumerationFields, so the caller holding that list
     * sees the new entry too.
     */
    public void addEnumerationField(Map<String, String> field)
    {
        enumerationFields.add(field);
    }

    public Map<String, String> getAssociationAttr()
    {
        return associationAttr;
    }

    public void setAssociationAttr(Map<String, String> associationAttr)
    {
        this.associationAttr = associationAttr;
    }

    public Boolean isMultiSelect()
    {
        return multiSelect;
    }

    public void setMultiSelect(Boolean multiSelect)
    {
        this.multiSelect = multiSelect;
    }

    public Boolean isInvalid()
    {
        return invalid;
    }

    public void setInvalid(Boolean invalid)
    {
        this.invalid = invalid;
    }
}
