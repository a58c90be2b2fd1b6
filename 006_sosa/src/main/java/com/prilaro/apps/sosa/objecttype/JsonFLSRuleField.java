/*
 * Holds one field entry for an FLS rule: a label, a property type id, a title and an editable
 * flag.
 */
package com.prilaro.apps.sosa.objecttype;

public class JsonFLSRuleField {

    private String label;

    private String propertyTypeId;

    private String title;

    private Boolean editable;

    public void setLabel(String val) {
        label = val;
    }

    public void setPropertyTypeId(String val) {
        propertyTypeId = val;
    }

    public void setTitle(String val) {
        title = val;
    }

}
