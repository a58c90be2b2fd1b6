package com.prilaro.apps.service.util;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.IProfileView.AttributeType;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * Static helpers for object profiles and for the hierarchy path lists stored on a view. Each path
 * is content type IDs joined by "/", and paths are joined by ",". The whole list is held in up to
 * four extended attributes of MAX_EXTENDED_PROPERTY_SIZE characters each.
 */
public class ObjectProfileUtil {

    /**
     * Chunk size for one extended attribute. The 16000-character limits below are four of these
     * chunks.
     */
    public static final int MAX_EXTENDED_PROPERTY_SIZE = 4000;

    /**
     * Get the object profile by name.
     * @param objectProfileName name of the profile to fetch
     * @param session active session
     * @return The profile.
     */
    public static ObjectProfile getProfile(final String objectProfileName,
            final OpenpagesSession session) throws OpenpagesException {
        // Never returns null: a missing profile becomes an IllegalStateException, so callers need
        // no null check.
        AdminService adminService = session.getAdminService();
        ObjectProfile profile = adminService.getObjectProfile(objectProfileName);
        if (profile == null) {
            throw new IllegalStateException(
                    "The Object Profile '" + objectProfileName + "' is not loaded");
        }

        return profile;
    }

    /**
     * Get the object profile by ID.
     * @param  objectProfileId    The ID of the object profile to fetch
     * @param  session  The session to use
     * @return The profile.
     */
    public static ObjectProfile getProfile(final ObjectProfileId objectProfileId,
            final OpenpagesSession session) throws OpenpagesException {
        AdminService adminService = session.getAdminService();
        ObjectProfile profile = adminService.getObjectProfile(objectProfileId);
        if (profile == null) {
            throw new IllegalStateException(
                    "The Object Profile with ID '" + objectProfileId + "' is not loaded");
        }

        return profile;
    }

    /**
     * Two lookups: the profile object type gives the content type ID, and the metadata service
     * turns that into the summary.
     */
    public static ContentTypeSummary getObjectTypeSummary(ProfileObjectTypeId profileObjectTypeId,
            ObjectProfileId objectProfileId, OpenpagesSession session)
            throws OpenpagesServiceException, ContentTypeNotFoundException, ProfileNotFoundException,
            OpenpagesSessionException {
        AdminService adminService = session.getAdminService();

        ProfileObjectType profileObjectType = adminService.getObjectProfileObjectType(objectProfileId, profileObjectTypeId);
        MetaDataService metaDataService = session.getMetaDataService();

        ContentTypeSummary objectTypeSummary = metaDataService
                .getContentTypeSummary(profileObjectType.getContentTypeId());
        return objectTypeSummary;
    }

    /**
     * Get object type IDs by object profile.
     * @param  objectProfileId    The profile to fetch
     * @param  session  The session to use
     * @return The object type IDs.
     */
    public static List<ContentTypeId> getObjectTypeIds(final ObjectProfileId objectProfileId,
            final OpenpagesSession session) throws OpenpagesException {
        ObjectProfile profile = getProfile(objectProfileId, session);
        List<ProfileObjectType> objectTypes = profile.getObjectTypes();
        List<ContentTypeId> profileObjectIds = new ArrayList<ContentTypeId>();
        for (ProfileObjectType pot : objectTypes) {
            profileObjectIds.add(pot.getContentTypeId());
        }
        return profileObjectIds;
    }

    /**
     * Assemble object type paths based on a list of object type IDs.
     * @param  allObjectTypeIds    The list of object type IDs.
     * @return The assembled paths.
     */
    public static List<String> assembleObjectTypePaths(
            final List<List<ContentTypeId>> allObjectTypeIds) {
        // Empty inner lists are skipped, and every ID is followed by "/", so a path ends with a
        // slash. The result holds one string per path, with no commas. For example, [[1,2],[],[3]]
        // gives ["1/2/","3/"], using each ID's string form.
        List<String> objectTypePaths = new ArrayList<String>();
        for (List<ContentTypeId> objectTypeIds : allObjectTypeIds) {
            if (!objectTypeIds.isEmpty()) {
                String pathToAppend = "";
                for (ContentTypeId objectTypeId : objectTypeIds) {
                    pathToAppend += objectTypeId + "/";
                }
                objectTypePaths.add(pathToAppend);
            }
        }
        return objectTypePaths;
    }

