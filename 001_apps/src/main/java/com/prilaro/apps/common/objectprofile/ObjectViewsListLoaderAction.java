/*
 * Builds the list of view forms shown for one object type of an object profile. The object type is
 * resolved from the current tree node, and its view forms are created. The view named "Overview"
 * is then pulled out and put first. The remaining views are sorted and renumbered so their object
 * orders run from 1 to n, and they are stored on the form together with the object type and the
 * profile id.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.node.ProfileObjectTypeNode;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ObjectViewsListLoaderAction extends AbstractObjectProfileLoaderAction {

	static final Log logger = LoggerFactory.getLogger();

	@SuppressWarnings("unchecked")
	@Override
	protected void doLoad( 
			AbstractActionForm af, 
			ActionErrors errors,
			ComponentContext tileContext, 
			HttpServletRequest request,	
			HttpServletResponse response, 
			ServletContext context ) throws Exception {

		ObjectViewsListActionForm objectsViewsListAF = (ObjectViewsListActionForm)af;
 
		// Starts with no selection, so rows checked on an earlier request are not carried into
		// this listing.
		objectsViewsListAF.setSelectedItems( new String[0] );  
		
		RenderScriptVariablesUtil.addMessageAsScriptVariable(
				"com.exception.enable.system.admin.mode.for.copy", request );
		
		
		// retrieve the object type from the current tree node 
		ProfileObjectTypeNode profileObjectTypeNode = 
			ObjectProfileUtil.getProfileObjectTypeNode( request );
		 
		ProfileObjectTypeId  profileObjectTypeId = 
			profileObjectTypeNode.getProfileObjectTypeId(); 
		ObjectProfileId objectProfileId = profileObjectTypeNode.getObjectProfileId();
		 
		ProfileObjectType objectType = 
			ObjectProfileUtil.getObjectType( request, objectProfileId, profileObjectTypeId );  
		 
		  
		// setup the object summary forms for the object type  
		String category = (String)tileContext.getAttribute( "category" );    
		// The list returned here is cleared and refilled below, so the same list object ends up
		// holding the ordered result.
		List objectViewsSummaryForms = createObjectViewActionForms( objectType, category, tileContext, context, request );  
 		  
		List allViews = new ArrayList();
		
		// get the list of the objectViews of the object profile
		ObjectViewForm systemObjectViewForm = null;
		HashMap<ProfileViewId, ObjectViewForm> objectViewsListMap = new HashMap<ProfileViewId, ObjectViewForm>();
		for( Iterator it = objectViewsSummaryForms.iterator(); it.hasNext(); ) {
			 
			ObjectViewForm curItem = (ObjectViewForm)it.next();
			// The "Overview" form is kept aside rather than sorted, so it is never renumbered and
			// always heads the list when present.
			if( curItem.getName().equals("Overview") ) {
				systemObjectViewForm = curItem;
			}
			else {
				allViews.add( curItem.getObjectSummary() );
				objectViewsListMap.put( 
						curItem.getObjectSummary().getViewId(),
						curItem );
			}  
		} 		  
		  
		// Sorts the view summaries by their natural ordering; the forms themselves are found again
		// through objectViewsListMap by view id.
		Collections.sort( allViews );
		  
		// re-create list with the correct order 
		objectViewsSummaryForms.clear();
		
		if( systemObjectViewForm != null ) 
			objectViewsSummaryForms.add(systemObjectViewForm);
		
		for( int i = 0; i < allViews.size(); i++) { 
			
			// Rewrites each object order to its sorted position, counting from 1, and only touches
			// those that differ; for example, orders 2, 5 and 9 become 1, 2 and 3.
			if( ((AbstractView)allViews.get(i)).getObjectOrder() != i+1 ) {
				((AbstractView)allViews.get(i)).setObjectOrder(i+1);
			}
			objectViewsSummaryForms.add( objectViewsListMap.get( ((AbstractView)allViews.get(i)).getViewId() ) );
		}
		
		
		
		objectsViewsListAF.setObjectSummaryForms( objectViewsSummaryForms );
		 
		objectsViewsListAF.setObjectType( objectType );
		  
		objectsViewsListAF.setObjectProfileId( profileObjectTypeNode.getObjectProfileId() );
		
		 
	} 
	
	
	

	
    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new ObjectViewsListActionForm();
    }
}
