package com.prilaro.apps.service.util;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeAssociationPath;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.HierarchyType;
import com.prilaro.sdk.metadata.HierarchyTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.List;

/***
 * Class for helping with the pieces in the object model
 * as they might relate to any parent-child relationships. These methods
 * are similar to other methods in the ObjectTypeUtil class. 
 * 
 */
public class ObjectModelUtil {
	
	/** The Current Dimension name.
	 */
	
	public static final String SOX_CURRENT = "SOX Current";
    

	/**
	 * Returns all of the object type paths from the root object type to the descendant object type. There may
	 * be more than one path which is why this method returns a list of lists.  
     * @param rootObjectTypeId - the root object type - must be a parent
     * @param descendentObjectTypeId
     * @param session
	 * @throws OpenpagesException 
	 */
	
	public static List<List<ContentTypeId>> getObjectTypeAssociationPaths(
			ContentTypeId rootObjectTypeId,
			ContentTypeId descendentObjectTypeId,			 
			OpenpagesSession session) throws OpenpagesException {
				
		// Holds one inner list per association path returned by the service, in the service's
		// order; it is empty when there are none.
		List<List<ContentTypeId>> objectTypePaths = new ArrayList<List<ContentTypeId>>();  
		MetaDataService service = session.getMetaDataService();
		// get the current hierarchy
		HierarchyType hierType =  service.getHierarchyType(SOX_CURRENT);
		HierarchyTypeId hierTypeId = hierType.getHierarchyTypeId();
		// Now get all the paths - this will work if the objects are really the parent and child 
		List<ContentTypeAssociationPath> objectTypeAssociationPaths = service.getContentTypeAssociationPaths(
				hierTypeId, 
				rootObjectTypeId,
				descendentObjectTypeId,
				1,
				true );
		// now take the list and disassemble it 
		for (ContentTypeAssociationPath objectTypeAssociationPath:objectTypeAssociationPaths) {
			objectTypePaths.add(objectTypeAssociationPath.getAssociationPath());
		}
		
		return objectTypePaths;
	}
	/**
	 * Method to recursively assemble all possible paths between two objects in the Current dimension.
	 * @param rootObjectTypeId - the root object type
	 * @param descendentObjectTypeId
	 * @param session
	 * @return
	 * @throws OpenpagesException
	 */
	public static List<List> assembleObjectTypePaths(
			ContentTypeId rootObjectTypeId,
			ContentTypeId descendentObjectTypeId, 
			OpenpagesSession session) throws OpenpagesException {

		// Get all the children
    	List<ContentTypeId> children = ObjectTypeUtil.getAssociatedObjectTypeIds(
    			rootObjectTypeId,
    			ApplicationServiceConstants.ASSOCIATED_CHILDREN,
    			session );
    	// Get an empty list to add the paths 
    	List<List>paths = new ArrayList<List>();
    	// Holds only the root. Each branch copies it before extending it, so sibling branches
    	// never see each other's additions.
    	List initialPath = new ArrayList();
    	// add the root object to the front of the path
    	initialPath.add(rootObjectTypeId);
        ObjectModelUtil.recurseAssembleObjectTypes(
                rootObjectTypeId,
                descendentObjectTypeId,
                children,
                initialPath,  // initial path is just on element - the root
                paths,
                session
        );
        return paths;
	}
	
	
		/**
		 * Walks child associations depth-first. A saved path runs from the root up to the
		 * descendant's parent and leaves out the descendant itself. For A→B→C with descendant C it
		 * saves [A, B]; for A→C it saves [A].
		 */
		private static void recurseAssembleObjectTypes(
	            ContentTypeId rootObjectTypeId,
	            ContentTypeId descendentObjectTypeId,
	            List<ContentTypeId> objectTypeIds,
	            List<ContentTypeId> path,
	            List<List> paths,
	            OpenpagesSession session
	    ) throws OpenpagesException {
	        
	     
	        for (ContentTypeId objectTypeId: objectTypeIds) {
	        	// Skipping ids already on the path stops recursion through cycles. A type can
	        	// still be revisited through a different branch.
	        	if (!path.contains(objectTypeId)) { // don't process branches or cycles
	               	List currentPath = new ArrayList(path); // copy the original
	     
	                    if (objectTypeId.equals(descendentObjectTypeId)) {
	                        // we've hit the descendant. Save the path
	                        if (!paths.contains(currentPath)) { // check on dups. There could be more than one path
	                            paths.add(currentPath);
	                        }
	                    }
	                    else { // add the element to the path and keep going.
	                        if (objectTypeId.equals(rootObjectTypeId)) {
	                         break; // stop processing, this is a cycle back to the root
	                        } 
	                        else {
	                        	currentPath.add(objectTypeId);
	                        	// Each expansion makes one metadata lookup, so cost grows with the
	                        	// number of distinct chains rather than the number of types.
	                        	List<ContentTypeId> children = ObjectTypeUtil.getAssociatedObjectTypeIds(
	                        			objectTypeId,
	                        			ApplicationServiceConstants.ASSOCIATED_CHILDREN,
	                        			session );
	                        	ObjectModelUtil.recurseAssembleObjectTypes(
	                        			rootObjectTypeId,
	                        			descendentObjectTypeId,
	                        			children, currentPath, paths, session);
	                        }
	                    }
	                }     
	        }
	}
}
