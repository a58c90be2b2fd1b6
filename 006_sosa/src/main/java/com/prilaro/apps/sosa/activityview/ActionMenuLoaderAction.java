package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractLoaderAction;
import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tiles.OPTilesFactorySet;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeConstants;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.reportingperiod.ReportingPeriodUtil;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

/**
 * This action loads a list of action menu item definitions (associated with a given activity url
 * group) to the page context. To support some indicators (associated object type name and object
 * type name), a loader action creates an active menu item list, then a body item list for the menu
 * body. Each menu item is represented as a MenuItemStruct, containing the definition name plus the
 * page parameters to pass to it.
 */
public class ActionMenuLoaderAction extends AbstractLoaderAction
{
   // the tiles attribute that should contain the collection of menu items to display
   // for action menus related to "self" -- Edit, Delete, etc, always the same objects
   private static final String SELF_ACTION_MENU_LIST_KEY = "self.action.menu.list";
   // the tiles attribute that should contain the collection of menu items to display
   // for action menus related to the associated object type
   private static final String ASSOCIATED_ACTION_MENU_LIST_KEY = "associated.action.menu.list";
   private static final String USE_LEGACY_ASSOCIATE = "/OpenPages/Applications/Common/Configuration/Use Legacy Associate";
   private static final String USE_LEGACY_COPY = "/OpenPages/Applications/Common/Configuration/Copy Options/Use Legacy Copy";
   // suffixes to append to Tiles definition names
   private static final String ACTION_MENU_SUFFIX_VIA_WIZARD = ".via.wizard";
   // name stem of the associate action
   private static final String ACTION_MENU_ITEM_ASSOCIATE = "action.menu.item.associate";
   // name stem of the copy action
   private static final String ACTION_MENU_ITEM_COPY = "action.menu.item.copy";
   

