/*
 * Decides which configuration handler ids to process and in what order. The static handlerOrder
 * list fixes the order, and the static allConfObjects list is the default set. Each instance keeps
 * its own selection, filled from a stream, a list or single items. load creates an instance and
 * may read one id per non-blank line of a file. getSelectedItems then filters handlerOrder by the
 * selection, or by the default set when nothing is selected, so the result always follows
 * handlerOrder.
 */
package com.prilaro.apps.common.tools.ObjectManager.util;

import com.prilaro.apps.common.tools.ObjectManager.ConfigurationManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DumpConfig {


  // Handler ids, in import and export order.
  // If no items are selected, the items in allConfObjects are used.



  private static List<String> handlerOrder = new ArrayList<String>();

  static { 

        handlerOrder.add("module");
    
        handlerOrder.add("fileType");
        handlerOrder.add("bundleType");
        handlerOrder.add("fileUploadContentTypes");
        handlerOrder.add("jspBasedContentTypes");
        handlerOrder.add("rpsColumnDefinitions");
        handlerOrder.add("contentTypeRelationshipSet");
    
        handlerOrder.add("applicationPermission");
        handlerOrder.add("actor");
        handlerOrder.add("actorGroupMembership");
    
        handlerOrder.add("queryDefinitions");
    
  	  handlerOrder.add("currency");
  	  handlerOrder.add("baseCurrency");
  	  handlerOrder.add("exchangeRate");
  	
  	  handlerOrder.add("nonFormBasedResources");
  	  handlerOrder.add("formBasedContentTypes");
  	  handlerOrder.add("formBasedResources");
      handlerOrder.add("channel");
      
      handlerOrder.add("resourceSet");

      handlerOrder.add("ruleSet");
      handlerOrder.add("ruleSetExecuteSession");
      
      handlerOrder.add("registry");
    
       
      handlerOrder.add("objectProfile");
      handlerOrder.add("actorObjectProfileAssociation");
      
      handlerOrder.add("locale");
	  	  
	  
	  handlerOrder.add("applicationStringKeyCategory");
	  handlerOrder.add("applicationStringKey");
	  handlerOrder.add("applicationString");
	  
	  handlerOrder.add("errorString");
	  handlerOrder.add("objectStringSet");
	 
     

      handlerOrder.add("jobType");
	  handlerOrder.add("moveResource");
	  
	  handlerOrder.add("deleteResource");
	  handlerOrder.add("deleteAssociatedResource");
	  handlerOrder.add("renameResource");

	  handlerOrder.add("rlsRuleSet");
	  
      // User Preferences
      handlerOrder.add("userPreferences");
     
      handlerOrder.add("unlockAssociatedResource");

      
      
      handlerOrder.add("roleTemplate");
      handlerOrder.add("roleAssignment");
      handlerOrder.add("groupActor");

      // The flag is read once, when the class is initialised, so setting it later has no effect.
      // Because results are filtered through this list, entityGroup is absent from the default
      // result when the flag is off, even though allConfObjects contains it.
      if (ConfigurationManager.configuratorExecution) {
    	  handlerOrder.add("entityGroup");
      }
      
      // Hall of Fields
      handlerOrder.add("dependencySet");
      handlerOrder.add("dependentPicklistSet");
      
      handlerOrder.add("dependency");
      handlerOrder.add("dependentPicklist");
      
      handlerOrder.add("objectProfileViews");
      
      handlerOrder.add("objectString");

      handlerOrder.add("subsystemExclusionObjectType");

  	  handlerOrder.add("recursiveHierarchies");
  	  handlerOrder.add("objectTypeDimensions");
  	  handlerOrder.add("dateDimensionTypes");
  	handlerOrder.add("recursiveHierarchyStrings");
    handlerOrder.add("objectTypeDimensionStrings");
    handlerOrder.add("dateDimensionTypeStrings");
  		
  		handlerOrder.add("dateDimensionTypeAssociations");
      
  }

  /**
   * Membership here only matters for ids that are also in handlerOrder, and this list's own order
   * is ignored. Ids such as module, actor and currency are in handlerOrder but not here, so they
   * are processed only when explicitly selected.
   */
  private static List<String> allConfObjects = new ArrayList<String>();

  static {
      allConfObjects.add("fileType");
      allConfObjects.add("bundleType");
      allConfObjects.add("fileUploadContentTypes");
      allConfObjects.add("jspBasedContentTypes");
      allConfObjects.add("rpsColumnDefinitions");
      allConfObjects.add("contentTypeRelationshipSet");
      
      
      allConfObjects.add("queryDefinitions");
      allConfObjects.add("registry");
      allConfObjects.add("objectProfile");
      allConfObjects.add("actorObjectProfileAssociation");
      
      allConfObjects.add("locale");
	  	  
	  
	  allConfObjects.add("applicationStringKeyCategory");
	  allConfObjects.add("applicationStringKey");
	  allConfObjects.add("applicationString");
	  allConfObjects.add("errorString");
	  allConfObjects.add("objectString");
	  allConfObjects.add("objectStringSet");
      allConfObjects.add("ruleSet");
      allConfObjects.add("ruleSetExecuteSession");

		  // User Preferences
      allConfObjects.add("userPreferences");

      allConfObjects.add("roleTemplate");
      allConfObjects.add("roleAssignment");
	  allConfObjects.add("groupActor");
	  
	  allConfObjects.add("entityGroup");

 	  // Hall of Fields
      allConfObjects.add("dependencySet");
      allConfObjects.add("dependentPicklistSet");
      
      
      allConfObjects.add("objectProfileViews");
      
      
      allConfObjects.add("subsystemExclusionObjectType");
      
      allConfObjects.add("recursiveHierarchies");
	  
	  	  
      allConfObjects.add("dateDimensionTypes");
      allConfObjects.add("objectTypeDimensions");
      allConfObjects.add("recursiveHierarchyStrings");
      allConfObjects.add("dateDimensionTypeStrings");
      allConfObjects.add("objectTypeDimensionStrings");
	  	  
	  allConfObjects.add("dateDimensionTypeAssociations");
	  
	  allConfObjects.add("rlsRuleSet");

  }


  /**
   * May hold duplicates and ids unknown to handlerOrder; neither reaches the result, because
   * getSelectedItems visits each handlerOrder id once.
   */
  private List<String> selectedList = new ArrayList<String>();

  private DumpConfig()
  {
    super();
  }
  
  
  public void addSelectedItems(InputStream is) throws IOException {
      addItems(is, selectedList);
    }

    public void addSelectedItems(List<String> lst){
      selectedList.addAll(lst);
    }
    
    public void addSelectedItem(String item) {
      selectedList.add(item);
    }

    /**
     * ArrayList.remove drops only the first match, so the recursion repeats until no copy is left;
     * for ["a","b","a"], removing "a" runs twice and leaves ["b"].
     */
    public void removeSelectedItem(String item){
      if (selectedList.contains(item)){
        selectedList.remove(item);
        removeSelectedItem(item);
      }
    }


  /**
   * Adds each non-blank line of the stream to the list.
   *
   * @param is
   * @param list
   * @throws IOException
   */
  private void addItems(InputStream is, List<String> list) throws IOException {

     // Uses the platform default charset. Lines are stored untrimmed, so a line with leading or
     // trailing spaces matches no handler id.
     BufferedReader br = new BufferedReader(new InputStreamReader(is));
     String s = null;

     while((s = br.readLine()) != null) {

       if (s.trim().length() > 0) {
           list.add(s);
       }

     }

  }

  public static DumpConfig load() throws Exception {
    return load((String) null);
  }

  /**
   * A null or blank name leaves the selection empty; getSelectedItems then returns the default
   * set. A named file that cannot be read throws its error.
   */
  public static DumpConfig load(String fname) throws Exception {

    DumpConfig config = new DumpConfig();



    if (fname != null && fname.trim().length() > 0) {

        try {
            // The stream is closed before any read error is rethrown.
            try (InputStream in = new FileInputStream(fname)) {
                config.addSelectedItems(in);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    return config;

  }

  public List<String> getSelectedItems() {
      List<String> l = new ArrayList<String>();

      // For a selection of ["ruleSet","actor","bogus"] this returns ["actor","ruleSet"]: actor
      // comes before ruleSet in handlerOrder, and bogus is dropped.
      if (selectedList.size() > 0){
        for(int i=0; i<handlerOrder.size(); i++) {

           String item = handlerOrder.get(i);
           if (selectedList.contains(item)) {
               l.add(item);
           }
        }

        return l;
      } else {


        for(int i=0; i<handlerOrder.size(); i++) {

           String item = handlerOrder.get(i);
           if (allConfObjects.contains(item)) {
               l.add(item);
           }
        }


      }

      return l;
    }

  /**
   * A fresh copy of the full order, including ids outside the default set, so a caller can change
   * it without touching the static list.
   */
  public List<String> getAllObjects() {
    List<String> l = new ArrayList<String>();
    l.addAll(handlerOrder);
    return l;
  }


}
