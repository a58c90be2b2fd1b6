/*
 * Extends BaseSO with a state code, an owners string, a numeric version and an associated object
 * type name, all exposed through plain getters and setters.
 */
package com.prilaro.apps.common.simpleobject.objects;

public class JobTypeSO extends BaseSO {
    /**
     * These fields are package-private, so code in this package can read or write them without
     * going through the setters.
     */
    int state;
    String owners = null;
    /**
     * Stored as a double and 0.0 until set.
     */
    double versionId;
    String associatedObjectType = null;
    
    /**
     * Default constructor.
     */
    public JobTypeSO () {

    }
    
    public int getState () {
        return state;
    }
    
    public void setState (int state) {
        this.state = state;
    }
    
    public String getOwners () {
        return owners;
    }
    
    public void setOwners (String owners) {
        this.owners = owners;
    }

    public double getVersionId () {
        return versionId;
    }
    
    public void setVersionId (double versionId) {
        this.versionId = versionId;
    }
    
    public String getAssociatedObjectType () {
        return associatedObjectType;
    }
    
    public void setAssociatedObjectType (String associatedObjectType) {
        this.associatedObjectType = associatedObjectType;
    }
}