   @SuppressWarnings("unchecked")
   public final void doLoad(
      ComponentContext componentContext,
      HttpServletRequest request,
      HttpServletResponse response,
      ServletContext servletContext)
      throws Exception
   {
      ActionErrors errors = new ActionErrors();
      AbstractActionForm abstractActionForm = null;
      
      try
      {
         // exceptions must be handled
         abstractActionForm = findActionForm(componentContext, request);
         // A form that does not implement IActionMenuActionForm throws ClassCastException here; it
         // is caught below and passed to handleException with the form that was found.
         IActionMenuActionForm actionForm = (IActionMenuActionForm) abstractActionForm;
         actionForm.setActionMenuItemList(
            getActionMenuItemList(actionForm, componentContext, servletContext, request));
         
         // put "hidden" on the context in case the calling view wants to hide itself
         if (!displayInReportingPeriod(componentContext, request, servletContext))
         {
            // This is set when no base item, self or associated, would display in a reporting
            // period, including when neither list is configured.
            componentContext.putAttribute("hidden", StringConstants.TRUE);
         }
         // else this view doesn't participate in reporting period management
      }
      catch (Exception e)
      {
         // abstractActionForm is still null here if findActionForm itself threw.
         handleException(e, abstractActionForm, errors, request);
      }

      // This runs on both paths, so an empty ActionErrors is added on success as well.
      addErrors(errors, request);
   }
   
   
   /**
    * Compiles the list of parameterized menu item definitions for display by this action menu. This
    * method might return an empty list but should not return null.
    * 
    * @param actionForm
    * @param componentContext
    * @param servletContext
    * @param request
    * @return
    * @throws Exception
    */
   @SuppressWarnings("unchecked")
   protected List<MenuItemStruct> getActionMenuItemList(
      IActionMenuActionForm actionForm,
      ComponentContext componentContext,
      ServletContext servletContext,
      HttpServletRequest request)
      throws Exception
   {
      // Both sub-lists share these parameters. Only the childHierarchy branch builds new
      // parameters per item.
      PageParameters parameters = actionForm.getParameters();
      // full list of action menu items to display
      List<MenuItemStruct> definitionList = new ArrayList<MenuItemStruct>();
      // menu items that apply to child objects
      List<MenuItemStruct> associatedDefinitionList = getAssociatedActionMenuItemList(
         actionForm, parameters, componentContext, servletContext, request);
      if (associatedDefinitionList != null)
      {
         // Associated items always come before self items in the returned list.
         definitionList.addAll(associatedDefinitionList);
      }
      // menu items that apply to this object
      // (note that definitions in this list will have "self" parameters passed)
      List<MenuItemStruct> selfDefinitionList = getSelfActionMenuItemList(
         actionForm, parameters, componentContext, servletContext, request);
      if (selfDefinitionList != null)
      {
         definitionList.addAll(selfDefinitionList);
      }
      
      return definitionList;
   }
   
   
   /**
    * Returns null when no associated list is configured and an empty list when the types are not
    * directly associated. The caller accepts both. As a side effect, it rewrites the configured
    * name list in the component context.
    */
   protected List<MenuItemStruct> getAssociatedActionMenuItemList(
      IActionMenuActionForm actionForm,
      PageParameters existingParameters,
      ComponentContext componentContext,
      ServletContext servletContext,
      HttpServletRequest request)
      throws Exception
   {
      if (componentContext.getAttribute(ASSOCIATED_ACTION_MENU_LIST_KEY) == null)
      {
         return null;
      }
      
      //collection of definition names
      List<String> defNames = (List<String>) componentContext.getAttribute(ASSOCIATED_ACTION_MENU_LIST_KEY);
      List<String> modDefNames = new ArrayList<String>(defNames.size());
      Iterator<String> itNames = defNames.iterator();
      while (itNames.hasNext())
      {
         String itemDef = itNames.next();
         // Associate items are matched by prefix and copy by exact name. With the registry value
         // absent, each defaults to the wizard variant, e.g. "action.menu.item.copy" becomes
         // "action.menu.item.copy.via.wizard".
         if (	(itemDef.startsWith(ACTION_MENU_ITEM_ASSOCIATE) && 
        		 !Registry.getBooleanValue(USE_LEGACY_ASSOCIATE, false)) ||
        	   (itemDef.equals(ACTION_MENU_ITEM_COPY) &&
        		 !Registry.getBooleanValue(USE_LEGACY_COPY, false)))
         {
       	  itemDef += ACTION_MENU_SUFFIX_VIA_WIZARD;
         }
         modDefNames.add(itemDef);
      }
      // do this here in case the Registry value has changed
      componentContext.putAttribute(ASSOCIATED_ACTION_MENU_LIST_KEY,modDefNames);
      
      String primaryObjectTypeName = PageParameterUtil.getPrimaryTypeName(existingParameters);
      ContentTypeId primaryObjectTypeId = new ContentTypeId(PageParameterUtil.getPrimaryTypeId(existingParameters));
      String contextTypeName = PageParameterUtil.getContextTypeName(existingParameters);
      String loadContext      = getLoadContext(componentContext);
      
         
      // In childHierarchy mode, one item is produced for every pair of associated child type and
      // configured name.
      if ("childHierarchy".equals(actionForm.getActionMenuContext())) 
      {
         List<MenuItemStruct> newDefinitionList = new ArrayList<MenuItemStruct>();
         
         ActivityView activityView = ActivityViewUtil.getActivityView((PropertyFormActionForm) actionForm, request);
         
         // don't render Action Menu option of child object unless the primary object can be /directly /associated with it
         for (ContentTypeId associatedObjectTypeId : activityView.getAssociatedChildObjectTypeIds()) 
         {
            String associatedObjectTypeName = SosaClient.getObjectTypeName(associatedObjectTypeId, request);
            
            // Signature permission is checked against the primary type, the parent of the
            // signature children.
            if ("SOXSignature".equals(associatedObjectTypeName))
            {
               boolean hasSignaturePermission = ActivityViewUtil.doesCurrentUserHaveSignaturePermission(primaryObjectTypeName, request);
               
               if (!hasSignaturePermission)
               {
                  // skip this loop, don't offer any signature actions
                  continue;
               }
            }
            
            boolean isChildHasAssociation = ObjectTypeUtil.areContentTypesAssociated(primaryObjectTypeId, associatedObjectTypeId, request);
            
            if (!isChildHasAssociation)
            {
               continue;
            }
            
            // This reads back the list just written above, so the wizard-suffixed names are the
            // ones expanded.
            defNames = (List<String>) componentContext.getAttribute(ASSOCIATED_ACTION_MENU_LIST_KEY);
            Iterator<String> nameIterator = defNames.iterator();
            while (nameIterator.hasNext())
            {
               String itemDef = nameIterator.next();
               // If the associated menu item isn't already in the pool,
               // create it and load it in. If is already in the pool,
               // load it.
               String associationSpecificDefinitionName = assembleMenuDefinitionName(itemDef, 
                  primaryObjectTypeName, associatedObjectTypeName, loadContext);
               
               // The type-specific name is looked up first. createActionMenuItemDefinition runs,
               // with its checks, only when the lookup finds nothing. A null from it is not
               // stored, so rejected names are re-evaluated on every load.
               ComponentDefinition associationSpecificDefinition = TilesUtil.getDefinition(associationSpecificDefinitionName, request, servletContext);
               
               if (associationSpecificDefinition == null)
               {
                  associationSpecificDefinition = 
                     createActionMenuItemDefinition(primaryObjectTypeName, associatedObjectTypeName, itemDef, associationSpecificDefinitionName, false, request, componentContext, servletContext);
               }
               
               // Only the last configured name of each child type is flagged. If that name's
               // definition is rejected, the group has no flagged item.
               boolean isLast = false;
               
               if (!nameIterator.hasNext())
               {
                  isLast = true;
               }
               
               // The child type becomes the new primary, the current primary is passed as the
               // fourth argument, and the child slot is left null.
               PageParameters parameters = assembleParameters(existingParameters, associatedObjectTypeName, request);
               if (associationSpecificDefinition != null)
               {
                  newDefinitionList.add(
                     new MenuItemStruct(associationSpecificDefinitionName, parameters, isLast));
               }
            }
         }
         
         return newDefinitionList;
      }
      else
      {
         List<MenuItemStruct> newDefinitionList = new ArrayList<MenuItemStruct>();
   
         // don't render Action Menu options associated with the primary object
         // unless the primary object can be /directly /associated with them
         boolean areDirectlyAssociated = false;
         // The association is tested with the primary as parent in associatedParents context, and
         // with the primary as child otherwise.
         if ("associatedParents".equals(loadContext))
         {
            ContentTypeId childObjectTypeId = new ContentTypeId(PageParameterUtil.getChildTypeId(existingParameters));
            areDirectlyAssociated =
               (ObjectTypeUtil.areContentTypesAssociated(primaryObjectTypeId, childObjectTypeId, request));
         }
         else
         {
            ContentTypeId parentObjectTypeId = new ContentTypeId(PageParameterUtil.getParentTypeId(existingParameters));
            areDirectlyAssociated =
               (ObjectTypeUtil.areContentTypesAssociated(parentObjectTypeId, primaryObjectTypeId, request));
         }
         
         if (!areDirectlyAssociated)
         {
            // An empty list, not null, so the caller still adds self items.
            return newDefinitionList;
         }
         
         for (String itemDef : (List<String>) componentContext.getAttribute(ASSOCIATED_ACTION_MENU_LIST_KEY))
         {
            // If the associated menu item isn't already in the pool,
            // create it and load it in. If is already in the pool,
            // load it.
            String associationSpecificDefinitionName = assembleMenuDefinitionName(itemDef,
               contextTypeName, primaryObjectTypeName, loadContext);
            
            ComponentDefinition associationSpecificDefinition = TilesUtil.getDefinition(associationSpecificDefinitionName, request, servletContext);
            
            if (associationSpecificDefinition == null)
            {
               associationSpecificDefinition = 
                  createActionMenuItemDefinition(contextTypeName, primaryObjectTypeName, itemDef, associationSpecificDefinitionName, false, request, componentContext, servletContext);
            }
            
            if (associationSpecificDefinition != null)
            {
               // Existing parameters are reused unchanged, and no item is flagged last outside
               // childHierarchy mode.
               newDefinitionList.add(
                  new MenuItemStruct(associationSpecificDefinitionName, existingParameters, false));
            }
         }
         
         return newDefinitionList;
      }

   }

