package com.prilaro.apps.common.html;

/**
 * One option of a select list: the text shown and the value submitted.
 */
public class SelectOptionWrapper {
    private String label;
    private String value;

    public SelectOptionWrapper(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
