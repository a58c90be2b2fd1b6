/*
 * Describes one input row: its row number, its data type string and a lookup of property fields
 * keyed by property name. Both lookups accept a null field map: the single lookup then returns
 * null and the list form returns an empty list.
 */
package com.prilaro.apps.common.tools.fastmap.reader;

import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RowDefinition {

    private int rowNum;
    private String dataType;
    // property name is key.
    private Map<String, PropertyField> propertyFields;

    public RowDefinition(int rowNum, String dataType, Map<String, PropertyField> propertyFields) {
        this.rowNum = rowNum;
        this.dataType = dataType;
        this.propertyFields = propertyFields;
    }

    public int getRowNum() {
        return rowNum;
    }

    public String getDataType() {
        return dataType;
    }

    public PropertyField getPropertyField(String propertyName) {
        if (propertyFields == null) {
            return null;
        }
        return propertyFields.get(propertyName);
    }

    /**
     * Builds a fresh list on each call, in the map's iteration order, so callers may change the
     * list without touching the map.
     */
    public final List<PropertyField> getPropertyFields() {
        List<PropertyField> fields = null;
        if (propertyFields != null) {
            fields = new ArrayList<PropertyField>(propertyFields.values());
        } else {
            fields = new ArrayList<PropertyField>();
        }
        return fields;
    }
}
