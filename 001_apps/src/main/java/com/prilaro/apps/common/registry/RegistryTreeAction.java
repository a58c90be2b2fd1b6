package com.prilaro.apps.common.registry;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.tree.AbstractTreeAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.RegistryEntryId;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Tree action handling deletion, creation and copying of registry entries.
 */
public class RegistryTreeAction extends AbstractTreeAction {

	/**
	 * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleDelete(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
	 */
	@Override
	protected ActionForward handleDelete(AbstractActionForm abstractForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
    	ActionForward af = getDefaultMapping(mapping, request);
    	
		try {
			// delete the selected registries in the folder.
    		TreeNodeListActionForm actionForm = (TreeNodeListActionForm)abstractForm;
			String[] selectedNodes = actionForm.getSelectedNodes();
			//selectedNodes will always contain only RegistryEntryId
			
    		if (!StringUtil.isGood(selectedNodes)) {
    			// With no selection nothing is deleted, and the default mapping is returned
    			// without an error.
    			return af;
    		}
    		
    		//Get all the entries that have to be deleted
    		int selectedNodesLength = selectedNodes.length;
    		List list = new ArrayList(selectedNodesLength);
    		for(int i=0; i<selectedNodesLength; i++){
    			RegistryEntryId id = StringUtil.stringToRegistryEntryId(selectedNodes[i]);
    			RegistryEntrySummary summary = AdminClient.getRegistryEntrySummary(id);
    			// Each protected entry is reported by name, and the loop carries on. One protected
    			// entry does not stop the others from being deleted.
    			if (summary.getIsProtected()) {
    				//Report an error as a protected entry cannot be deleted.
    				String registryName = summary.getName();
    				ErrorHandler.addError(errors, "com.exception.settings.delete",registryName);
    			}
    			else {
    				//Add it to list of entries to be deleted since it is not protected.
    				list.add(summary.getPath());
    			}
    		}
    		//Delete the non-protected entries
    		RegistryUtil.deleteRegistryEntries(list, request);

    		// By this point the non-protected entries are already deleted. The form is cleared and
    		// the success forward is chosen only when no error was recorded, so the selection
    		// survives a partial failure.
    		if(errors.size() > 0){
    			return af;
    		}
			// clear the tree node list collection by re-initializing the tree node
			// list action form.
    		actionForm.clear();
    		af = mapping.findForward("success");

		} 
		catch (IllegalArgumentException ae) {
			// The exception message is used directly as the error text.
			ErrorHandler.addError(errors, ae.getMessage());
		}
		catch (Exception ex) {
			MessageHelper.construct("com.exception.registryentry.delete", request);
			ErrorHandler.addError(errors, "com.exception.registryentry.delete");
		}
    	return af;
	}

	@Override
	protected ActionForward handleLink(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        // The tree context is rebuilt from the request parameters before the base link handling
        // runs, so the base sees the requested node.
        TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
        return super.handleLink(actionForm, mapping, errors, request);
    }

	 @Override
	 protected ActionForward handleCreate(AbstractActionForm abstractActionForm, ActionMapping mapping,
	         ActionErrors errors, HttpServletRequest request) throws Exception {
	    
		 // There is no catch in this method, so any exception from the lookup or save propagates.
		 ActionForward af = getDefaultMapping(mapping, request);

		 RegistryActionForm actionForm  = (RegistryActionForm)abstractActionForm;

		 RegistryEntrySummary registrySummary = actionForm.getRegistryEntrySummary();
		 
		 String parentFolderId = actionForm.getFolderId();
		 //Get the parent summary
		 RegistryEntryId parentRegistryId = StringUtil.stringToRegistryEntryId(parentFolderId);
	     RegistryEntrySummary parent = AdminClient.getRegistryEntrySummary(parentRegistryId);

	     //Get the path of parent	
	     String parentPath = parent.getPath();
		 //Get the entry name
		 String name = registrySummary.getName();
	         
	     String key = "/";

	     //Set the value of the object to null, since we will be creating a folder.
		 registrySummary.setValue(null);
		 
		 Map map = new HashMap();
		 // For example, parent "/A" and name "B" give "/A/B". An empty or root parent gives "/B".
		 if(StringUtil.isGood(parentPath) && !parentPath.equals("/")){
			 key = parentPath + "/" + name; // {parent}/{child}
			 map.put(key, registrySummary);
		 }
		 else {
			 key += name;//if parent is root, pass only child name.
			 map.put(key, registrySummary);
		 }
		
		 
		 RegistryUtil.saveRegistryEntries(map, request);
		 
		 // "closeOnReload" and the success forward are set only when no error is present.
		 if(errors.size() == 0){
			 actionForm.setActionContext("closeOnReload");
			 af = mapping.findForward("success");
		 }
		 return af;
	 }