    /**
     * Get the object type paths from the extended attributes.
     * @param  view      The default view of the top-level object type.
     * @return The object type paths.
     */
    public static String getObjectTypePaths(final IProfileView view) {
        StringBuilder fullList = new StringBuilder();
        // To support extended property size greater than 4000 characters list
        // has been moved to a new extended property for each 4000 characters
        for (int pathListId = AttributeType.HIERARCHY_PATH_LIST.value();
                pathListId <= AttributeType.HIERARCHY_PATH_LIST_4.value(); pathListId++) {
            String pathPart = view.getExtendedAttribute(AttributeType.valueOf(pathListId));
            if (pathPart == null || pathPart.length() == 0) {
                break;
            }

            // The parts are concatenated with no separator, because setObjectTypePaths cuts the
            // text at fixed lengths, possibly in the middle of an ID.
            fullList.append(pathPart);
        }

        return fullList.toString();
    }

    /**
     * Set the object type paths to the extended attributes.
     * @param  view the profile view for the parent / top-level object type
     * @param  paths   list of object type paths separated by commas, each object type within a path
     *                 separated by forward slashes
     */
    public static void setObjectTypePaths(final IProfileView view, final String paths) {
        // Null or empty input leaves every attribute as it was.
        if (StringUtils.isEmpty(paths)) {
            return;
        }

        // To support extended property size greater than 4000 characters list has been moved to a
        // new extended property for each 4000 characters
        if (paths.length() > MAX_EXTENDED_PROPERTY_SIZE * 4) {
            throw new InvalidStateException(InvalidStateException.OBJECT_VIEW_TOO_MANY_PATHS);
        }

        AttributeType[] pathTypes = { AttributeType.HIERARCHY_PATH_LIST,
                AttributeType.HIERARCHY_PATH_LIST_2, AttributeType.HIERARCHY_PATH_LIST_3,
                AttributeType.HIERARCHY_PATH_LIST_4 };

        // This splits by length only. For example, 9000 characters become parts of 4000, 4000 and
        // 1000, written to LIST, LIST_2 and LIST_3. Attributes beyond the last segment are set to
        // an empty string.
        String[] pathSegments = Iterables.toArray(Splitter.fixedLength(MAX_EXTENDED_PROPERTY_SIZE)
                .split(paths), String.class);

        for (int i = 0; i < pathTypes.length; i++) {
            view.setExtendedAttribute(pathTypes[i], i < pathSegments.length ? pathSegments[i] : "");
        }
    }

