/*
 * Carries the display data of one object type field and makes fields sortable by their property
 * type id, read as a number rather than as text.
 */
package com.prilaro.apps.sosa.objecttype;

public class JsonObjectTypeField implements Comparable {

    private String propertyTypeId;

    private String label;

    private String title;

    private Boolean readOnly;

    private String name;

    private String bundleName;

    public JsonObjectTypeField(String id) {
        this.propertyTypeId = id;
    }

    public void setLabel(String val) {
        label = val;
    }

    public void setTitle(String val) {
        title = val;
    }

    public void setName(String val) {
        name = val;
    }

    public void setBundleName(String val) {
        bundleName = val;
    }

    public String getFieldId() {
        return propertyTypeId;
    }

    public String getName() {
        return name;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Ids are parsed with Long.valueOf, so "9" sorts before "10", where string order would put it
     * after. A null or non-numeric id on either side throws NumberFormatException, and an argument
     * that is not a JsonObjectTypeField fails the cast.
     */
    public int compareTo(Object o) {
        JsonObjectTypeField fo = (JsonObjectTypeField) o;
        Long o1 = Long.valueOf(this.propertyTypeId).longValue();
        Long o2 = Long.valueOf(fo.propertyTypeId).longValue();
        return o1.compareTo(o2);
    }

}
