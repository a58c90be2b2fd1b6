package com.prilaro.apps.common.tools.fastmap.reader;

import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed row: its values keyed by column name in insertion order, its definition, and any
 * validation messages.
 */
public class RowData {
    RowDefinition definition;

    // Keys will be columnName
    private Map<String, String> data;
    private List<OPMessage> validationMessages;

    /**
     * The given map is kept as is, not copied. Validation messages stay null until the first
     * addValidationMessage call.
     */
    public RowData(RowDefinition definition, LinkedHashMap<String, String> rowData) {
        this.definition = definition;
        data = rowData;
    }

    public RowData(RowDefinition definition, LinkedHashMap<String, String> rowData, List<OPMessage> validationMessages) {
        this.definition = definition;
        this.data = rowData;
        this.validationMessages = validationMessages;
    }

    public int getRowNum() {
        return definition.getRowNum();
    }

    public String getColumnValue(String columnName) {
        return data.get(columnName);
    }

    /**
     * Column numbers count from zero in the map's insertion order.
     */
    public String getColumnValue(int columnNumber) {
        // Copies the values in column order on every call; returns null when out of range.
        List<String> values = new ArrayList<String>(data.values());
        String value = null;
        // A negative number passes this check, and get then throws IndexOutOfBoundsException.
        if (columnNumber < values.size()) {
            value = values.get(columnNumber);
        }
        return value;
    }

    /**
     * Returns a copy of the row's values in column order.
     * Most use cases for RowData should access data by its column name.
     */
    public List<String> getColumnValues() {
        return new ArrayList<String>(this.data.values());
    }

    public RowDefinition getRowDefinition() {
        return definition;
    }

    /**
     * Creates the list on the first message, so getValidationMessages returns null until then.
     */
    public void addValidationMessage(OPMessage message) {
        if (validationMessages == null) {
            validationMessages = new ArrayList<OPMessage>();
        }
        validationMessages.add(message);
    }

    public List<OPMessage> getValidationMessages() {
        return validationMessages;
    }
}
