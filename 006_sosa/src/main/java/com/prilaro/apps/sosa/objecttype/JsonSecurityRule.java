/*
 * Holds one security rule as public fields and converts flags that arrive as strings into
 * Booleans. doXlat fills defaults for values left unset, so it belongs after the setters have run.
 */
package com.prilaro.apps.sosa.objecttype;

public class JsonSecurityRule {

    public String key;

    public String tempKey;

    public int state = 0;

    public String objectTypeName;

    public String name;

    public String description;

    public Boolean isNew;

    public Boolean enabled;

    public String formula;

    public String folder;

    public Boolean accessRightCreate;

    public Boolean accessRightRead;

    public Boolean accessRightUpdate;

    public Boolean accessRightDelete;

    public Boolean accessRightAssociate;

    public Integer errorCode;

    public String errorMsg;

    public JsonSecurityRule(String key) {
        this.key = key;
    }

    public void setIsNew(String v) {
        isNew = this.toBoolean(v);
    }

    public void setEnabled(String v) {
        enabled = this.toBoolean(v);
    }

    public void setAccessRightCreate(String v) {
        accessRightCreate = this.toBoolean(v);
    }

    public void setAccessRightRead(String v) {
        accessRightRead = this.toBoolean(v);
    }

    public void setAccessRightUpdate(String v) {
        accessRightUpdate = this.toBoolean(v);
    }

    public void setAccessRightDelete(String v) {
        accessRightDelete = this.toBoolean(v);
    }

    public void setAccessRightAssociate(String v) {
        accessRightAssociate = this.toBoolean(v);
    }

    public void doXlat() {
        // A rule whose enabled flag was never set is treated as disabled, and a null or empty
        // folder becomes "Restrict".
        if (enabled == null)
            enabled = false;

        if (folder == null || folder.length() == 0)
            folder = "Restrict";
    }

    private Boolean toBoolean(String v) {
        // Only "ON" or "TRUE", in any letter case, give true. Null and every other string give
        // false, so a setter never leaves its field null.
        return (("ON".equalsIgnoreCase(v) || "TRUE".equalsIgnoreCase(v)) ? true : false);
    }

}