   /**
    * Returns the list of "self" menu items for display by this action menu. Note that
    * security-related conditions can cause this method not to return an unmodified list.
    * 
    * This is a protected method to give individual action menu loaders an opportunity to override
    * the base list for the scenario, without having to fully replicate association-related code.
    * 
    * @param actionForm
    * @param componentContext
    * @param servletContext
    * @param request
    * @param parameters
    * @return a List of parameterized action menu item definitions, or null if no "self" menu list
    *         is configured
    * @throws Exception
    *         if a problem is encountered assembling the correct parameters
    */
   @SuppressWarnings("unchecked")
   protected List<MenuItemStruct> getSelfActionMenuItemList(
      IActionMenuActionForm actionForm,
      PageParameters parameters,
      ComponentContext componentContext,
      ServletContext servletContext,
      HttpServletRequest request)
      throws Exception
   {
      // Null means no self list is configured. The caller skips null.
      if (componentContext.getAttribute(SELF_ACTION_MENU_LIST_KEY) == null)
      {
         return null;
      }
      
      List<MenuItemStruct> newDefinitionList = new ArrayList<MenuItemStruct>();
      
      String primaryObjectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
      String associatedObjectTypeName = ActivityViewUtil.ActivityViewButtonUtil.getAssociatedObjectTypeName(
         parameters, componentContext, request);
      
      String loadContext = getLoadContext(componentContext);
      
      // A signature's actions depend on signature permission for its parent type, not for the
      // signature type.
      if ("SOXSignature".equals(primaryObjectTypeName))
      {
         // signature actions are only offered if the user has signature permission
         // on the parent object type
         String parentObjectTypeName = null;
         
         parentObjectTypeName = PageParameterUtil.getParentTypeName(parameters);
         // If no parent type was passed, it is resolved from the signature's primary parent within
         // the current reporting period selection.
         if (!StringUtil.isGood(parentObjectTypeName))
         {
            // no parent type passed, look it up from the signature's primary parent
        	 ResourceId signatureId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
        	 OPAppSession session = HttpContext.getOpenpagesSession(request);
        	 Resource primaryParent = ObjectSW.getPrimaryParent(signatureId, SosaClient.getReportingPeriodSelection(request), session);
             ContentTypeId contentTypeId = primaryParent.getContentTypeId();
             ContentType contentType = MetadataCache.getContentType(contentTypeId);
             parentObjectTypeName = contentType.getName();
         }
         
         boolean hasSignaturePermission = ActivityViewUtil.doesCurrentUserHaveSignaturePermission(parentObjectTypeName, request);
                     
         if (!hasSignaturePermission)
         {
            // Only self items are withheld. Associated items already collected are still shown.
            return newDefinitionList;
         }
      }
      
      for (String itemDef : (List<String>) componentContext.getAttribute(SELF_ACTION_MENU_LIST_KEY))
      {
         // If the "self" menu item isn't already in the pool,
         // create it and load it in. If is already in the pool,
         // load it.
         String selfSpecificDefinitionName = assembleMenuDefinitionName(
            itemDef, primaryObjectTypeName, associatedObjectTypeName, loadContext);
         
         ComponentDefinition selfSpecificDefinition = TilesUtil.getDefinition(
            selfSpecificDefinitionName, request, servletContext);
         
         if (selfSpecificDefinition == null)
         {
            // isSelf true makes the valid/invalid type checks test the primary type.
            selfSpecificDefinition = createActionMenuItemDefinition(
               primaryObjectTypeName, associatedObjectTypeName, 
               itemDef, selfSpecificDefinitionName, true, request, componentContext, servletContext);
         }
         
         if (selfSpecificDefinition != null)
         {
            newDefinitionList.add(
               new MenuItemStruct(selfSpecificDefinitionName, parameters, false));
         }
      }
      
      return newDefinitionList;
   }
   
   
   /**
    * Creates a copy of the specified base menu item definition that also has attributes appropriate
    * to a parameterized object type name (and optional parameterized associated object type name).
    * 
    * @param primaryObjectTypeName
    * @param associatedObjectTypeName
    * @param baseDefinitionName
    * @param request
    * @param servletContext
    * @return
    * @throws Exception
    */
   protected ComponentDefinition createActionMenuItemDefinition(
      String primaryObjectTypeName,
      String associatedObjectTypeName,
      String baseDefinitionName,
      String newDefinitionName, 
      boolean isSelf,
      HttpServletRequest request,
      ComponentContext componentContext,
      ServletContext servletContext)
      throws Exception
   {
      // if isSelf, the target object type name is the primary object type name, else associated
      String targetObjectTypeName = isSelf ? primaryObjectTypeName : associatedObjectTypeName;
      
      // Every base name in the configured lists must resolve to a Tiles definition, since its
      // attributes are read without a null check.
      ComponentDefinition baseDefinition =
         TilesUtil.getDefinition(baseDefinitionName, request, servletContext);
      
      String validObjectTypes = (String) baseDefinition.getAttribute("validObjectTypes");
      // Check-out, check-in and cancel-check-out also apply to the OPX file types, so those are
      // appended to the valid list.
      if (baseDefinition.getName().equals("action.menu.item.checkout") 
    		  || baseDefinition.getName().equals("action.menu.item.checkin") 
    		  || baseDefinition.getName().equals("action.menu.item.cancel.checkout") )
      {
    	  //for files we must add OPX types to the list
    	  for (int i = 0; i < ObjectTypeConstants.OPX_FILE_TYPES.size(); i++)
    	  {
    		  validObjectTypes += "," + ObjectTypeConstants.OPX_FILE_TYPES.get(i);
    	  }
      }
      if (StringUtil.isGood(validObjectTypes))
      {
         // These tests use substring matching on the attribute text, not matching on
         // comma-separated entries. An absent or empty valid list places no restriction.
         if (validObjectTypes.indexOf(targetObjectTypeName) == -1)
         {
            return null;
         }
      }
      
      String invalidObjectTypes = (String) baseDefinition.getAttribute("invalidObjectTypes");
      if (StringUtil.isGood(invalidObjectTypes))
      {
         if (invalidObjectTypes.indexOf(targetObjectTypeName) != -1)
         {
            return null;
         }
      }
      
      // WARNING -- do NOT break out conditions based on context!
      String conditionalObjectTypes = (String) baseDefinition.getAttribute("conditionalObjectTypes");
      if (StringUtil.isGood(conditionalObjectTypes))
      {
         // The condition is keyed by the primary type even when the target is the associated type.
         // For example, base "action.menu.item.x" with primary "A" evaluates definition
         // "action.menu.item.x.condition.A".
         if (conditionalObjectTypes.indexOf(primaryObjectTypeName) != -1)
         {
            // there is a conditional to evaluate
            String conditionName = baseDefinitionName + "." + "condition" + "." + primaryObjectTypeName;
            ComponentDefinition definition =
               TilesUtil.getDefinition(conditionName, request, servletContext);
            
            if (!ActivityViewUtil.isMenuItemConditionMet(
               definition, primaryObjectTypeName, servletContext, request))
            {
               return null;
            }
         }
      }
      
      String mode = (String) baseDefinition.getAttribute("mode");
      // Add, associate and copy need a configured association from the primary type to the
      // associated type. Without one, the item is dropped.
      if (StringUtil.isGood(mode) && (
         ("add".equals(mode))
         || ("associate".equals(mode))
         || ("copy".equals(mode))
      ))
      {
         SOXObjectType parentType = SOXConfiguration.getObjectType(primaryObjectTypeName, request);
         SOXObjectType childType = SOXConfiguration.getObjectType(associatedObjectTypeName, request);
         
         if (SOXConfiguration.getContentTypeAssociation(
            parentType.getContentTypeId(), childType.getContentTypeId(), request) == null)
         {
            return null;
         }
      }
      
      // Attributes are copied into a new map, so the entries set below never change the base
      // definition.
      Map<String, String> attributes = new HashMap<String, String>(baseDefinition.getAttributes());
      attributes.put("objectType", primaryObjectTypeName);
      attributes.put("associatedObjectType", associatedObjectTypeName);
      // pass in load context info (from where this action menu was loaded)
      attributes.put("load.context", getLoadContext(componentContext));
      
      ComponentDefinition definition = new ComponentDefinition(
         newDefinitionName, baseDefinition.getPath(), attributes);
      
      // The derived definition keeps the base definition's controller and controller type, so it
      // renders like the base item.
      definition.setController(baseDefinition.getController());
      definition.setControllerType(baseDefinition.getControllerType());
      
      OPTilesFactorySet factory = getTilesFactory(request, servletContext);
      // It is registered under the type-specific name. Callers look that name up before calling
      // here, so these checks run only while the lookup still finds nothing.
      factory.putDefinition(definition);
      
      return definition;
   }
   
   
   /**
    * Returns the contents of SELF and ASSOCIATED that may need to be displayed, regardless of
    * whether they would be shown in a reporting period.
    * 
    * @param componentContext
    * @return a List of action menu item definitions, or an empty List if there are none to display
    */
   @SuppressWarnings("unchecked")
   protected List<String> getAllBaseActionMenuItemDefinitions(ComponentContext componentContext)
   {
      // The configured base names are returned, not type-specific ones. Associated names come
      // first, and duplicates are kept.
      List<String> definitionList = new ArrayList<String>();
      
      // menu items that apply to child objects
      List<String> associatedDefinitionList =
         (List<String>) componentContext.getAttribute(ASSOCIATED_ACTION_MENU_LIST_KEY);
      if (associatedDefinitionList != null)
      {
         definitionList.addAll(associatedDefinitionList);
      }
      // menu items that apply to this object
      // (note that definitions in this list will have "self" parameters passed)
      List<String> selfDefinitionList =
         (List<String>) componentContext.getAttribute(SELF_ACTION_MENU_LIST_KEY);
      if (selfDefinitionList != null)
      {
         definitionList.addAll(selfDefinitionList);
      }
      
      return definitionList;
   }
   
   
   /**
    * Determine if any of this loader's action menu items might be displayed when shown in a
    * Reporting Period.
    * 
    * @param componentContext
    * @param request
    * @param servletContext
    * @return
    * @throws Exception
    */
   protected boolean displayInReportingPeriod(
      ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext)
      throws Exception
   {
      // Base definitions decide this, so type conditions and permissions do not affect whether the
      // view is hidden.
      List<ComponentDefinition> actionMenuList = getDefinitions(
         getAllBaseActionMenuItemDefinitions(componentContext), request, servletContext);
      
      for (ComponentDefinition listItem : actionMenuList)
      {
         if (ReportingPeriodUtil.displayInReportingPeriod(listItem, request))
         {
            // One displayable item is enough for the whole view to take part.
            return true; // return early
         }
      }
      return false;
   }

   
   /**
    * One rendered menu entry: a definition name plus the page parameters it receives. Its
    * last-item flag marks the end of a child-type group.
    */
   public static class MenuItemStruct extends BodyItem
   {
      private final boolean _isLastItem;
      
