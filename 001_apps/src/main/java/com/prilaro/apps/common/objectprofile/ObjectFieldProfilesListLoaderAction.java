/*
 * Builds the list of object profiles shown for the currently selected object field. It reads the
 * ObjectFieldForm that ObjectFieldDetailLoaderAction stored in the request under
 * ObjectFieldForm.KEY, so that loader must run earlier in the same request. It then asks
 * ObjectProfileUtil which profiles share the field. For an editable field only those profiles are
 * listed; otherwise every profile is listed. The chosen profiles are turned into detail forms and
 * set on the list form.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.node.ProfileObjectFieldNode;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ObjectFieldProfilesListLoaderAction extends
        AbstractObjectProfileLoaderAction {
    final static Log logger = LoggerFactory.getLogger();

    @Override
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors,
            ComponentContext context, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext)
            throws Exception {
        ObjectProfilesListActionForm listForm = (ObjectProfilesListActionForm) actionForm;
        // Starts with no selected rows so no earlier selection carries over into the rebuilt list.
        listForm.setSelectedItems(new String[0]);

        ObjectFieldForm objectFieldForm = (ObjectFieldForm) request
                .getAttribute(ObjectFieldForm.KEY);
        ProfileObjectFieldNode profileObjectFieldNode = ObjectProfileUtil
                .getProfileObjectFieldNode(request);
        ObjectProfileId objectProfileId = profileObjectFieldNode
                .getObjectProfileId();

        // Only the key set of this map is used, as the set of ids of profiles that contain the
        // same field.
        Map<ObjectProfileId, Object[]> profileIdMapTable = ObjectProfileUtil
                .getObjectProfilesWithSameField(objectProfileId, objectFieldForm,
                        false, request);

        Set<ObjectProfileId> profileIds = profileIdMapTable.keySet();
        List<ObjectProfile> objectProfiles = ObjectProfileUtil
                .getObjectProfiles(request);
        List<ObjectProfile> objectProfilesFiltered = new ArrayList<ObjectProfile>();

        // Filtering keeps the order of getObjectProfiles. For example, profiles P1, P2, P3 where
        // only P1 and P3 share the field yield P1, P3.
        if (StringConstants.TRUE.equals(objectFieldForm.getIsEditable())) {
        	for (ObjectProfile objectProfile: objectProfiles) {       		
        		if (profileIds.contains(objectProfile.getObjectProfileId())) {
        			objectProfilesFiltered.add(objectProfile);
        		}
        	}
        } else {            	
        	// A non-editable field lists every profile, using the same list object returned above.
        	objectProfilesFiltered = objectProfiles;
        }

        List<ObjectProfileDetailForm> objectProfileDetailForms = createObjectProfileActionForms(
                objectProfilesFiltered, context, servletContext, request);

        listForm.setObjectSummaryForms(objectProfileDetailForms);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.objectprofile.AbstractObjectProfileLoaderAction#createActionFormInstance()
     */
    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new ObjectProfilesListActionForm();
    }
}
