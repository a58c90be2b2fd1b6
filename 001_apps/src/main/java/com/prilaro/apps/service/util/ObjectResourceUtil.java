package com.prilaro.apps.service.util;

import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.VersionId;

/**
 * Utility methods to support Resource.
 *
 */
public class ObjectResourceUtil 
{
    /**
     * @return Minimal resource options for performance.
     */
    public static ResourceOptions getMinimalOptions()
    {
        return com.prilaro.sdk.application.util.ObjectUtil.getMinimalOptions(null);
    }

    /**
     * @param labelId Label id
     * @param versionId Version id
     * @return Simple resource options for retrieving a 'summary' of resource, 
     * such as for tabular displays of multiple resources.
     */
    public static ResourceOptions getSummaryOptions(LabelId labelId, VersionId versionId, boolean isNavigateMode)
    {
        ResourceOptions options = new ResourceOptions();

        // ACLs are left out for summaries, while the complete options include them.
        options.setIncludeAcls(false);
        options.setIncludeLocks(true);
        options.setRetrieveVersions(0);
        // A version id takes precedence: when both ids are given only the version id is set,
        // whereas getCompleteOptions sets both.
        if (versionId != null)
        {
            options.setVersionId(versionId);
        }
        else if (labelId != null)
        {
            options.setLabelId(labelId);
        }

        // Navigate mode is only ever switched on here; false leaves the options' default
        // untouched.
        if (isNavigateMode)
          options.setIsNavigateMode(isNavigateMode);
        return options;
    }

    /**
     * @return options
     */
    public static ResourceOptions getCompleteOptions(LabelId labelId, VersionId versionId)
    {
        ResourceOptions options = new ResourceOptions();

        options.setIncludeAcls(true);
        options.setIncludeLocks(true);
        options.setRetrieveVersions(2);
        if (labelId != null)
        {
            options.setLabelId(labelId);
        }
        if (versionId != null)
        {
            options.setVersionId(versionId);
        }
        return options;
    }

    /**
     * Whether <tt>acl</tt> contains <tt>accessType</tt>.
     * 
     * @param            acl            acl
     * @param            accessType    accessType
     * @return
     */
    public static boolean hasAccess(Acl acl, String accessType)
    {
        return com.prilaro.sdk.application.util.ObjectUtil.hasAccess(acl, accessType);
    }
}
