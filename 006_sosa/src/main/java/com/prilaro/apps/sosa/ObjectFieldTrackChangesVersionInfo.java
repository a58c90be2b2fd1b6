/*
 * One row of the version list shown on the track-changes page: the version id, the date already
 * formatted as text, the display name of the modifier and whether the row is selected.
 * ObjectFieldTrackChangesActionForm creates these rows and sets their selection.
 */
package com.prilaro.apps.sosa;

public class ObjectFieldTrackChangesVersionInfo {
    private long versionId;
    private String modifiedDateStr;
    private String modifiedBy;
    private boolean selected;

    public ObjectFieldTrackChangesVersionInfo(long id, String modifiedDateStr, String modifiedBy, boolean selected) {
        this.versionId = id;
        this.modifiedDateStr = modifiedDateStr;
        this.modifiedBy = modifiedBy;
        this.selected = selected;
    }

    public long getVersionId() {
        return this.versionId;
    }

    public String getModifiedDateStr() {
        return this.modifiedDateStr;
    }

    public String getModifiedBy() {
        return this.modifiedBy;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setVersionId(long id) {
        this.versionId = id;
    }

    public void setModifiedDateStr(String modifiedDateStr) {
        this.modifiedDateStr = modifiedDateStr;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setSelected(boolean sel) {
        this.selected = sel;
    }

    /**
     * String form of the id for use in page markup.
     */
    public String getVersionIdStr() {
        return Long.toString(this.versionId);
    }

}
