package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.IProfileView.AttributeType;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.ContentTypeAssociationPath;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.HierarchyType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This class represents a child activity view within an object profile in XML
 * It handles all tasks involved with processing the XML such as verification, import, and export.
 */
public class ObjectProfileSubActivityViewHandler extends AbstractViewHandler {

   /** The Constant XML_CONFIG_SUB_ACTIVITY_VIEWS. */
   public static final String XML_CONFIG_SUB_ACTIVITY_VIEWS = "innerObjectProfileViews";
   
   /** The Constant XML_CONFIG_SUB_ACTIVITY_VIEW. */
   public static final String XML_CONFIG_SUB_ACTIVITY_VIEW = "innerObjectProfileView";
   
   /** The Constant INNER_VIEW_TYPE_CHILD_LIST. */
   public static final String INNER_VIEW_TYPE_CHILD_LIST = "ChildList";
   
   /** The Constant INNER_VIEW_TYPE_CHILD_HIER. */
   public static final String INNER_VIEW_TYPE_CHILD_HIER = "ChildHier";
   
   /** The Constant CHILD_OBJECT_TYPE_NAME. */
   public static final String CHILD_OBJECT_TYPE_NAME = "childObjectTypeName";
   
   /** The Constant IS_SEPARATE_PAGE. */
   public static final String IS_SEPARATE_PAGE = "isSeparatePage";
   
   /** Current level of child activity view handlers */
   private int childHierarchyNumber = 0;
   
   /** The child view name. */
   private String childViewName;

   /** The attr childobject type name. */
   private String attrChildobjectTypeName;
   
   /** The attr child view type. */
   private String attrChildViewType;
   
   /** The attr child is separate page. */
   private String attrChildIsSeparatePage;

   /** The child view type from XML. */
   private ViewTypeId childViewTypeId = null;

   /** The object profile. */
   private ObjectProfile objectProfile;
   
   /** The existing child activity view ids. */
   private List<ProfileViewId> existingChildActivityViewIds = null;
   
   /** The modified child activity view ids. */
   private List<ProfileViewId> modifiedChildActivityViewIds = new ArrayList<ProfileViewId>();
   
   /** The top level view of the entire child view heirachy. */
   private FieldView rootTopView;

   /** The current child object type moe view. */
   private FieldView currentChildObjectTypeMOEView = null;
   
   /** The current child object type. */
   private ProfileObjectType currentChildObjectType = null; 
   
   /** The existing field order ids. */
   private List<PropertyTypeId> listExistingFieldOrderIds = new ArrayList<PropertyTypeId>();
   
   /** The list xml field order ids. */
   private List<PropertyTypeId> listXMLFieldOrderIds = new ArrayList<PropertyTypeId>();

   /** The list of object type profile ids for the current child view */
   private List<ProfileObjectTypeId> childHierarchy;
   
   /** The parent child object type MOE view. */
   private FieldView parentChildObjectTypeMOEView;
   
   /** The list of child MOE views for the heirarchy. */
   private List<FieldView> childHierachyMOEViews = new ArrayList<FieldView>(); 
   
   /** The db object type path list. */
   private List<String> dbObjectTypePathList;

   /** The xml sections map. */
   private Map<String, ProfileSection> xmlSectionsMap = new HashMap<String, ProfileSection>();

   /** The xml object type paths list. */
   private List<List<ContentTypeId>> xmlHierarchyPathList = new ArrayList<List<ContentTypeId>>();

   /** The profile object type info map. */
   private Map<ProfileObjectTypeId, ProfileObjectType> profileObjectTypeInfoMap = null;
   
   /** The sectionLocales Map. */
   private Map<String, Map<LocaleId, String>> sectionLocales = new HashMap<String, Map<LocaleId, String>>();
   
   /** The type info. */
   private Map<ContentTypeId, ContentTypeSummary> objectTypeInfo = null;
   
   /** Handler of the parent view where the current activity view is within the heirarchy */
   private IObjectManagerHandler activityViewHandler;   

   /** Constructor
    * 
    * @param session - session for the overall import operation
    * @param documentLocator - input xml file locator
    */
   public ObjectProfileSubActivityViewHandler(ObjectManagerSession session, Locator documentLocator)
   {
      super(session, documentLocator);
   }

