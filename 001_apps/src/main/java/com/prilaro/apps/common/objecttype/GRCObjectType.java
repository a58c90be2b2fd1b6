package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.util.ImageUtil;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.repository.ResourceSummary;

/**
 * The Class GRCObjectType.
 */
public class GRCObjectType extends ContentTypeSummary {

    /** The _status field parameter key. */
    private String _statusFieldParameterKey = "";
    
    /** The _assignee field parameter key. */
    private String _assigneeFieldParameterKey = "";
    
    /** The icon. */
    private final String _iconPath;
    
    /** The _root folder. */
    private final ResourceSummary _rootFolder;

    /**
     * Instantiates a new GRC object type.
     * 
     * @param contentType
     *            the content type
     * @param statusFieldParameterKey
     *            the status field parameter key
     * @param assigneeFieldParameterKey
     *            the assignee field parameter key
     * @param iconPath
     *            the icon path
     * @param rootFolder
     *            the root folder
     */
    public GRCObjectType(final ContentTypeSummary contentType, final String statusFieldParameterKey,
            final String assigneeFieldParameterKey, final String iconPath, final ResourceSummary rootFolder) {
        // Copies the fields of an existing content type summary and adds keys, an icon path and a
        // root folder.
        super();

        // Only contentType is checked; the other arguments are stored as given and may be null.
        if (contentType == null) {
            throw new IllegalArgumentException("contentType is null");
        }

        setName(contentType.getName());
        // The id is written straight to the inherited field rather than through a setter.
        objectId = contentType.getContentTypeId();
        setCategoryId(contentType.getCategoryId());
        setDescription(contentType.getDescription());
        setIsMultiVersionable(contentType.getIsMultiVersionable());
        setJspPath(contentType.getJspPath());
        setMasterForm(contentType.getMasterForm());
        setMasterView(contentType.getMasterView());
        setMasterXSLT(contentType.getMasterXSLT());
        setType(contentType.getType());

        // The "" initial values never last, because the constructor always overwrites them, with
        // null if null was passed.
        _statusFieldParameterKey = statusFieldParameterKey;
        _assigneeFieldParameterKey = assigneeFieldParameterKey;
        _iconPath = iconPath;
        _rootFolder = rootFolder;
    }

    /**
     * Gets the status field parameter key.
     * 
     * @return the status field parameter key
     */
    public String getStatusFieldParameterKey() {
        return _statusFieldParameterKey;
    }

    /**
     * Gets the assignee field parameter key.
     * 
     * @return the assignee field parameter key
     */
    public String getAssigneeFieldParameterKey() {
        return _assigneeFieldParameterKey;
    }

    /**
     * Gets the icon path.
     * 
     * @return the icon path
     */
    public final String getIconPath() {
        return _iconPath;
    }

    /**
     * Gets the icon path.
     * 
     * @param sIconSize
     *            the size of the icon to get the path to
     * @return the icon path
     */
    public final String getIconPath(final String sIconSize) {
        // The size is passed to ImageUtil together with the base path, so a null base path reaches
        // ImageUtil unchanged.
        String sIconPath = getIconPath();
        return ImageUtil.convertImagePath(sIconPath, sIconSize);
    }

    /**
     * Gets the root folder.
     * 
     * @return the root folder
     */
    public final ResourceSummary getRootFolder() {
        return _rootFolder;
    }
}