    /**
     * Check if any path in a view has a direct relation to the parent object.
     * @param view the profile view for the parent / top-level object type
     * @return true if any path in a view has a direct relation to the parent object
     */
    public static boolean hasDirectRelationToParentInView(IProfileView view) {
        String pathStr = getObjectTypePaths(view);
        if (pathStr == null || pathStr.length() == 0) {
            return false;
        }

        // A path of exactly two IDs, parent then child, is a direct relation. String.split drops
        // trailing empty strings, so "1/2/" also counts as two parts.
        for (String path : pathStr.split(",")) {
            if (path.split("/").length == 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get the object type object within the profile based on the name of the object type.
     * @param profile  The object profile to search against for the object type
     * @param objectTypeName The name of the object type to get
     * @return The object type within the profile.
     */
    public static ProfileObjectType getProfileObjectType(final ObjectProfile profile,
            final String objectTypeName) {
        // Returns null when the list is null or no name matches. Only the requested name is
        // trimmed, the comparison is case-sensitive, and the first match wins. A null name throws
        // NullPointerException.
        ProfileObjectType profileObjectType = null;

        List<ProfileObjectType> objectTypes = profile.getObjectTypes();
        if (objectTypes != null) {
            for (ProfileObjectType objectType : objectTypes) {
                if (objectType.getName().equals(objectTypeName.trim())) {
                    profileObjectType = objectType;
                    break;
                }
            }
        }

        return profileObjectType;
    }

    /**
     * Get the object type object within the profile based on the id of the object.
     * @param profile  The object profile to search against for the object type
     * @param objectId The id of the object type to get
     * @return The object type within the profile.
     */
    public static ProfileObjectType getProfileObjectType(final ObjectProfile profile,
            final ProfileObjectTypeId objectId) {
        // Returns null when the list is null or no ID matches; the first match wins.
        ProfileObjectType profileObjectType = null;

        List<ProfileObjectType> objectTypes = profile.getObjectTypes();
        if (objectTypes != null) {
            for (ProfileObjectType objectType : objectTypes) {
                if (objectType.getObjectTypeId().equals(objectId)) {
                    profileObjectType = objectType;
                    break;
                }
            }
        }

        return profileObjectType;
    }

    /**
     * Converts a hierarchy path string to a list of content type IDs.
     *
     * @param hierarchyPath
     *            A hierarchy path.
     * @return List of content type IDs.
     */
    public static List<List<ContentTypeId>> convertHierarchyPathToList(final String hierarchyPath) {
        // For example, "1/2,1/3" gives [[1,2],[1,3]]. StringTokenizer skips empty tokens, so ",,"
        // and a trailing "/" add no entries, and an empty string gives an empty list. A token that
        // is not a number throws NumberFormatException.
        List<List<ContentTypeId>> hierarchyPathList = new ArrayList<List<ContentTypeId>>();

        StringTokenizer hierarchyPathSTkz = new StringTokenizer(hierarchyPath, ",");
        while (hierarchyPathSTkz.hasMoreTokens()) {
            StringTokenizer pathSTkz = new StringTokenizer(hierarchyPathSTkz.nextToken(), "/");
            List<ContentTypeId> pathList = new ArrayList<ContentTypeId>();
            while (pathSTkz.hasMoreTokens()) {
                pathList.add(new ContentTypeId(Long.parseLong(pathSTkz.nextToken())));
            }
            hierarchyPathList.add(pathList);
        }

        return hierarchyPathList;
    }

    /**
     * Converts a List of hierarchy path strings to a string list.
     *
     * @param hierarchyPathList
     *            A list of hierarchy path.
     * @return String list
     */
    public static String convertHierarchyPathToString(final List<String> hierarchyPathList) {
        boolean addPrependPathSep = false;

        // Joins the strings with commas and adds no slashes. An empty list gives "".
        StringBuffer sb = new StringBuffer();
        for (String objectTypePath : hierarchyPathList) {
            if (addPrependPathSep) {
                sb.append(",");
            }
            addPrependPathSep = true;
            sb.append(objectTypePath);
        }

        return sb.toString();
    }

    /**
     * Converts a List of hierarchy path list to a string list that is not more than maximum string
     * field length.
     *
     * @param hierarchyPathList
     *            A list of hierarchy path.
     * @return String list
     */
    public static String convertHierarchyPathListToString(
            final List<List<ContentTypeId>> hierarchyPathList) {
        // Unlike assembleObjectTypePaths, this uses getId() and adds no trailing slash, so
        // [[1,2],[3]] gives "1/2,3".
        boolean addPrependPathSep = false;

        StringBuffer sbPaths = new StringBuffer();
        for (List<ContentTypeId> objectTypePath : hierarchyPathList) {
            StringBuffer sbPath = new StringBuffer();

            if (addPrependPathSep) {
                sbPath.append(",");
            }
            addPrependPathSep = true;

            boolean addPathSep = false;
            for (ContentTypeId objectTypeId : objectTypePath) {
                if (addPathSep) {
                    sbPath.append("/");
                }
                addPathSep = true;
                sbPath.append(objectTypeId.getId());
            }

            // If paths is too long, then do not continue to add remaining paths
            if (sbPaths.length() + sbPath.length() > 16000) {
                break;
            }

            sbPaths.append(sbPath.toString());
        }

        return sbPaths.toString();
    }

}
