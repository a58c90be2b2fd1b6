package com.prilaro.apps.common.applicationText;

import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.tree.AbstractObjectTreeLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NKeyOptions;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * 
 * 
 * This class loads the application text tree: key categories, their keys
 * and the translated strings of each key
 *
 */

public class ApplicationTextTreeLoaderAction extends AbstractObjectTreeLoaderAction {
	/**
	 * Shared logger; no method below writes to it.
	 */
	private static final Log logger = LoggerFactory.getLogger();
	
    /**
     * application text keys of the object type labels
     */
	final static String CATEGORY_LABEL_KEY = "com.image.alt.Folder";
	/**
	 * Message key for the type label of string-key nodes, looked up per request in
	 * getObjectTypeLabel.
	 */
	final static String STRING_KEY_LABEL_KEY = "label.admin.application.text";
	/**
	 * Message key for the type label of application-string nodes, the leaves of the tree.
	 */
	final static String STRING_LABEL_KEY = "com.label.locale";
	
	/**
     * Calls the I18NService to retrieve all the top level category objects
     *
     * @param componentContext contains attributes defined in the tile definition
     * @param request is the servlet request
     * @param servletContext is the servlet context.
     *
     * @return a List of KeyCategory objects
     *
     * @throws Exception if one occurs
     */
	@Override
	 protected List loadTopLevelObjects(ComponentContext componentContext, HttpServletRequest request,
				ServletContext servletContext)
				throws Exception {
		 
		 I18NService service = HttpContext.getI18NService(request);
		 // Returns the service's category list as-is; these categories become the root nodes.
		 List keyCategories = service.getKeyCategories(null);
		 return keyCategories;
	}
	 
	/**
	 * 
	 * calls the individual handlers for categories and keys
	 * 
	 */
	@Override
      protected List loadChildren(AbstractObject parentObject, ComponentContext componentContext,
    		  HttpServletRequest request,
              ServletContext servletContext) throws Exception {
           
           // Stays null for any type other than the three handled below.
           List childObjects = null;
           if(parentObject instanceof KeyCategory){
               KeyCategory keyCategory = (KeyCategory)parentObject;
               childObjects = loadChildren(keyCategory, componentContext, request);
           }else if(parentObject instanceof I18NStringKey){
        	    I18NStringKey key = (I18NStringKey)parentObject;
        	    childObjects = loadChildren(key,componentContext, request);
           }else if((Object)parentObject instanceof I18NApplicationString){
        	    // Application strings are leaves, so they get an empty list rather than null.
        	    childObjects = new ArrayList();
           }
           return childObjects;

     }
       
  /**
   *  
   * For keyCategory nodes,
   * returns all keys for the category
   *  
   * @param parentObjectType the parent KeyCategory
   * @param componentContext contains attribs defined in tiles def
   * @param request  servlet request
   * @throws Exception containing one or more error messages
   */      
     protected List loadChildren(KeyCategory parentObjectType, ComponentContext componentContext,
       		  HttpServletRequest request)throws Exception {
    	 
         I18NService service = HttpContext.getI18NService(request);
         I18NKeyOptions keyOptions = new I18NKeyOptions();
         // Only keys whose category id matches this category are fetched.
         keyOptions.setCategoryId(parentObjectType.getKeyCategoryId());
         return service.getKeys(keyOptions);
     }
     
     /**
      *  
      * For keys,
      * return all application text strings, one for each enabled locale
      *  
      * @param parentObjectType the parent I18NStringKey
      * @param componentContext contains attribs defined in tiles def
      * @param request  servlet request
      * @throws Exception containing one or more error messages
      */  
     protected List loadChildren(I18NStringKey parentObjectType, ComponentContext componentContext,
       		  HttpServletRequest request)
     throws Exception {
          List childObjects = new ArrayList();
          I18NService service = HttpContext.getI18NService(request);
          List locales = I18NClient.getEnabledLocales(request);
          // Adds one child per enabled locale, in the order the enabled-locale list gives. With
          // three enabled locales, every key shows three strings.
          for (int i=0; i<locales.size(); i++) {
        	  OpenpagesLocale locale = (OpenpagesLocale)locales.get(i);
              I18NApplicationString string = 
            	  service.getApplicationString(parentObjectType.getKeyId(), 
            			                       locale.getLocaleId());
              // The service result is added as returned, with no null check.
              childObjects.add(string);
          }
          return childObjects;
     }

	 /**
	  * 
	  * creates the headings for the column
	  * 
	  */
	@Override
	protected List createColumnHeadings(ComponentContext context,
			HttpServletRequest request, ServletContext servletContext)
			throws Exception {
		List headings = new ArrayList();
		// A single column, matching the single value each row form carries in
		// createRowElementActionForms.
		String value = RequestUtil.getMessage(request, "com.column.heading.value");
		headings.add(value);
		return headings;
	}
	 