   /*
    * (non-Javadoc)
    * @see com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler#getDTD()
    */
   @Override
   public String getDTD() {
      StringBuffer sbDTDElements = new StringBuffer();
      sbDTDElements.append("<!ELEMENT ").append(XML_CONFIG_SUB_ACTIVITY_VIEWS).append(" (")
            .append(XML_CONFIG_SUB_ACTIVITY_VIEW)
            .append("*)>").append("\r\n");

      ObjectProfileViewHierarchyPathHandler hierarchyPathHandler = new ObjectProfileViewHierarchyPathHandler(session, documentLocator);
      AssociatedQueryDefinitionHandler queryDefHandler = new AssociatedQueryDefinitionHandler(session, documentLocator);
      ObjectProfileViewFieldHandler fieldHandler = new ObjectProfileViewFieldHandler(session, documentLocator);
      ObjectProfileViewSectionHandler sectionHandler = new ObjectProfileViewSectionHandler(session, documentLocator);
      // The nested element lists innerObjectProfileViews again, so views can nest to any depth.
      ObjectProfileSubActivityViewHandler subActivityViewHandler = new ObjectProfileSubActivityViewHandler(session, documentLocator);
      
      // Full Element Name
      sbDTDElements.append(
            new StringBuilder()
            .append("<!ELEMENT ").append(XML_CONFIG_SUB_ACTIVITY_VIEW).append(" (")
            .append(subActivityViewHandler.getDTDElement()).append("*")
            .append(",").append("objectProfileViewFilter")
            .append(",").append(hierarchyPathHandler.getDTDElement()).append("*")
            .append(",").append(fieldHandler.getDTDElement()).append("*")
            .append(",").append(sectionHandler.getDTDElement()).append("*")
            .append(")>")
            .append("\r\n")
            .toString()
                  ); // !ELEMENT innerObjectProfileView

      // childObjectTypeName is required on every view; isSeparatePage below is optional.
      sbDTDElements.append("<!ATTLIST ").append(XML_CONFIG_SUB_ACTIVITY_VIEW).append(" ")
            .append(CHILD_OBJECT_TYPE_NAME).append(" CDATA #REQUIRED>\r\n");

      sbDTDElements.append("<!ATTLIST ").append(XML_CONFIG_SUB_ACTIVITY_VIEW).append(" ")
            .append(IS_SEPARATE_PAGE).append(" CDATA #IMPLIED>\r\n");

      sbDTDElements.append("\r\n");

      sbDTDElements.append(queryDefHandler.getChildViewFilterDTD());
      
      // Generate DTD for the object type path
      sbDTDElements.append(hierarchyPathHandler.getDTD());

      sbDTDElements.append("\r\n");

      return sbDTDElements.toString();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile.AbstractViewHandler#getDTDElement
    * ()
    */
   @Override
   public String getDTDElement()
   {
      // The list wrapper's element name; getId gives the single view element.
      return XML_CONFIG_SUB_ACTIVITY_VIEWS;
   }
    
   /*
    * (non-Javadoc)
    * 
    * @see
    * com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile.AbstractViewHandler#getId
    * ()
    */
   @Override
   public String getId()
   {
      return XML_CONFIG_SUB_ACTIVITY_VIEW;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile.AbstractViewHandler#clearAll
    * ()
    */
   @Override
   protected void clearAll()
   {
      // Clear attributes
      attrChildobjectTypeName = null;
      attrChildViewType = null;
      attrChildIsSeparatePage = null;

      objectProfile = null;
      childViewTypeId = null;
      currentChildObjectType = null;
      childViewName = null;
      currentChildObjectTypeMOEView  = null;
      listExistingFieldOrderIds.clear();
      listXMLFieldOrderIds.clear();
      xmlSectionsMap.clear();
      sectionLocales.clear();
      xmlHierarchyPathList.clear();
      sortCriteria = null;
      objectTypeInfo = null;
      dbObjectTypePathList = null;
      // One handler instance serves every nesting level, with childHierarchyNumber as the current
      // depth. State shared across levels (root view, cached top handler, the stack of views, the
      // type map and the ids kept from removal) is reset only at depth 0, so views still waiting
      // to be attached survive while nested levels are open.
      if (childHierarchyNumber == 0)
      {
         existingChildActivityViewIds = null;
         rootTopView = null;
         childHierarchy = null;
         childHierachyMOEViews.clear();
         parentChildObjectTypeMOEView = null;
         profileObjectTypeInfoMap = null;
         activityViewHandler = null;
         modifiedChildActivityViewIds.clear();
      }
   } // clearAll

   /**
    * Export object profile view section and sub sections to XML file.
    * 
    * @param profile - the object profile to export
    * @param childViewIds - the list of child view ids
    * @param xmlOutput - target file xml writer
    * @param padIndex - the indentation index for pretty printing the xml
    * @throws Throwable - throws 
    */
   protected void toXML(ObjectProfile profile, List<ProfileViewId> childViewIds, Writer xmlOutput,
         int padIndex) throws Throwable
   {
      int innerViewPadIndex = padIndex;

      // Iterate over each view ID in list
      for (ProfileViewId viewId : childViewIds)
      {

         // Get current view object based on view id argument
         IProfileView view = getAdminService().getObjectProfileView(profile.getObjectProfileId(), viewId);

         // Invoke appropriate analysis handler for current view
         if (view instanceof FieldView)
         {
            FieldView childView = (FieldView) view;
            // Export child activity view data to XML file
            writeElementStart(xmlOutput, XML_CONFIG_SUB_ACTIVITY_VIEW, innerViewPadIndex, false);
            // Get ProfileObjectType for current view - to determine
            // childObjectTypeName
            ProfileObjectTypeId objectTypeId = childView.getObjectTypeId();
            ProfileObjectType childObjectType = null;
            List<ProfileObjectType> profileObjectTypes = profile.getObjectTypes();
            for (ProfileObjectType profileObjectType : profileObjectTypes)
            {
               if (profileObjectType.getObjectTypeId().getId() == objectTypeId.getId())
               {
                  childObjectType = profileObjectType;
                  break;
               }
            }

            // If child activity view is a Child List
            if (childView.getName().contains(INNER_VIEW_TYPE_CHILD_LIST))
            {
               // Set the childViewType to its enum value
               attrChildViewType = INNER_VIEW_TYPE_CHILD_LIST;
            }
            else
            {
               // Set the childViewType value to hierachy type
               attrChildViewType = INNER_VIEW_TYPE_CHILD_HIER;
            }

            // Write out the child view type to XML
            writeAttribute(xmlOutput, "type", attrChildViewType, innerViewPadIndex);
            writeAttribute(xmlOutput, CHILD_OBJECT_TYPE_NAME, childObjectType.getName(), innerViewPadIndex);

            // Write out the isSeparatePage attribute, if it exists
            String isSeparatePageYN = childView.getExtendedAttribute(AttributeType.IS_SEPARATE_PAGE);
            // Y in any case exports as true and any other non-empty value as false; a missing or
            // empty attribute writes nothing.
            if (isSeparatePageYN != null && isSeparatePageYN.length() > 0)
            {
               String isSeparatePage = "";
               if (isSeparatePageYN.equalsIgnoreCase("Y"))
               {
                  isSeparatePage = "true";
               }
               else
               {
                  isSeparatePage = "false";
               }
               writeAttribute(xmlOutput, IS_SEPARATE_PAGE, isSeparatePage, innerViewPadIndex);
            }

            writeElementEnd(xmlOutput, XML_CONFIG_SUB_ACTIVITY_VIEW, innerViewPadIndex, false, true);

            // Process sub-child activity views
            List<ProfileViewId> subChildViewIds = childView.getChildViewIds();

            // If sub activity views exist; an empty list writes no list element
            if (subChildViewIds != null && subChildViewIds.size() > 0)
            {
               writeElementStart(xmlOutput, XML_CONFIG_SUB_ACTIVITY_VIEWS, innerViewPadIndex + 1, false);
               writeElementEnd(xmlOutput, XML_CONFIG_SUB_ACTIVITY_VIEWS, innerViewPadIndex + 1, false, true);
               // Process child activity views
               ObjectProfileSubActivityViewHandler childViewHandler = new ObjectProfileSubActivityViewHandler(
                     session, documentLocator);
               // Nested views are written by a fresh handler inside the list element, recursing to
               // any depth. They come first: one handler reads every level, and opening a nested
               // view clears what it read of the enclosing view.
               childViewHandler.toXML(profile, subChildViewIds, xmlOutput, innerViewPadIndex + 2);
               writeElementEnd(xmlOutput, XML_CONFIG_SUB_ACTIVITY_VIEWS, innerViewPadIndex + 1, true, true);
            }

            // Get associated sub query definitions - as filter in the XML
            AssociatedQueryDefinitionHandler queryDefHandler = new AssociatedQueryDefinitionHandler(session, documentLocator);
            queryDefHandler.toXMLChildViewFilter(childObjectType, childView, xmlOutput, innerViewPadIndex + 1);

            // Process hierarchy paths
            ObjectProfileViewHierarchyPathHandler objectTypePathHandler = new ObjectProfileViewHierarchyPathHandler(
                  session, documentLocator);

            // Get hiearachy path list for the given child view
            String hierarchyPathString = childView.getExtendedAttribute(AttributeType.HIERARCHY_PATH_LIST);

            // If hierarchy path string is not null
            if (hierarchyPathString != null)
            {
               // Write out the objectProfileViewHierarchyPathList element
               writeElementStart(xmlOutput, "objectProfileViewHierarchyPathList", innerViewPadIndex + 1, false);
               writeElementEnd(xmlOutput, "objectProfileViewHierarchyPathList", innerViewPadIndex + 1, false, true);

               // A present but empty attribute still writes the list element, with no paths
               // inside.
               List<List<ContentTypeId>> hierarchyPathList = com.prilaro.apps.service.util.ObjectProfileUtil.convertHierarchyPathToList(
                     hierarchyPathString);
               // Process all hierarchy paths from the view
               if (hierarchyPathList.size() > 0)
               {
                  // Iterate over each object type in hierarchy path
                  for (List<ContentTypeId> idList : hierarchyPathList)
                  {
                     objectTypePathHandler.toXML(profile, idList, xmlOutput, innerViewPadIndex + 2);
                  }
               }
               writeElementEnd(xmlOutput, "objectProfileViewHierarchyPathList", innerViewPadIndex + 1, true, true);
            }

            // Process the sections from the view
            List<ProfileSection> sections = childView.getSections();

            if (sections != null)
            {
               // Process sections
               ObjectProfileViewSectionHandler sectionHandler = new ObjectProfileViewSectionHandler(session,
                     documentLocator);
               sectionHandler.toXML(childObjectType, sections, xmlOutput, innerViewPadIndex + 1);
            }

            // fetch the sort order extended attribute from child view
            String sortOrder = childView.getExtendedAttribute(AttributeType.SORT_ORDER);

            if (sortOrder != null && sortOrder.length() > 0)
            {
               // Process the sort criteria for the child view
               ObjectProfileViewSortCriteriaHandler sortHandler = new ObjectProfileViewSortCriteriaHandler(session,
                     documentLocator);
               sortHandler.toXML(childView, xmlOutput, innerViewPadIndex + 1);
            }

            // Process the field orders for the child view
            List<ProfileFieldOrder> fieldOrders = childView.getFields();

            // fetch the sort order extended attribute from child view
            String fieldSortOrder = childView.getExtendedAttribute(AttributeType.SORT_ORDER);

            // Process fields
            if (fieldOrders != null)
            {
               ObjectProfileViewFieldHandler fieldHandler = new ObjectProfileViewFieldHandler(session,
                     documentLocator);
               fieldHandler.toXML(childObjectType, fieldOrders, fieldSortOrder, sections, xmlOutput, innerViewPadIndex + 1);
            }

            writeElementEnd(xmlOutput, XML_CONFIG_SUB_ACTIVITY_VIEW, innerViewPadIndex, true, true);
         }
      }
   }

   /**
    * Build a list of any existing child activity views.
    *
    * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
    */
   @Override
   protected void readListXML(String namespaceURI, String localName, 
         String qName, Attributes attrList)
   {
      // If this is the first level of sub activity views
      if (childHierarchyNumber == 0)
      {
         // At depth 0 the existing child views come from the top view; deeper down they come from
         // the view readXML left current for the enclosing level.
         existingChildActivityViewIds  = getActivityViewHandler().getView().getChildViewIds();
      }
      else
      {
         // If this is n-level level sub level activity view
         existingChildActivityViewIds  = currentChildObjectTypeMOEView.getChildViewIds();
      }
   }

   /**
    * Process the sub activity views within the configuration.
    *
    * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
    */
   @Override
   protected void readXML(String namespaceURI, String localName, String qName, 
         Attributes attrList)
   {
      // Read inputs and set in class for further processing
      readAndValidateXMLData(attrList);

      // Validate mode only checks that the child type can be resolved; no view is built and the
      // depth counter is left unchanged.
      if (isValidateMode())
      {
         objectProfileSubActivityViewHandlerValidation(qName);
         return;
      }

      // Any type other than ChildList in any case, including none, gives a hierarchy view, as in
      // generateChildViewName.
      String subActivityViewTypeName = null;

      // If the current activity view type attribute is not a Child List
      if (!INNER_VIEW_TYPE_CHILD_LIST.equalsIgnoreCase(attrChildViewType))
      {
         // Set the activity view name to Sub-Hierarchy View
         subActivityViewTypeName = "Sub-Hierarchy View";
      }
      else
      if (INNER_VIEW_TYPE_CHILD_LIST.equalsIgnoreCase(attrChildViewType))
      {
         // Set the activity view name to Sub-List View
         subActivityViewTypeName = "Sub-List View";
      }

      // Obtain handler for current activity view
      objectProfile = getActivityViewHandler().getObjectProfile();
      // Any failure below is reported through exceptionError rather than thrown, so parsing goes
      // on with whatever state was set before it.
      try
      {
         // Set child view type Id to either regular or hierarchy type
         childViewTypeId = session.getOpenpagesSession().getAdminService().getViewType(subActivityViewTypeName).getViewTypeId();

         // If the current parent handler is an ObjectProfileViewHandler - this
         // means that the view is at the top level.
         if (getParentHandler() instanceof ObjectProfileViewHandler)
         {
            // Adds the current view type Id to be added to existing set on the
            // parent view type
            getActivityViewHandler().getViewObjectTypeHandler().addExplicitViewTypeId(
                  childViewTypeId.getId());
         }

         // Increment child hierachy number
         childHierarchyNumber++;

         // If the current nested child activity view is the first one
         if (childHierarchyNumber == 1)
         {
            // Set the rootTopView attribute to the current field view
            rootTopView = (FieldView)getActivityViewHandler().getView();

            // Set the activityViewHandler to the parent handler 
            activityViewHandler = getActivityViewHandler();

            // Get profile object type info map - to be used for correlating
            // object type Id to the currentChildObjectType object
            profileObjectTypeInfoMap = ObjectProfileUtil.getProfileObjectTypeInfo(objectProfile);
         }

         // Verify we have a valid profile object for the given class name
         currentChildObjectType = com.prilaro.apps.service.util.ObjectProfileUtil.getProfileObjectType(objectProfile, attrChildobjectTypeName);

         if (currentChildObjectType == null)
         {
            // Log exception that the object type specified in XML doesn't
            // exist
            validationError(getMessage("com.om.error.object.doesnot.exist",
                  "Profile Object Type", attrChildobjectTypeName));
            // Returns with the depth counter already incremented and nothing pushed onto
            // childHierarchy or childHierachyMOEViews; currentChildObjectTypeMOEView keeps its
            // previous value.
            return;
         }
         // Determine if a child view is already associated
         List<IProfileView> existingChildActivityViews = currentChildObjectType.getViews(
               childViewTypeId);

         // If the child view hierarchy structure hasn't been created yet
         if (childHierarchy  == null)
         {
            // Create the hierarchy
            childHierarchy = new ArrayList<ProfileObjectTypeId>();
         }
         // Add the current object type id child view hierarchy structure
         childHierarchy.add(currentChildObjectType.getObjectTypeId());

         // Generate a view name for the child view
         // Get the top level parent view
         FieldView parentView = rootTopView;
         // The name comes from the root view's name and the root object type, not the immediate
         // parent's, plus every type id recorded in childHierarchy so far.
         childViewName = generateChildViewName(attrChildViewType, parentView.getName(), 
               getRootParentObjectType().getObjectTypeId(), childHierarchy);

         // By default we will assume that we do not have pre-existing
         // activity view - so create a new one
         FieldView childObjectTypeMOEView = null;

         // If we have a pre-existing child activity view, seed our new view
         // with pre-existing values so that we do not lose fields,
         // sections, etc. we might have missed in the XML
         if (existingChildActivityViews != null)
         {
            // Iterate over views to see which one most closely matches
            for (IProfileView fieldView : existingChildActivityViews)
            {
               // Compare each pre-existing child view name with our new view
               if (fieldView.getName().equals(childViewName))
               {
                  // Found matching child view name - clone the field view
                  FieldView childFieldView = (FieldView)fieldView; 
                  // A view with the same generated name already exists. Work on a clone of it so
                  // fields, sections and attributes absent from the XML carry over, and record its
                  // field ids so save() can remove those the XML no longer lists.
                  childObjectTypeMOEView = (FieldView)childFieldView.clone();

                  // Go through list of pre-existing field orders to see if
                  // we missed some from the XML and add them if we did
                  List<ProfileFieldOrder> existingFieldOrders = 
                     childObjectTypeMOEView.getFields();

                  // Iterate over each field order to determine fields we might have missed
                  // in XML configuration
                  for (ProfileFieldOrder fieldOrder : existingFieldOrders)
                  {
                     PropertyTypeId id = fieldOrder.getPropertyTypeId();

                     // Each field id is kept once, even if the view lists it more than once.
                     if (!listExistingFieldOrderIds.contains(id)) 
                     {
                        // Add field order from existing field order list to
                        // list of existing field orders
                        listExistingFieldOrderIds.add(id);
                     }
                  }
               }
            }
         }
         // If no pre-existing instance of the same view was cloned
         if (childObjectTypeMOEView == null)
         {
            // Create a new MOE field view
            childObjectTypeMOEView = new FieldView();

            // Set the view name
            childObjectTypeMOEView.setName(childViewName);

            // Assigned the view associated object type Id
            childObjectTypeMOEView.setObjectTypeId(currentChildObjectType.getObjectTypeId());

            // Set the view type for the currently processed sub-level activity view
            childObjectTypeMOEView.setViewTypeId(childViewTypeId);
         }
         else
         {
            // Add pre-existing cloned view to list of modified
            // child activity view id in order to avoid removing it
            modifiedChildActivityViewIds.add(childObjectTypeMOEView.getViewId());
         }

         // Turn off display of description regardless of value re-inserted from
         // clone operation
         childObjectTypeMOEView.setShowDescription(false);

         // Set default to false
         childObjectTypeMOEView.setIsDefault(false);

         // Set disabled to false
         childObjectTypeMOEView.setIsDisabled(false);

         // Set the current MOE view to be the local variable which will be processed
         // throughout the nested configuration of inner activity views
         currentChildObjectTypeMOEView = childObjectTypeMOEView;

         // Add the current child view to the list of child hiearchy MOE views
         childHierachyMOEViews.add(currentChildObjectTypeMOEView);

         // Only a view read at depth 1 becomes parentChildObjectTypeMOEView, the one attached to
         // the top view when the hierarchy closes. A nested view replaces
         // currentChildObjectTypeMOEView until its own save() restores the enclosing one.
         if (childHierarchyNumber == 1)
         {
            // First time through - set the parent MOE view to the current child MOE
            // view
            parentChildObjectTypeMOEView  = currentChildObjectTypeMOEView;
         }
      }
      catch (Exception e)
      {
         exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
      }
   }

   /*
    * (non-Javadoc)
    * @see com.prilaro.apps.common.tools.ObjectManager.ObjectSaver#save()
    */
   @Override
   protected void save()
   {
      // Runs when a view element closes. The counter is decremented first, so closing a depth-3
      // view leaves it at 2, and the parent is taken from childHierachyMOEViews at index 1. The
      // closed view is attached to that parent, and the parent becomes current again so the
      // enclosing level's save() works on its own view.
      try
      {
         // Decrement child hierarchy number
         childHierarchyNumber--;

         // Remove any old field orders that existed for the object type profile
         removeOldFieldOrders(currentChildObjectTypeMOEView, listExistingFieldOrderIds, listXMLFieldOrderIds);

         // Modify any modified sections on the view
         updateOldSectionsInView(currentChildObjectTypeMOEView, xmlSectionsMap);

         // Add any new sections to the view
         addNewSectionsToView(currentChildObjectTypeMOEView, xmlSectionsMap);

         // Set extended attributes for the currently processed sub-level activity view
         setExtendedAttributes(currentChildObjectTypeMOEView);

         // If we are at the end of the heirarchy
         if (childHierarchyNumber == 0)
         {
            // Add the activity views to top level activity view
            // Set the parent handler to the activity view handler -
            // this is the view closest to the top of the heirarchy that
            // is level with the activity view passed in to this handler
            setParentHandler(activityViewHandler);
            // Depth 0 means a depth-1 view has just closed. Restoring the cached top handler as
            // parent makes getActivityViewHandler resolve to it. Attaching
            // parentChildObjectTypeMOEView here adds the whole subtree once, because each nested
            // view was already attached to its parent when it closed.
            getActivityViewHandler().getView().addChildView(parentChildObjectTypeMOEView);
         }
         else
         // Got more levels to process
         // If the child hieranchy MOE array has more elements than current location in recursion
         // begin popping models off ArrayList
         if (childHierachyMOEViews.size() >= childHierarchyNumber)
         {
            // Get the parent view of the current one
            FieldView parentView = childHierachyMOEViews.get(childHierarchyNumber - 1);

            // Add the current activity view as child to the parent view
            parentView.addChildView(currentChildObjectTypeMOEView);

            // Set the current activity view to the current parent view
            currentChildObjectTypeMOEView = parentView;

            // Drop the closed view and any deeper ones from the list
            childHierachyMOEViews.subList(childHierarchyNumber, childHierachyMOEViews.size()).clear();
         }

         // Drop the closed view's type id and any deeper ones from the hierarchy
         if (childHierarchy != null && childHierarchy.size() > childHierarchyNumber)
         {
            childHierarchy.subList(childHierarchyNumber, childHierarchy.size()).clear();
         }
      }      
      catch (Exception e)
      {
         exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
      }

      // Clear data objects for re-use
      xmlSectionsMap.clear();
      // Cleared whether or not save succeeded, so the enclosing level or the next sibling starts
      // with empty per-view lists.
      listExistingFieldOrderIds.clear();
      listXMLFieldOrderIds.clear();
      xmlHierarchyPathList.clear();
      sectionLocales.clear();
      sortCriteria = null;

   } // save

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectHandler#reconcileItems
    * ()
    */
   @Override
   protected void reconcileItems() throws Throwable
   {
      // Child views that existed before import and were not matched by name in readXML are
      // removed, while ids in modifiedChildActivityViewIds are kept. Removal always targets the
      // top view.
      try
      {
         // Determine if there were equivalent views that existed originally
         if (existingChildActivityViewIds  != null) 
         {
            // Find any child views which may have been removed which we didn't handle 
            // in verifyContent()
            List<ProfileViewId> toBeRemovedViewIds = removedObjects(existingChildActivityViewIds, modifiedChildActivityViewIds);

            // If any existing child view should be removed
            if (toBeRemovedViewIds != null)
            {
               // Iterate over list of removed ids and remove from parent if they exist
               for (ProfileViewId viewID : toBeRemovedViewIds)
               {
                  getActivityViewHandler().getView().removeChildView(viewID);
               }
            }
         }
      }      
      catch (Exception e)
      {
         exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
      }
   } // reconcileItems

   /**
    * Validate object profile sub activity view in XML config file.
    */
   @Override
   protected void verifyContent()
   {
      // Initialize local list of child object type names
      List<String> childObjectTypeNames = new ArrayList<String>();

      // getParentObjectType reads childHierarchyNumber, so the parent type must be fetched before
      // the decrement further down. The parent name is passed as both arguments so the descendant
      // walk never lists the parent itself.
      try
      {
         // Get parent object type associated with this sub activity view
         ProfileObjectType parentObjectType = getParentObjectType();

         // Get parent object name from the profile object type
         String parentObjectTypeName = parentObjectType.getName();

         // Generate map of all objectTypes - id -> type summary
         objectTypeInfo = ObjectProfileUtil.getObjectTypesMap(session.getOpenpagesSession());

         // Query for list of object type association children for
         // the specified parent object type
         childObjectTypeNames = getAssociations(parentObjectTypeName, parentObjectTypeName);

         // If XML does not contain any object type names continue parsing - if there is
         // an invalid value issue validation error
         if (!childObjectTypeNames.contains(attrChildobjectTypeName))
         {
            // Log exception that the object type specified in XML doesn't
            // exist
            invalidAttributeValue("name", attrChildobjectTypeName);
         }

         // Decrement child hierarchy number
         childHierarchyNumber--;

         // If we are at the end of the heirarchy
         if (childHierarchyNumber == 0)
         {
            // Add the activity views to top level activity view
            // Set the parent handler to the activity view handler -
            // this is the view closest to the top of the heirarchy that
            // is level with the activity view passed in to this handler
            setParentHandler(activityViewHandler);
            // Same attach-and-restore step as in save(), so the view tree is also assembled when
            // this path runs.
            getActivityViewHandler().getView().addChildView(parentChildObjectTypeMOEView);
         }
         else
         // Got more levels to process
         // If the child hieranchy MOE array has more elements than current location in recursion
         // begin popping models off ArrayList
         if (childHierachyMOEViews.size() >= childHierarchyNumber)
         {
            // Get the parent view of the current one
            FieldView parentView = childHierachyMOEViews.get(childHierarchyNumber - 1);

            // Add the current activity view as child to the parent view
            parentView.addChildView(currentChildObjectTypeMOEView);

            // Set the current activity view to the current parent view
            currentChildObjectTypeMOEView = parentView;
         }

         // Verify hierarchy path
         verifyHierarchyPath();

      }      
      catch (Exception e)
      {
         exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
      }
      // Clear variables
      xmlHierarchyPathList.clear();
      // Reset so the next view loads its own stored paths.
      dbObjectTypePathList = null;
      xmlSectionsMap.clear();
      sectionLocales.clear();
   } // verifyContent

   /**
    * Gets the parent object type from the handler hierarchy.
    *
    * @return the parent object type
    */
   public ProfileObjectType getParentObjectType()
   {
      // Returns null when the enclosing view or its type cannot be found, or when the type map has
      // not been loaded yet. The map is loaded when the first depth-1 view is read.
      ProfileObjectType parentObjectType = null;

      // For the case of going till the end of the activity view heirarchy 
      if (childHierarchyNumber == 1)
      {
         // Return root profile object type
         parentObjectType = getRootParentObjectType();
      }
      else
      {
         // For the case of going up within the existing sub activity view
         // heirarchy
         ProfileObjectType parentObjectTypeFromMap = null;

         // Replace the currently processed sub activity view with
         // the parent one after popping it from the list
         if (childHierachyMOEViews.size() >= childHierarchyNumber - 1)
         {
            // Index childHierarchyNumber - 2 is taken as the enclosing view; at depth 3 that is
            // index 1. The size check keeps that index in range for depth 2 and up, and depth 1
            // takes the branch above.
            FieldView parentView = childHierachyMOEViews.get(childHierarchyNumber - 2);

            // Get parent object type if it exists
            if ((parentView != null) && (profileObjectTypeInfoMap != null))
            {
               // Get the correct ProfileObjectType correlating to the objectType
               // attribute on the current view
               ProfileObjectTypeId parentObjectTypeId = parentView.getObjectTypeId();

               // Translate the profile object type id to the corresponding profile object
               // type
               parentObjectTypeFromMap = profileObjectTypeInfoMap.get(parentObjectTypeId);
            }  
         }
         parentObjectType = parentObjectTypeFromMap;
      }

      return parentObjectType;
   } // getParentObjectType()

   /**
    * Gets the child object type from the handler hierarchy.
    *
    * @return the child object type
    */
   public ProfileObjectType getChildObjectType()
   {
      ProfileObjectType childObjectType = null;

      // Null until a view is current and the type map is loaded.
      if ((currentChildObjectTypeMOEView  != null) && (profileObjectTypeInfoMap != null))
      {
         // Get the correct ProfileObjectType correlating to the objectType
         // attribute on the current view
         ProfileObjectTypeId parentObjectTypeId = currentChildObjectTypeMOEView.getObjectTypeId();

         // Translate the profile object type id to the corresponding profile object
         // type
         childObjectType = profileObjectTypeInfoMap.get(parentObjectTypeId);
      }  

      return childObjectType;
   } // getChildObjectType()

   /**
    * Gets the view.
    *
    * @return the view
    */
   public FieldView getView()
   {
      return currentChildObjectTypeMOEView;
   }

   /**
    * Adds the to xml field order ids.
    *
    * @param propTypeId - the prop type id
    * @return the boolean
    */
   public boolean addToXMLFieldOrderIds(PropertyTypeId propTypeId)
   {
      // Returns false for a field id already listed and true when it is newly added; order of
      // first appearance is kept.
      boolean contains = listXMLFieldOrderIds.contains(propTypeId);
      if (!contains)
      {
         listXMLFieldOrderIds.add(propTypeId);
      }

      return !contains;
   }


   /**
    * Gets the xML section.
    *
    * @param sectionName - the section name
    * @return the xML section
    */
   public ProfileSection getXMLSection(String sectionName)
   {
      return xmlSectionsMap.get(sectionName);
   }

   /**
    * Gets the object profile.
    *
    * @return the object profile
    */
   public ObjectProfile getObjectProfile()
   {
      return objectProfile;
   }

   /**
    * Adds the section to list of sections. Used when a new section needs to be
    * added to the view.
    * 
    * @param sectionName - the section name
    * @param sectionLocaleStrings - the section locale strings
    */
   public void addToSectionsMap(String sectionName, 
         Map<LocaleId, String> sectionLocaleStrings)
   {
      ProfileSection section = new ProfileSection();
      section.setName(sectionName);
      // A repeated section name replaces both the earlier section and its locale labels.
      xmlSectionsMap.put(sectionName, section);
      sectionLocales.put(sectionName, sectionLocaleStrings);
   }

   /**
    * Add an object type hierarchy path to the list of paths.
    * 
    * @param objectTypePath - the ordered list of ContentTypeIds comprising the path
    * @return true, if the entry was added
    */
   public boolean addObjectTypePath(List<ContentTypeId> objectTypePath)
   {
      // List equality compares element by element and in order, so the same ids in a different
      // order count as another path.
      boolean contains = xmlHierarchyPathList.contains(objectTypePath);

      if (!contains)
      {
         xmlHierarchyPathList.add(objectTypePath);
      }

      return !contains;
   } // addObjectTypePath()

   /**
    * Add query definition to view map.
    * 
    * @param viewName - the view name
    * @param filterId - the filter id
    */
   public void addFilterToViewMap(String viewName, QueryDefinitionId filterId)
   {
      getActivityViewHandler().addFilterToViewMap(viewName, filterId);
   } // addFilterToViewMap()

   /**
    * Checks whether the path exists among the hierarchy paths stored on the view.
    * 
    * @param pathName - the full path name to match
    * @return true, if the path exists
    */
   public boolean verifyHierarchyPath(String pathName)
   {
      boolean pathExists = false;

      // Get the list of paths if not already retrieved
      if (dbObjectTypePathList == null)
      {
         dbObjectTypePathList = getHierarchyPathList();
      }

      // Match the path
      for (String objectTypePath : dbObjectTypePathList)
      {
         if ((pathName != null) && pathName.equals(objectTypePath))
         {
            pathExists = true;
            break;
         }
      }

      return pathExists;
   } // verifyHierarchyPath()

   /**
    * This function returns the root handler for the object profile which has
    * been selected for the content type.
    * 
    * @return - root object profile view handler for content type
    */
   private ObjectProfileViewHandler getActivityViewHandler()
   {
      if (activityViewHandler == null)
      {
         // Until the first depth-1 view caches activityViewHandler, the parent handler is used. It
         // must be an ObjectProfileViewHandler, or the cast throws ClassCastException.
         return (ObjectProfileViewHandler)getParentHandler();
      }
      else
      {
         return (ObjectProfileViewHandler)activityViewHandler;
      }
   }

   /**
    * Recursively collects the descendant object type names of the given object type.
    *
    * @param objectType the object type
    * @param parentObjectType the parent object type
    * @param childObjectTypes the child object types
    * @throws Exception the exception
    */
   private void getDescendentObjectTypes(String objectType, 
         String parentObjectType, List<String> childObjectTypes) throws Exception
   {
      // Filter all category object types from list of object type id entries
      List<String> associatedContentTypes = ObjectTypeUtil.filterCategoryObjectTypes(
               objectType, session.getOpenpagesSession());

      // Process array of object type associations
      for (String childObjectTypeId : associatedContentTypes)
      {
         // Names already collected stop the walk on cycles, and the parent type is never listed as
         // its own descendant.
         if (!childObjectTypes.contains(childObjectTypeId) &&
               !childObjectTypeId.equals(parentObjectType))
         {
            childObjectTypes.add(childObjectTypeId);
            getDescendentObjectTypes(childObjectTypeId, parentObjectType, childObjectTypes);
         }
      }
   } // getDescendentObjectTypes()
   
   /**
    * Return a list of each associated object type for a given object type Id.
    *
    * @param currentObjectType the current object type
    * @param parentObjectType the top object type
    * @return the list of children object types for the current object Type
    * @throws Exception the exception
    */
   private List<String> getAssociations(String currentObjectType, String parentObjectType) throws Exception
   {
      // Initialize local list of child object type names
      List<String> childObjectTypes = new ArrayList<String>();
      // Only types that are both in the profile and among the descendants are returned, in profile
      // order.
      List<String> associations = new ArrayList<String>();

      // Obtain the parent view handler
      ObjectProfile objectProfile = getActivityViewHandler().getObjectProfile();

      // Get object types from object profiles and iterate to those that match
      List<ProfileObjectType> objectTypes = objectProfile.getObjectTypes();

      // Get all child object types by recursively analyzing descending object types
      getDescendentObjectTypes(currentObjectType, parentObjectType, childObjectTypes);

      // Iterate over each object type within the profile
      for (ProfileObjectType objectType : objectTypes)
      {
         // Variable to track whether a given profile object
         // type is valid to be used
         boolean isNotValidObjectType = false;

         // Get profile object name
         String profileObjectName = objectType.getName();

         // SOXExternalDocument is never returned as an association
         if ("SOXExternalDocument".equals(profileObjectName)) {
            // SOXExternalDocument is dropped even when it is a descendant.
            isNotValidObjectType = true;    	 
         }
         
         // If current profile object type is a child
         if (childObjectTypes.contains(profileObjectName) && !isNotValidObjectType)
         {
            // Add to list of associations that match profile and current object type
            associations.add(profileObjectName);
         }
      }
      // Return the list of child object type names
      return associations;
   } // getAssociations()

   /**
    * Generate childViewName from the parent view name and child identifier.
    *
    * @param childViewType the child view type
    * @param parentViewName the parent view name
    * @param parentObjectTypeId the parent object type id
    * @param childViewHierarchy the child view hierarchy
    * @return the string
    */
   private String generateChildViewName(String childViewType, 
         String parentViewName, ProfileObjectTypeId parentObjectTypeId, List<ProfileObjectTypeId> childViewHierarchy)
   {
      String viewType = null;

      // Any value other than ChildList in any case, including null, names the view as ChildHier.
      if (INNER_VIEW_TYPE_CHILD_LIST.equalsIgnoreCase(childViewType))
      {
         viewType = INNER_VIEW_TYPE_CHILD_LIST;
      }
      else
      {
         viewType = INNER_VIEW_TYPE_CHILD_HIER;
      }

      // readXML matches this name against existing views, so changing its format leaves every
      // existing child view unmatched. A new view is then built instead, and the old one is not
      // added to modifiedChildActivityViewIds. Example: parent view "Details", type ChildList,
      // root type id R and hierarchy [A, B] give "Details-ChildList-R.A.B", with each id in its
      // string form.
      StringBuffer childViewName = new StringBuffer(parentViewName);
      childViewName.append("-");
      childViewName.append(viewType);
      childViewName.append("-");
      // Push the parent object type onto the list
      childViewName.append(parentObjectTypeId);
      
      for (ProfileObjectTypeId objectTypeId : childViewHierarchy)
      {
         childViewName.append(".");
         childViewName.append(objectTypeId);
      }

      return childViewName.toString();
   } // generateChildViewName()

   /**
    * Gets the object type of the root of the activity view heirarchy.
    *
    * @return the root parent object type
    */
   private ProfileObjectType getRootParentObjectType()
   {
      // Initialize return value
      ProfileObjectType parentObjectType = null;

      /* The activity view handler holds the initial parent object type,
       * which represents the root object type of the heirarchy
       */
      parentObjectType = getActivityViewHandler().getViewObjectTypeHandler().getObjectType();

      return parentObjectType;
   } // getRootParentObjectType()

   /**
    * Set extended attributes on view.
    *
    * @param curChildObjectTypeMOEView the cur child object type MOE view
    */
   private void setExtendedAttributes(FieldView curChildObjectTypeMOEView)
   {
      // Hierarchy paths are written only when the XML gave some, so a cloned view otherwise keeps
      // its stored paths. The sort order is removed when the XML gives none.
      if (curChildObjectTypeMOEView  != null)
      {
         // If hierarchy paths were specified in the XML
         if (xmlHierarchyPathList.size() > 0)
         {
            // Transform the current XML list of hierarchyPaths to a string
            // representation
            String hierarchyPathString = com.prilaro.apps.service.util.ObjectProfileUtil.convertHierarchyPathListToString(
                  xmlHierarchyPathList);

            // Set the hierarchy path list on the extended attribute for the MOE view
            curChildObjectTypeMOEView.setExtendedAttribute(AttributeType.HIERARCHY_PATH_LIST, hierarchyPathString);
         }

         // Set extended attribute if Sort Order values exist
         if (sortCriteria != null && sortCriteria.length() > 0)
         {
            // Set extended attribute for sort order
            curChildObjectTypeMOEView.setExtendedAttribute(AttributeType.SORT_ORDER, sortCriteria);
         }
         else
         {
            // Remove the extended attribute - if it exists
            curChildObjectTypeMOEView.removeExtendedAttribute(AttributeType.SORT_ORDER);
         }

         // If we are currently writing out values for the isSeparatePage attribute
         if ("Creation".equals(parentObjectProfileViewType) && attrChildIsSeparatePage != null)
         {
            String isSeparatePageValue;
            // Mirror of the export mapping: "true" in any case becomes Y and any other value N. It
            // is set only under a Creation parent view and only when the attribute was given.
            if (attrChildIsSeparatePage.equalsIgnoreCase("true"))
            {
               isSeparatePageValue = "Y";
            }
            else
            {
               isSeparatePageValue = "N";
            }
            // Set the child is separate page attribute on the current view
            curChildObjectTypeMOEView.setExtendedAttribute(AttributeType.IS_SEPARATE_PAGE, isSeparatePageValue);
         }
      }
   }

   /**
    * Updates all sections currently in view.
    * 
    * @param view - the view to update
    * @param xmlSections - the xml sections
    */
   private void updateOldSectionsInView(FieldView view, Map<String, ProfileSection> xmlSections)
   {
      if (view == null)
      {
         return;
      }

      List<ProfileSection> existingSections = view.getSections();

      if (existingSections == null)
      {
         return;
      }

      // Iterate over existing sections
      for (int i = 0; i < existingSections.size(); i++)
      {
         // Sections absent from the XML are removed from the view. For the others, members missing
         // from the XML section are removed, XML members not yet present are added, and then
         // labels are set.
         ProfileSection existingSection = existingSections.get(i);

         // First check to make sure section to update is one that was specified
         // in the xml configuration
         if (xmlSections.containsKey(existingSection.getName()))
         {
            // Modify the fields contained within the section to ensure 
            // the latest fields from configuration are inserted instead of old ones
            List<PropertyTypeId> exisingSectionPTIds = existingSection.getPropertyTypeIds();

            // Get xml version of the section with updated property type ids
            List<PropertyTypeId> xmlPropertyTypeIds = xmlSections.get(existingSection.getName()).getPropertyTypeIds();

            // Remove any pre-existing property type ids that are in section 
            // but not in xml section
            for (int j = 0; j < exisingSectionPTIds.size(); j++)
            {
               PropertyTypeId existingPropertyId = exisingSectionPTIds.get(j);

               // If the XML section doesn't contain an existing section member
               if (xmlPropertyTypeIds != null && !xmlPropertyTypeIds.contains(existingPropertyId))
               {
                  // Remove the pre-existing section member prior to updating the field order
                  existingSection.removePropertyTypeId(existingPropertyId);  
               }
            }       

            // Add any xml property type ids that are not yet in the section
            for (int k = 0; xmlPropertyTypeIds != null && k < xmlPropertyTypeIds.size(); k++)
            {
               PropertyTypeId xmlPropertyId = xmlPropertyTypeIds.get(k);

               // If the pre-existing section doesn't contain an xml section member
               if (xmlPropertyTypeIds != null && !exisingSectionPTIds.contains(xmlPropertyId))
               {
                  // Add the xml section member to the section
                  existingSection.addPropertyTypeId(xmlPropertyId);  
               }
            }       

            // Set the locales for the section
            setLocalesToSection(existingSection);
         }
         else
         {
            // Remove the section from view since it isn't in the XML
            view.removeSection(existingSection.getProfileSectionId());
         }
      }
   }

   /**
    * Add any new sections to the view.
    *
    * @param view - the view to update
    * @param xmlSections - the xml sections
    */
   private void addNewSectionsToView(FieldView view, Map<String, ProfileSection> xmlSections)
   {
      if (view == null)
      {
         return;
      }

      // A section counts as new only if no existing section has the same name. If the view has no
      // section list, nothing is added.
      Boolean isSectionNew = true;

      List<ProfileSection> existingSections = view.getSections();

      if (existingSections == null)
      {
         return;
      }

      // Iterate over xml sections
      Iterator it = xmlSections.keySet().iterator();
      
      // Shift to the next map entry
      while (it.hasNext())
      {
         ProfileSection xmlSection = xmlSections.get(it.next());
         
         // Check if section is new
         isSectionNew = true;

         // Iterate over set of existing sections
         for (ProfileSection existingSection : existingSections)
         {
            if (xmlSection.getName().equals(existingSection.getName()))
            {
               // Set section to false if a section name match is detected
               isSectionNew = false;
            }
         }   // for

         if (isSectionNew)
         {
            // Add a new section from XML config to the view
            setLocalesToSection(xmlSection);
            view.addSection(xmlSection);
         }
      }  // while
   } // addNewSectionsToView()

   /**
    * Removes old field orders that aren't specified in the configuration.
    *
    * @param view - the view to update
    * @param existingFieldOrderIds - the existing field order ids
    * @param xmlFieldOrderIds - the xml field order ids
    */
   private void removeOldFieldOrders(FieldView view, 
         List<PropertyTypeId> existingFieldOrderIds, List<PropertyTypeId> xmlFieldOrderIds)
   {
      // Nothing to do without a view or xml field list
      if (view == null || xmlFieldOrderIds == null)
      {
         // Only fields present on the cloned view and missing from the XML are removed. For a
         // newly created view existingFieldOrderIds is empty, so nothing is removed.
         return;
      }

      // Iterate over the existing field order ids in view
      for (PropertyTypeId existingPropertyId : existingFieldOrderIds)
      {
         // If a field that was part of pre-existing field order wasn't specified in new XML
         // field list
         if (!xmlFieldOrderIds.contains(existingPropertyId))
         {
            // Remove entry from field list in view
            view.removeField(existingPropertyId);
         }
      }  // for
   }     // removeOldFieldOrders()

   /**
    * Verify hierarchy path.
    */
   private void verifyHierarchyPath()
   {
      // Each path stored on the view must appear in the XML; extra XML paths raise no error. When
      // no stored paths were loaded, nothing is checked.
      if (xmlHierarchyPathList == null || dbObjectTypePathList == null)
      {
         return;
      }
      // Change from Id elements to string names
      List<String> xmlHierarchyPathNameList = assembleObjectTypePathsToNames(xmlHierarchyPathList);

      // Match the path
      for (String dbObjectTypePath : dbObjectTypePathList)
      {
         // Verify this object type path also exists in the configuration. If not, throw an error
         if (!xmlHierarchyPathNameList.contains(dbObjectTypePath))
         {
            String[] args =
            { attrChildobjectTypeName, dbObjectTypePath };

            validationError(getMessage("com.om.verification.view.hierarchy.path.doesnot.verify", args));

            setStatus(STATUS_VERIFICATION_ERROR);
         }
      }  

   }

   /**
    * Gets the hierarchy path list.
    *
    * @return the hierarchy path list
    */
   private List getHierarchyPathList()
   {
      // Get hierarchy path string from the current child view
      String hierarchyPathString = currentChildObjectTypeMOEView.getExtendedAttribute(
            AttributeType.HIERARCHY_PATH_LIST);

      // Gives an empty list when the view stores no paths.
      if (hierarchyPathString != null)
      {
         List<List<ContentTypeId>> hierarchyPathList = com.prilaro.apps.service.util.ObjectProfileUtil.convertHierarchyPathToList(
               hierarchyPathString);
         if (hierarchyPathList.size() > 0)
         {
            return assembleObjectTypePathsToNames(hierarchyPathList);
         }
      }
      // Return a zero-element list if an extended attribute isn't found
      return new ArrayList<String>();

   } // getHierarchyPathList()

   /**
    * Assemble object type paths to names.
    *
    * @param hierarchyPathList the hierarchy path list
    * @return the list
    */
   private List<String> assembleObjectTypePathsToNames(List<List<ContentTypeId>> hierarchyPathList)
   {
      // Generate map of all objectTypes - id -> type summary
      if (objectTypeInfo == null)
      {
         try
         {
            objectTypeInfo = ObjectProfileUtil.getObjectTypesMap(session.getOpenpagesSession());
         }
         catch (Exception e)
         {
            exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
         }
      }
      List<String> objectTypePaths = new ArrayList<String>();

      // Get an entry from the hierarchy path List
      for (List<ContentTypeId> objectTypeIds : hierarchyPathList)
      {
         if (!objectTypeIds.isEmpty())
         {
            // Example: ids of types A, B and C give "A/B/C". Empty paths are skipped.
            StringBuffer objectTypePath = new StringBuffer();
            boolean appendPathSep = false;

            for (ContentTypeId objectTypeId : objectTypeIds)
            {
               if (appendPathSep)
               {
                  objectTypePath.append("/");
               }
               appendPathSep = true;
               objectTypePath.append(objectTypeInfo.get(objectTypeId).getName());
            } // for objectTypeId

            objectTypePaths.add(objectTypePath.toString());
         }
      }
      return objectTypePaths;
   } // assembleObjectTypePathsToNames()

   /**
    * Sets the locales to section.
    *
    * @param section - the section name
    */
   private void setLocalesToSection(ProfileSection section)
   {
      String existingSectionName = section.getName();

      Iterator sectionItr = sectionLocales.keySet().iterator();
      while (sectionItr.hasNext())
      {
         String sectionName = (String) sectionItr.next();
         if (sectionName.equals(existingSectionName))
         {
            Map sectionLocaleStrings = (Map) sectionLocales.get(sectionName);

            Iterator localeItr = sectionLocaleStrings.keySet().iterator();
            while (localeItr.hasNext())
            {
               LocaleId localeId = (LocaleId) localeItr.next();
               String label = (String) sectionLocaleStrings.get(localeId);

               // A label that fails isNameValid falls back to the section name.
               if (!isNameValid(label))
               {
                  label = existingSectionName;
               }

               section.setLocalizedName(localeId, label);
            }
            break;
         }
      }
   }

   /**
    * Perform validation on the object profile sub activity view definition within.
    * the configuration file.
    *
    * @param qName - XML tag currently being validated
    */
   private void objectProfileSubActivityViewHandlerValidation(String qName)
   {
      // If the current XML element is just closing out the object profile sub activity view
      if (qName.equals(XML_CONFIG_SUB_ACTIVITY_VIEW))
      {
         // Initialize error handling variables
         boolean inXMLChildObjectTypeName = false;
         // The child type passes if it is defined in the import file or already exists on the
         // instance. The relationship from the view's type is checked only in the second case.
         boolean inTargetChildObjectTypeName = false;
         boolean isValidObjectTypeRelationship = false;

         try
         {
            // Iterate over object types specified in the XML
            for (AttributesImpl attrs : contentTypesFromXML)
            {
               // If the current sub-level activity view object type exists in our
               // XML import list,
               if (attrs.getValue("name").equals(attrChildobjectTypeName))
               {
                  // Set the inital error checking value to true so processing
                  // continues
                  inXMLChildObjectTypeName = true;
               }
            } // for

            if (!inXMLChildObjectTypeName)
            {
               // If a content type summary matches one of the object types
               // retrieved from the OpenPages instance
               for (ContentTypeSummary ct : 
                  session.getOpenpagesSession().getMetaDataService().getContentTypeList())
               {
                  // If the current child object type matches one from the
                  // complete object type list from the instance
                  if (ct.getName().equals(attrChildobjectTypeName))
                  {
                     // Set the inital error checking value to true so processing
                     // continues - note there is now no explicit error because 
                     // the object type will be imported
                     inTargetChildObjectTypeName = true;
                     break;
                  }
               } //for
            }

            if (inTargetChildObjectTypeName)
            {
               // Obtain the content type based association paths between the current
               // root object type and the destination sub-level activity view object type
               MetaDataService metaDataService = session.getOpenpagesSession().getMetaDataService();

               List<HierarchyType> hierarchyTypes = metaDataService.getHierarchyTypes();
               // The relationship is valid if any hierarchy type yields at least one association
               // path.
               for (HierarchyType ht : hierarchyTypes)
               {
                  List<ContentTypeAssociationPath> ctrPaths = metaDataService.getContentTypeAssociationPaths(
                        ht.getHierarchyTypeId(), 
                        metaDataService.getContentTypeId(objectProfileViewForObjectTypeName), 
                        metaDataService.getContentTypeId(attrChildobjectTypeName), 
                        1, 
                        true);

                  // The relationship is valid if any hierarchy type has a path
                  isValidObjectTypeRelationship = isValidObjectTypeRelationship || !ctrPaths.isEmpty();

               } // for ctr
            }
         }
         catch (Exception e)
         {
            exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
         }
         finally 
         {
            // Reported in finally so a missing type is flagged even after an exception.
            if (!inXMLChildObjectTypeName && !inTargetChildObjectTypeName)
            {
               validationError(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_SUB_ACTIVITY_VIEW,
                     "name", attrChildobjectTypeName));
            }

            if (inTargetChildObjectTypeName && !isValidObjectTypeRelationship)
            // If we found the destination object type, but aren't able to find a path
            // between the source and destination object types
            {
               validationError("Processing 'innerObjectProfileView', The object type relationship referenced: " + 
                     objectProfileViewForObjectTypeName + 
                     " to " + 
                     attrChildobjectTypeName +
                     " does not exist!");
            }
         }
      }  // if qName equals XML_CONFIG_SUB_ACTIVITY_VIEW
   } // objectProfileSubActivityViewHandlerValidation()

   /**
    * Reads XML data and stores in instance variables.
    *
    * @param attrList - current attribute list
    */
   private void readAndValidateXMLData(Attributes attrList)
   {
      // Process the main required object type name
      attrChildobjectTypeName = getStringAttr(attrList, CHILD_OBJECT_TYPE_NAME, 
            attrChildobjectTypeName, 252, true);

      // Obtain the child view type from the XML
      attrChildViewType = getStringAttr(attrList, "type", attrChildViewType);

      // If we are currently reading values for the isSeparatePage attribute
      if ("Creation".equals(parentObjectProfileViewType))
      {
         // isSeparatePage is read only under a Creation parent view; elsewhere it keeps the value
         // clearAll left.
         attrChildIsSeparatePage = getStringAttr(attrList, IS_SEPARATE_PAGE, attrChildIsSeparatePage);
      }
   } 

   /*
    * (non-Javadoc)
    * @see com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile.AbstractViewHandler#requiresValidParent()
    */
   @Override
   protected boolean requiresValidParent()
   {
      return true;
   }
}
