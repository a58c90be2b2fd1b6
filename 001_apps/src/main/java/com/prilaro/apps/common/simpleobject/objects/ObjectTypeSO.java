/*
 * Extends BaseSO with type metadata for an object type: a versioning flag, content type id, type
 * code, category id and root folder id, held in plain fields behind getters and setters.
 */
package com.prilaro.apps.common.simpleobject.objects;

public class ObjectTypeSO extends BaseSO {
    /**
     * The Boolean is unboxed into the primitive, so the flag starts true.
     */
    private boolean isMultiVersionable = new Boolean (true);
    private long contentTypeId;
    private int type;
    /**
     * Unboxed the same way, so categoryId starts at 4 rather than 0.
     */
    private int categoryId = new Integer (4);
    private long rootFolderId;
    
    /**
     * Default constructor.
     */
    public ObjectTypeSO () {
    }

    public boolean isMultiVersionable() {
        return isMultiVersionable;
    }

    public void setMultiVersionable(boolean isMultiVersionable) {
        this.isMultiVersionable = isMultiVersionable;
    }

    public long getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(long contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getRootFolderId() {
        return rootFolderId;
    }

    /**
     * The parameter named rootFolder is stored as rootFolderId.
     */
    public void setRootFolderId(long rootFolder) {
        this.rootFolderId = rootFolder;
    }
    
}
