package com.prilaro.apps.common.simpleobject.objects;

/**
 * Represents a single attribute on a domain object (abstract object)
 * 
 * 
 */
public class SOAttribute {
    private String abstractObjectName = null;
    private String simpleObjectName = null;
    /**
     * Ids stay as they are unless the three-argument constructor or the setter turns conversion
     * on.
     */
    private boolean convertIdToString = false;

    /**
     * Instantiates a new soattribute.
     * 
     * @param soName the so name
     */
    public SOAttribute(String soName) {
        // With one name, the abstract and simple object names are the same.
        this.abstractObjectName = soName;
        this.simpleObjectName = soName;
    }
    
    /**
     * Instantiates a new soattribute.
     * 
     * @param soName the so name
     * @param simpleObjectName the simple object name
     */
    public SOAttribute(String soName, String simpleObjectName) {
        this.abstractObjectName = soName;
        this.simpleObjectName = simpleObjectName;
    }
    
    /**
     * Instantiates a new soattribute.
     * 
     * @param soName the so name
     * @param simpleObjectName the simple object name
     * @param convertIdToString converts the id (references another object in the system) to a name
     */
    public SOAttribute(String soName, String simpleObjectName, boolean convertIdToString) {
        this.abstractObjectName = soName;
        this.simpleObjectName = simpleObjectName;
        this.convertIdToString = convertIdToString;
    }

    /**
     * Returns the abstract object (domain object) name for the attribute 
     * 
     * @return the object name
     */
    public String getAbstractObjectName() {
        return abstractObjectName;
    }

    public void setAbstractObjectName(String abstractObjectName) {
        this.abstractObjectName = abstractObjectName;
    }

    /**
     * Returns the SimpleObject name for the attribute 
     * @return the object name
     */
    public String getSimpleObjectName() {
        return simpleObjectName;
    }

    public void setSimpleObjectName(String simpleObjectName) {
        this.simpleObjectName = simpleObjectName;
    }

    public boolean getConvertIdToString() {
        return convertIdToString;
    }

    public void setConvertIdToString(boolean convertIdToString) {
        this.convertIdToString = convertIdToString;
    }

    /**
     * Matches on abstractObjectName only, against another SOAttribute or a plain String, so
     * collection lookups can use a bare name.
     */
    @Override
    /**
     * Sets the equality on a String, or abstractObjectName
     */
    public boolean equals (Object other) {
        boolean equality = false;

        // The match works one way only: "name".equals(attr) is false even when attr.equals("name")
        // is true.
        if (other instanceof SOAttribute) {
            SOAttribute otherSO = (SOAttribute)other;
            // A null abstractObjectName on this side throws NullPointerException; a null on the
            // other side just gives false.
            if (this.abstractObjectName.equals(otherSO.abstractObjectName)) {
                equality = true;
            }
        } 
    
        else if (other instanceof String) {
            String otherStr = (String)other;
            if (this.abstractObjectName.equals(other)) {
                equality = true;
            }
        }
        return equality;
    }

    @Override
    public int hashCode() {
        return abstractObjectName == null ? 0 : abstractObjectName.hashCode();
    }
    
}