     /**
      * Creates the actionForms representing the content of each row of the table
      *
      * @param object the tree node object
      * @param componentContext contains attributes defined in the tile definition
      * @param request the servlet request
      * @param servletContext is the servlet context.
      *
      * @return The RowActionFormList for the individual tree node's tbody
      *
      * @throws Exception if one occurs
      */
	@Override
	protected List createRowElementActionForms(AbstractObject object,
			ComponentContext componentContext, HttpServletRequest request,
			ServletContext servletContext) throws Exception {
		List actionForms = new ArrayList();
		// Categories and keys keep an empty value; only application strings show translated text.
		String value = "";
		if((Object)object instanceof I18NApplicationString){
			I18NApplicationString i18nString = (I18NApplicationString)(Object)object;
			value = i18nString.getTranslatedString();
	    }
		String name = getDisplayName(object, componentContext, request);
		String objectId = StringUtil.objectIdToString(object.getObjectId());
		// Exactly one row form per tree node.
		RowElementActionForm actionForm = new RowElementActionForm(objectId,name,value);
		actionForms.add(actionForm);
		return actionForms;
	}
	
	/**
     * returns a List containing a String which is the icon for the object
     *
     * @param object the tree node object
     * @param componentContext contains attributes defined in the tile definition
     * @param request the servlet request
     * @throws Exception if one occurs
     */
	@Override
	protected List getIcons(AbstractObject object, ComponentContext componentContext,
			HttpServletRequest request) throws Exception {
		List icons = new ArrayList();
	    String icon = getIcon(object,request);
		icons.add(icon);
		return icons;
	}

	public String getIcon(AbstractObject object, HttpServletRequest request)
			throws Exception {
		// Default icon for any object that matches none of the three node types.
		String icon = "/images/icon-file.gif";
		if(object instanceof KeyCategory) {
			icon = "/images/icon-folder.gif";
		} else if(object instanceof I18NStringKey) {
			icon = "/images/icon-field.gif";
		} else if((Object)object instanceof I18NApplicationString) {
			icon =  "/images/icon-locale.gif";
		}
		return icon; 
	}
	
	/**
     * 
     * Returns the type of the object
     * 
     */
	@Override
	protected String getObjectTypeLabel(Object object, HttpServletRequest request) throws Exception {
		 // Other object types get an empty label instead of null.
		 String typeLabel = "";
		 if (object instanceof KeyCategory) {
			typeLabel = I18NClient.getApplicationText(CATEGORY_LABEL_KEY,request);
		 } else if (object instanceof I18NStringKey) {
			 typeLabel = I18NClient.getApplicationText(STRING_KEY_LABEL_KEY,request);
		 }else if (object instanceof I18NApplicationString) {
			 typeLabel = I18NClient.getApplicationText(STRING_LABEL_KEY,request);
		 }
		 return typeLabel;
	}

	/**
	  * returns the checkbox id qualifying a folder or file item
	  *
	  * @param object the tree node object
	  * @param request is the servlet request
	  */
	@Override
	protected String getCheckboxId(AbstractObject object,ComponentContext componentContext, HttpServletRequest request) {
		 // Categories and keys are treated as folders; only application strings are treated as
		 // files.
		 String checkBoxType = "folderId";
		 if((Object)object instanceof I18NApplicationString){
			 checkBoxType = "fileId";
		 }
		 return checkBoxType;
	 }  
	 
	/**
	  * boolean to determine if the tree node can be collapsed
	  *
	  * @param object the tree node object
	  * @param request is the servlet request
	  */
	@Override
	protected boolean getCanCollapse(AbstractObject object, ComponentContext componentContext,
			HttpServletRequest request) throws Exception {
		boolean canCollapse = true;
		// Application strings have no children, so they cannot collapse.
		if ((Object)object instanceof I18NApplicationString) {
			canCollapse = false;
		}
		return canCollapse;
	}
	
	 /**
     *
     * Returns a boolean indicating if the name is a navigation link or not.
     *
     * @param object the tree node object
     * @param request is the servlet request.
     */
	@Override
	protected boolean isNameLinked(AbstractObject object, ComponentContext componentContext,
			HttpServletRequest request) {
		boolean isLink = false;
		// Category names are never links; keys and application strings are.
		if(object instanceof I18NStringKey || (Object)object instanceof I18NApplicationString) {
			isLink = true;
		}
		return isLink;
	}
	
