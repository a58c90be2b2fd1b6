package com.prilaro.apps.service.util;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.ViewType;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static lookups of profile views and of the fields shown in a view.
 */
public class ObjectProfileViewUtil {
    
    /**
     * Returns the specific list view for the given object profile object type.
     * @param profileObjectTypeId The object profile object type ID
     * @param objectProfileId The object profile ID
     * @param session The logged in session
     * @return List view, null if not found
     * @throws OpenpagesServiceException Generic OpenPages SDK exception
     * @throws OpenpagesSessionException Session is invalid, perhaps the session has expired
     * @throws ProfileNotFoundException Specified profile for object profileId could not be found
     */
    public static IProfileView getListView(ProfileObjectTypeId profileObjectTypeId, ObjectProfileId objectProfileId,
            OpenpagesSession session) throws OpenpagesServiceException, OpenpagesSessionException,
            ProfileNotFoundException {

        IProfileView listView = null;

        AdminService service = session.getAdminService();

        // The list view type is looked up by its name "List". Only the first list view is
        // returned; the result is null when there is none or the first entry is null.
        ViewType listViewType = service.getViewType("List");

        // get the profile object type
        ProfileObjectType profileObjectType = service.getObjectProfileObjectType(objectProfileId,
                profileObjectTypeId);

        // get the list view
        List<IProfileView> listViews = profileObjectType.getViews(listViewType.getViewTypeId());
        if (listViews != null && listViews.size() > 0 && listViews.get(0) != null) {
            listView = listViews.get(0);
        }

        return listView;
    }


    public static IProfileView getView(ProfileViewId rootViewId, ObjectProfileId objectProfileId,
            OpenpagesSession session) throws OpenpagesServiceException, OpenpagesSessionException,
            ProfileNotFoundException {
        AdminService service = session.getAdminService();

        IProfileView view = service.getObjectProfileView(objectProfileId, rootViewId);

        return view;
    }
    
    /**
     * Generates object type ID path to view map.
     * @param rootViewId View ID of top-level object profile (root object type)
     * @param objectProfileId Id of object profile
     * @param session Valid session
     * @return Map with object type ID paths as keys and views corresponding to each object type ID as values
     * @throws OpenpagesServiceException Generic OpenPages SDK exception
     * @throws OpenpagesSessionException Session is invalid, perhaps the session has expired
     * @throws ProfileNotFoundException Specified profile for object profileId could not be found
     * @throws ContentTypeNotFoundException Content type summary of an object type could not be found
     */
    public static Map<String, IProfileView> createObjectTypeIdPathMap(
            ProfileViewId rootViewId, ObjectProfileId objectProfileId, OpenpagesSession session)
            throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException,
            ContentTypeNotFoundException {

        // Keys are object type ID paths that start with the root's ID. The root view itself is not
        // added; only its descendants are.
        Map<String, IProfileView> map = new HashMap<String, IProfileView>();

        // get top-level object type ID
        IProfileView rootView = ObjectProfileViewUtil.getView(rootViewId, 
                objectProfileId, session);
        // The view holds a profile object type ID, which has to be resolved to a content type ID
        // before it can go into a path.
        ContentTypeSummary summary = ObjectProfileUtil.getObjectTypeSummary(
                rootView.getObjectTypeId(), objectProfileId, session);
        ContentTypeId objectTypeId = summary.getContentTypeId();

        // generate the path from object type ids
        final String rootObjectTypeIdPath = String.valueOf(objectTypeId.getId());

        // initiate recursion
        recurseViews(rootViewId, rootObjectTypeIdPath, map, objectProfileId, session);

        return map;
    }
    