      public MenuItemStruct(
         String menuItemDefinitionName, PageParameters parameters, boolean isLastItem)
      {
         super(menuItemDefinitionName, parameters);
         _isLastItem = isLastItem;
      }
      
      public String getMenuItemDefinitionName()
      {
         return getDefinitionName();
      }
      
      public boolean isLastItem()
      {
         return _isLastItem;
      } 
   }

   
   private String assembleMenuDefinitionName(
      String itemDef, 
      String primaryObjectTypeName, 
      String associatedObjectTypeName, 
      String loadContext)
   {
      // Example: itemDef "action.menu.item.x", types "A" and "B", and load context "C" give
      // "action.menu.item.x.A.B.C". Each combination gets its own cached definition.
      String definitionName = itemDef + "." + primaryObjectTypeName + "."
      + associatedObjectTypeName + "." + loadContext;
      
      return definitionName;

   }

   
   private PageParameters assembleParameters(
      PageParameters existingParameters, 
      String primaryObjectTypeName,
      HttpServletRequest request)
      throws OpenpagesException
   {
      // The caller passes the associated child type name here, so the child becomes the new
      // primary.
      PageParameter primaryParameter = PageParameterUtil.assembleParameter(primaryObjectTypeName, request);
      PageParameter childParameter   = null;
      
      PageParameters parameters = new PageParameters(
         existingParameters.getContext(), primaryParameter, childParameter, existingParameters.getPrimary());
      
      return parameters;
   }
}