	 /**
	  * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleCopy(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
	  */
	 @Override
	 protected ActionForward handleCopy(AbstractActionForm abstractForm, ActionMapping mapping,
	         ActionErrors errors, HttpServletRequest request) throws Exception {
	    
		 ActionForward af = getDefaultMapping(mapping, request);
		 
		 TreeNodeListActionForm actionForm = (TreeNodeListActionForm)abstractForm;
		
		 //Get target from the hidden folderId
		 String targetId = RequestUtil.getValue(request, "folderId");
		//Server side validation
		 String newName = RequestUtil.getValue(request, "newName");
		 
		 // A new name is validated only when supplied, using the same flag as a value-less entry.
		 if (StringUtil.isGood(newName)) {
			 RegistryUtil.validateName(newName, true, errors);
		 }
		 
    	 // The target is resolved even if name validation failed. All errors are checked together
    	 // before anything is saved.
    	 RegistryEntryId targetRegistryEntryId = StringUtil.stringToRegistryEntryId(targetId);
	     RegistryEntrySummary targetSummary = AdminClient.getRegistryEntrySummary(targetRegistryEntryId);
		 //Update the target to  paths
	     String targetPath = targetSummary.getPath();
	     
	     //The root cannot be used as a copy destination.
	     if ("/".equals(targetPath)) {
	    	 // A root destination returns at once, before the selected sources are examined.
	    	 ErrorHandler.addErrorForProperty(errors, FOLDER_NAME,
	        		 "com.validate.registry.invalid.root.destination");
	    	 return af;
	     }
    		
    	 String[] nodes = actionForm.getSelectedNodes();					
    	
    	 int srcSize = nodes.length;
    	 boolean isRootSelected = false;
    	 for (int index = 0; index < srcSize; index++) {
    		 
    		 String sourceId = nodes[index];
    		 // A source id of "0" is treated as the root, and it blocks the whole copy.
    		 if (sourceId.equals("0")) {
    			 isRootSelected = true;
    			 break;
    		 }
    	 }
    	 if (isRootSelected) {
    		 //Root should not be copied
    		 ErrorHandler.addErrorForProperty(errors, FOLDER_NAME,
        		 "com.validate.registry.invalid.root");
    	 }
    	 // Nothing has been saved yet, so a validation error leaves the registry untouched.
    	 if(errors.size() > 0){
    			return af;
    	 }
    	 
    	 //Store all the entries across top folders in the resEntries map
    	 Map resEntries = new HashMap();
    	 for (int index = 0; index < srcSize; index++) {
    		
    		 String sourceId = nodes[index];
			
    		 RegistryEntryId sourceRegId = StringUtil.stringToRegistryEntryId(sourceId);
    		 RegistryEntrySummary sourceSummary = AdminClient.getRegistryEntrySummary(sourceRegId);
    		 String srcPath = sourceSummary.getPath();
    		 
    		 //Find last index of node to append it to targetPath
    		 //with the help of node name
    		 int pathIndex = srcPath.lastIndexOf("/");
    		 // curNode keeps its leading slash. Source "/A/B" copied to target "/C" becomes
    		 // "/C/B".
    		 String curNode = srcPath.substring(pathIndex);
    		 String newTargetPath = targetPath + curNode;
    		 
    		 if (StringUtil.isGood(newName)) {
    			 // The new name applies to every selected source. With several sources they share
    			 // one target path, and putAll lets a later source replace entries that have equal
    			 // keys.
    			 newTargetPath = targetPath + "/" + newName;
    		 }
    		 
    		
			 //Get the folder settings across the targetted source list
    		 Map childEntries = getSettings(srcPath, sourceSummary, newTargetPath, request);
    		 resEntries.putAll(childEntries);
    	 } 
    	 
    	 // All collected entries are saved in a single call.
    	 RegistryUtil.saveRegistryEntries(resEntries, request);
    	
		 if(errors.size() == 0){
			af = mapping.findForward("copy");
		 }
		
		 return af;
	 }


	 /**
	  * This method is called when entries are copied.
	  * It returns a map containing the given entry and, for a folder,
	  * all of its descendants, keyed by their new paths below the target.
	  * 
 	  * @param srcPath The path of the top selected folder
	  * @param summary The selected registry entry of type RegistryEntrySummary
	  * @param targetPath The target folder
	  * 
	  */
	private Map getSettings(String srcPath, RegistryEntrySummary summary, String targetPath, HttpServletRequest request)
		throws Exception{

		 Map resEntries = new HashMap();
		 
		 String summaryPath = summary.getPath();
		 
		 // The source prefix is swapped for the target. With srcPath "/A/B" and targetPath "/C/B",
		 // "/A/B/x/y" becomes "/C/B/x/y", and the top entry itself maps to "/C/B".
		 String entryKey = targetPath + summaryPath.substring(srcPath.length());
		 
		 // A folder contributes itself plus the recursive result for each child. Any other entry
		 // contributes only itself.
		 if (RegistryUtil.isFolder(summary, request)) {
			
			 resEntries.put(entryKey, summary);
			 
			 List childEntries = RegistryUtil.getChildEntries(summaryPath, request);
			 
			 for (int i = 0; i < childEntries.size(); i++) {
				 RegistryEntrySummary childSummary = (RegistryEntrySummary)childEntries.get(i);
				
				 Map childSettings = getSettings(srcPath, childSummary, targetPath, request);
				 resEntries.putAll(childSettings);
			 }
			 return resEntries;
		 }

		 resEntries.put(entryKey, summary);
		 return resEntries;
	 }

	 private static final Log logger = LoggerFactory.getLogger();
	 private static final String FOLDER_NAME = "FolderName";
}