    /**
     * Depth-first walk over child views, so recursion depth equals the nesting depth of the views.
     * Each view costs one child-view query and one type-summary query. If two views produce the
     * same path, the one visited later replaces the earlier one in the map.
     */
    private static void recurseViews(ProfileViewId parentViewId, 
            String parentObjectTypeIdPath, Map<String, IProfileView> map,
            ObjectProfileId objectProfileId, OpenpagesSession session) 
            throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException,
            ContentTypeNotFoundException {
        
        AdminService adminService = session.getAdminService();

        List<IProfileView> childViews = adminService.getObjectProfileChildViews(objectProfileId, parentViewId);
        
        for (IProfileView childView : childViews) {
            // update hierarchy string and map
            ContentTypeId objectTypeId = ObjectProfileUtil
                    .getObjectTypeSummary(childView.getObjectTypeId(), objectProfileId, session)
                    .getContentTypeId();
            String objectTypeIdPath = ObjectTypeUtil.appendToObjectTypeIdPath(
                    parentObjectTypeIdPath, objectTypeId);
            map.put(objectTypeIdPath, childView);

            // call recursively for remaining views
            ProfileViewId rootViewId = childView.getViewId();
            recurseViews(rootViewId , objectTypeIdPath,
                    map, objectProfileId, session);
        }
    }
    
    /**
     * Get a view by name.
     * @param viewName The name of the view.
     * @param profileObjectType The profile object type that we're searching.
     * @return The view.
     */
    public static IProfileView getView(
            String viewName, ProfileObjectType profileObjectType) {

        // Names are compared ignoring case and null entries are skipped. The first match wins, and
        // the result is null if nothing matches. A null viewName throws NullPointerException.
        IProfileView currentView = null;
        
        List<IProfileView> views = profileObjectType.getViews();
        for (IProfileView view : views) {
            if ((view != null) && viewName.equalsIgnoreCase(view.getName())) {
                currentView = view;
                break;
            }
        }
        return currentView;
    }
    
    /**
     * Get the view by list typeId.
     * @param profileObjectType The profile object type
     * @return The view.
     */
    public static IProfileView getListView(ProfileObjectType profileObjectType)
    {
        // Uses the list view type constant directly instead of looking the type up by name as the
        // session-based overload does. Returns the first entry, which may itself be null.
        List<IProfileView> views = profileObjectType.getViews(
            ObjectProfileConstants.ViewType.LIST_TYPE_ID);
        if (views == null || views.size() == 0) {
            return null;
        }

        return views.get(0);
    }
    
    /**
     * Returns list of fields which belong to the given type of view and object profile.
     * @param profileView Valid view
     * @param objectProfileId ID of object profile
     * @param session Valid session
     * @return List of property type IDs
     * @throws OpenpagesException Generic OpenPages SDK exception
     */
    public static List<PropertyTypeId> getAllFieldsForView(
            IProfileView profileView, ObjectProfileId objectProfileId, 
            OpenpagesSession session) throws OpenpagesException {
        // Throws ClassCastException if the view is not a FieldView.
        FieldView fieldView = (FieldView) profileView;
        List<PropertyTypeId> fieldIds = new ArrayList<PropertyTypeId>();

        // get the profile object type of the view
        AdminService adminService = session.getAdminService();
        ProfileObjectType profileObjectType = adminService.getObjectProfileObjectType(
                objectProfileId, fieldView.getObjectTypeId());

        for (ProfileFieldOrder order : fieldView.getFields()) {
            ProfileFieldId fieldId = order.getFieldId();
            IProfileObjectField field = profileObjectType.getField(fieldId);

            //Skip field if it is not a property type based field
            if (!(field instanceof PropertyTypeField))
            {
               continue;
            }

            //Don't add standard bundle fields.
            PropertyType propertyType = MetadataCache.getPropertyType(order.getPropertyTypeId());
            // Only view fields whose property type has data type 11 are taken from the view, in
            // view order. The bundle loop below adds every other data type, so the two loops never
            // add the same property type.
            if (propertyType.getDataType() == 11)
            {
                fieldIds.add(order.getPropertyTypeId());
            }
        }
        
        //Add all standard bundle fields.
        ContentType cType = MetadataCache.getContentType(
                profileObjectType.getContentTypeId());
        // These fields come from every bundle of the content type, whether or not the view shows
        // them, and are added after the view's fields.
        List<BundleType> bTypes = cType.getBundleTypes();
        for (BundleType bType : bTypes) {
            List<PropertyType> pTypes = bType.getPropertyTypes();
            for (PropertyType pType : pTypes)
            {
                if (pType.getDataType() != 11)
                {
                    fieldIds.add(pType.getPropertyTypeId());
                }
            }
        }
        
        return fieldIds;
    }
    
}