	  /**
     * Returns the directory tree node type name. Used in the directory tree JavaScript
     * object creation.
     *
     * @param object the tree node object
     * @param levelIndex Level index of the given object
     * @param context contains attributes defined in the tiles definition
     * @param request is the servlet request.
     */
	@Override
	protected String getNodeTypeName(AbstractObject object, int levelIndex,
			ComponentContext context, HttpServletRequest request) {
		// Used in the JavaScript tree objects. "key" is also the literal ApplicationTextUtil tests
		// object types against.
		String nodeTypeName = "";
		if (object instanceof KeyCategory) {
			nodeTypeName = "keyCategory";
		} else if (object instanceof I18NStringKey) {
			nodeTypeName = "key";
		} else if ((Object)object instanceof I18NApplicationString) {
			nodeTypeName = "applicationText";
		}
		return nodeTypeName;
	}
	
    /**
     * Returns the text to associate with a element.
     *
     * @param object the tree node object
     * @param componentContext contains attributes defined in the tile definition
     * @param request is the servlet request.
     */
	@Override
	protected String getDisplayName(AbstractObject object,
			ComponentContext componentContext, HttpServletRequest request)
			throws Exception {
		String name = "";
		// Categories and keys show their own names; application strings show their locale's ISO
		// code instead.
		if(object instanceof KeyCategory) {
			name = ((KeyCategory)object).getName();
		} else if(object instanceof I18NStringKey) {
			name = ((I18NStringKey)object).getName();
		} else if((Object)object instanceof I18NApplicationString) {
			I18NApplicationString i18NString = (I18NApplicationString)(Object)object;
			LocaleId localeId = i18NString.getLocaleId();
			// The locale is looked up from the string's locale id for this request.
			OpenpagesLocale locale = I18NClient.getLocale(localeId,request);
			name = I18NUtil.assembleIsoCode(locale);
		}
		return name;
	}
	
	  /**
     * Creates the linkParameters in the Link.
     *
     * @param object the tree node object
     * @param treeContext contains the tree request context parameters
     * @param componentContext contains attributes defined in the tile definition
     * @param request the servlet request
     *
     */
	@Override
	protected Map createLinkParameters(AbstractObject object,
			TreeContext treeContext,
			ComponentContext componentContext, HttpServletRequest request) {
		Map linkParameters = TreeUtil.createLinkMap(treeContext);
		// All strings under one key share the tree context, so the locale id is the only link
		// parameter that tells them apart.
		if((Object)object instanceof I18NApplicationString) {
			I18NApplicationString string = (I18NApplicationString)(Object)object;
			LocaleId localeId = string.getLocaleId();
			linkParameters.put("localeId", StringUtil.objectIdToString(localeId));
		}
		return linkParameters;    
	}
	 
     /**
      * Creates the object node of the tree. This is called for each tree
      * node and the form bean is populated with the applicable properties of the tree node.
      *
      * @param object the tree node object used to populate the TreeNodeActionForm
      * @param level the level index of the new tree node.
      * @param indentInterval the number of pixels to indent tree node.
      * @param treeContext contains the tree request context parameters.  This is passed
      *  to each tree node to ensure the data related to a request using the tree retains its
      *  context, and that one link can not override the request context of another.
      * @param errors contains a collection of error/warning messages of the tree node load.
      * @param componentContext contains attributes defined in the tile definition
      * @param request the servlet request
      * @param servletContext is the servlet context.
      *
      * @return a TreeNodeActionForm
      *
      * @throws Exception if one occurs
      */
	@Override
	 protected TreeNodeActionForm createTreeNodeActionForm(final AbstractObject object,
			 int level,
			 int indentInterval,
			 TreeContext treeContext,
			 ActionErrors errors,
			 ComponentContext componentContext,
			 HttpServletRequest request,
			 ServletContext servletContext) throws Exception {
		 // The base class builds the form first; the settings below override what it set.
		 TreeNodeActionForm actionForm = super.createTreeNodeActionForm(object, level, indentInterval, treeContext, errors, componentContext, request, servletContext);
		 // Only the category named exactly "Custom" gets an "add" link. The comparison is
		 // case-sensitive, and a null category name would throw here.
		 if((object instanceof KeyCategory)  && ((KeyCategory)object).getName().equals(ApplicationTextUtil.APPLICATION_TEXT_CUSTOM_KEY_CATEGORY)){
		 	Map actionLinks = new HashMap();
		 	actionLinks.put("add","button.add.new");
		 	actionForm.setActionLinks(actionLinks);
		 }
		 // Applied to every node type, after the base class has run.
		 actionForm.setIsResourceBased(false);
		 return actionForm;
	 }
 
}
