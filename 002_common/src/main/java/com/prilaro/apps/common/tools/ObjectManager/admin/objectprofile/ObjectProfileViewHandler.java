/*
 * Reads, writes, verifies and saves one profile view element of an object profile configuration,
 * acting as a SAX tag handler beneath an object-type view handler. On export, toXML walks the
 * given views and writes each one the include filter accepts as an element, then passes reference
 * object types, translations, filters, inner views, sections, fields and sort criteria to child
 * handlers. On import, readXML parses the attributes, finds or creates the matching view on the
 * object type and copies the attributes onto it; child handlers then feed field ids, sections,
 * locale labels, filters and reference types into this handler through its public methods. save
 * reconciles those collections with the view and, in load mode, sends the result to the admin
 * service, while verifyContent compares the server view with the XML instead. clearAll resets the
 * per-element state so each element starts from defaults.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.objectprofile.ObjectProfileConstants;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileHelper;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * XML Handler class for Profile View element on the ObjectProfile.
 */
public class ObjectProfileViewHandler extends AbstractViewHandler
{
    // XML tags and attributes
    public static final String XML_CONFIG_PROFILE_VIEW = "objectProfileView";
    /**
     * Attribute names used both when writing an element in toXML and when reading it in
     * readAndValidateXMLData, so the two sides stay in step.
     */
    public static final String SHOW_DESCRIPTION        = "showDescription";
    public static final String IS_DEFAULT              = "isDefault";
    public static final String IS_DISABLED             = "isDisabled";
    public static final String IS_VIEW_SELECTOR        = "isViewSelector";
    public static final String DISPLAY_ORDER           = "displayOrder";

    /**
     * View type names as stored on profile views; the constants are compared against
     * getViewTypeName() results, and "Activity" is the name the MOE Top type takes in the XML.
     */
    public static final String GRID_VIEW_TYPE_GRID_NAME = "Grid";
    public static final String MOE_TOP_VIEW_TYPE_ACTIVITY_NAME = "Activity";
    public static final String CREATION_VIEW_TYPE_NAME = "Creation";
    public static final String CONTEXT_VIEW_NAME = "Context";
    public static final String INNER_VIEW_TYPE_CHILD_HIER = "ChildHier";

    /**
     * Field names passed as message arguments in the grid-view validation errors raised by
     * isGridViewContentValid.
     */
    public static final String INNER_VIEW_VIEW_FIELD_NAME              = "Name";
    public static final String INNER_VIEW_VIEW_FIELD_BUS_ENT_STUT = "Business Entity Structure";
    public static final String INNER_VIEW_VIEW_FIELD_PRI_ASS_PT   = "Primary Association Path";
    
    // FIELDS: Managed Objects
    private boolean            isValid                 = true;
    /**
     * The "type" attribute exactly as read; it may be "Activity", which retrieveViewTypeId and
     * retrieveRealViewTypeName treat as MOE Top.
     */
    private String             attrViewTypeName;
    private String             attrViewName;
    private String             attrViewGuidance;
    /**
     * Starts at 1, and readAndValidateXMLData raises any value of zero or less back to 1, so a
     * stored display order is at least 1 unless readXML forces 0 for types outside the ordered
     * categories.
     */
    private int                attrDisplayOrder        = 1;
    private String             attrDescription;
    private boolean            attrShowDescription;
    private boolean            attrIsDefault;
    private boolean            attrIsDisabled;
    /**
     * Read from the XML only for Creation views; for every other type it keeps its reset value of
     * false.
     */
    private boolean            attrIsViewSelector      = false;

    /**
     * Object type and profile are fetched from the parent handler in readXML; resetOnError treats
     * a null profile as an error and invalidates the element.
     */
    private ProfileObjectType  objectType              = null;
    private ObjectProfile      objectProfile           = null;
    /**
     * The view being edited: a clone of a named existing view, the first existing view of the type
     * when no name is given, or a new view when nothing matches; save hands it to the service and
     * child handlers reach it through getView.
     */
    private IProfileView       includedObjectTypeView  = null;
    /**
     * Null when the type attribute is missing or unknown; resetOnError then marks the element
     * invalid.
     */
    private ViewTypeId         viewTypeId              = null;
    /**
     * The object type's current views of this view type, used both for matching by name and for
     * verification.
     */
    private List<IProfileView> existingViews           = null;

    /**
     * Field ids the view held before the import; save removes those that are not also in
     * listXMLFieldOrderIds.
     */
    private List<PropertyTypeId> listExistingFieldOrderIds = new ArrayList<PropertyTypeId>();
    /**
     * Field ids named in the XML, collected in order without duplicates through
     * addToPropertyTypeId.
     */
    private List<PropertyTypeId> listXMLFieldOrderIds      = new ArrayList<PropertyTypeId>();
    
    /**
     * Sections named in the XML, keyed by section name; save updates matching existing sections
     * and adds the rest.
     */
    private Map<String, ProfileSection>   xmlSectionsMap   = new HashMap<String, ProfileSection>();
    /**
     * Filters already associated with the view; stays null until readXML loads them or a child
     * handler adds one, and removeUnAssociatedQueryDefinitions skips its work while it is null.
     */
    private List<QueryDefinition>  existingQueryDefinitionList = null;
    /**
     * Filters named in the XML; existing filters absent from this list are disassociated after an
     * update.
     */
    private List<QueryDefinition>  xmlQueryDefinitionList = new ArrayList<QueryDefinition>();

    /**
     * Reference object types named in the XML for an Overview view; save diffs them against the
     * view's current content types.
     */
    private List<ContentTypeId> xmlReferenceContentTypeIds   = new ArrayList<ContentTypeId>();

    /**
     * Filter id per child view name, passed to the create and update calls that also associate
     * filters.
     */
    private Map<String, QueryDefinitionId> childViewFilterMap = new HashMap<String, QueryDefinitionId>();

    /**
     * Localized view labels keyed by locale; blank entries fall back to the view name in
     * setLocalesToView.
     */
    private Map<LocaleId, String> viewLocaleStrings = new HashMap<LocaleId, String> ();
    /**
     * Localized guidance texts keyed by locale, used only for grid views.
     */
    private Map<LocaleId, String> viewGuidanceLocaleStrings = new HashMap<LocaleId, String> ();
    
    /**
     * Localized labels per section name, applied by setLocalesToSection when a section is updated
     * or added.
     */
    private Map<String, Map<LocaleId, String>> sectionLocales = new HashMap<String, Map<LocaleId, String>>();
    
    /**
     * Server name of the view type that the XML writes as "Activity".
     */
    private static final String MOE_TOP_VIEW_TYPE_NAME = "MOE Top";

    /**
     * Session and document locator are kept by the base class and passed on to every child handler
     * this class creates.
     */
    public ObjectProfileViewHandler(final ObjectManagerSession session, final Locator documentLocator)
    {
        super(session, documentLocator);
    }

    /**
     * Returns the DTD of this element together with the DTDs of its sub elements.
     */
    @Override
    public String getDTD()
    {
        // Builds the content model: translations, fields, sections, sub activity views and
        // reference object types may each repeat, the associated query definition element follows
        // with no repetition marker, and sort criteria is optional.
        final StringBuffer sbDTDElements = new StringBuffer();

        // Create tag handlers
        LocaleTranslatorsHandler localesHandler =
                        new LocaleTranslatorsHandler(session, documentLocator);

        // These handlers are created only to ask for their element names and DTDs; each gets the
        // same session and locator as this handler.
        ObjectProfileViewFieldHandler fieldHandler =
                        new ObjectProfileViewFieldHandler(session, documentLocator);
        ObjectProfileViewSectionHandler sectionHandler =
                        new ObjectProfileViewSectionHandler(session, documentLocator);

        ObjectProfileSubActivityViewHandler subActivityViewHandler =
                        new ObjectProfileSubActivityViewHandler(session, documentLocator);

        ObjectProfileViewReferenceObjectTypeHandler referenceObjectTypeHandler =
                        new ObjectProfileViewReferenceObjectTypeHandler(session,
                                        documentLocator);

        AssociatedQueryDefinitionHandler associatedQueryDefinitionHandler =
                        new AssociatedQueryDefinitionHandler(session, documentLocator);

        ObjectProfileViewSortCriteriaHandler sortCriteriaHandler =
                        new ObjectProfileViewSortCriteriaHandler(session, documentLocator);

        // Get sub element DTD elements and add them
        sbDTDElements.append("<!ELEMENT ").append(XML_CONFIG_PROFILE_VIEW).append(" (")
                        .append(localesHandler.getDTDElement()).append("*,")
                        .append(fieldHandler.getDTDElement()).append("*,")
                        .append(sectionHandler.getDTDElement()).append("*,").append(
                                        subActivityViewHandler.getDTDElement()).append("*,").append(
                                        referenceObjectTypeHandler.getDTDElement()).append("*,")
                        .append(associatedQueryDefinitionHandler.getDTDElement()).append(",")
                        .append(sortCriteriaHandler.getDTDElement()).append(
                                        "?)>\r\n");

        // Add my tag DTD
        sbDTDElements.append(
                        "<!ATTLIST " + XML_CONFIG_PROFILE_VIEW + " name CDATA #REQUIRED>\r\n")
                        .append(
                                        "<!ATTLIST " + XML_CONFIG_PROFILE_VIEW
                                                        + " description CDATA #REQUIRED>\r\n")
                        .append("<!ATTLIST " + XML_CONFIG_PROFILE_VIEW + " "
                                        + ObjectProfileViewHandler.SHOW_DESCRIPTION
                                        + " CDATA #REQUIRED>\r\n")
                        .append("<!ATTLIST " + XML_CONFIG_PROFILE_VIEW + " "
                                        + ObjectProfileViewHandler.IS_DEFAULT
                                        + " CDATA #REQUIRED>\r\n")
                        .append("<!ATTLIST " + XML_CONFIG_PROFILE_VIEW + " "
                                        + ObjectProfileViewHandler.IS_DISABLED
                                        + " CDATA #REQUIRED>\r\n")
                        .append("<!ATTLIST " + XML_CONFIG_PROFILE_VIEW + " "
                                        + ObjectProfileViewHandler.IS_VIEW_SELECTOR
                                        + " CDATA #IMPLIED>\r\n").append("\r\n");

        // Get sub element DTDs and add them
        sbDTDElements.append(localesHandler.getDTD("viewNameTranslations"));
        // Child DTDs are appended after this element's own declarations; the locale handler is
        // asked for its DTD under the element name "viewNameTranslations".
        sbDTDElements.append(subActivityViewHandler.getDTD());
        sbDTDElements.append(fieldHandler.getDTD());
        sbDTDElements.append(sectionHandler.getDTD());
        sbDTDElements.append(referenceObjectTypeHandler.getDTD());
        sbDTDElements.append(associatedQueryDefinitionHandler.getDTD());
        sbDTDElements.append(sortCriteriaHandler.getDTD());

        return sbDTDElements.toString();
    }

    /**
     * Returns the name of this DTD element.
     */
    @Override
    public String getDTDElement()
    {
        // The same tag name serves as the DTD element name and as this handler's id.
        return XML_CONFIG_PROFILE_VIEW;
    }

    /**
     * Defines a unique identifier for this type of XML element.
     */

    @Override
    public String getId()
    {
        // Identical to getDTDElement, so one string identifies both the element and the handler
        // type.
        return XML_CONFIG_PROFILE_VIEW;
    }

    /**
     * Clears all attributes back to default values.
     */

    @Override
    protected void clearAll()
    {
        // Every field returns to its declared start value, including display order 1, so a later
        // element does not inherit values from an earlier one.
        isValid = true;

        // Set attributes to defaults.
        attrViewTypeName = null;
        attrViewName = null;
        attrViewGuidance = null;
        attrDisplayOrder = 1;
        attrDescription = null;
        attrShowDescription = false;
        attrIsDefault = false;
        attrIsDisabled = false;
        attrIsViewSelector = false;

        // Object references go back to null, which makes readXML re-fetch the object type and
        // profile from the parent for the next element.
        objectType = null;
        objectProfile = null;
        includedObjectTypeView = null;
        viewTypeId = null;
        existingViews = null;

        // Collections are emptied in place; for the locale maps this empties the very maps handed
        // in through setViewLocalesMap and setViewGuidanceLocalesMap.
        listExistingFieldOrderIds.clear();
        listXMLFieldOrderIds.clear();
        xmlSectionsMap.clear();
        existingQueryDefinitionList = null;
        xmlQueryDefinitionList.clear();
        xmlReferenceContentTypeIds.clear();
        childViewFilterMap.clear();
        viewLocaleStrings.clear();
        viewGuidanceLocaleStrings.clear();
        sectionLocales.clear();
    }

    /**
     * Writes the given profile views of the object type as XML.
     */
    
    // UCC: Using both style string comparison is fine here
    protected void toXML( final ObjectProfile profile, final ProfileObjectType objectType,
                    List<IProfileView> profileViews, final Writer xmlOutput, final int padIndex)
    throws Throwable
    {
        // Each view in the list is written independently; views rejected by the include filter
        // produce no output at all.
        for (IProfileView profileView : profileViews)
        {
            // MOE Top is written under the type name "Activity"; every other type name is written
            // unchanged.
            String viewType = retrieveViewTypeName(profileView.getViewTypeName());

            // MOE Top, Grid and Creation views are checked against the include filter by type and
            // name, all other types by type alone; for example a Grid view named X is written only
            // if the filter accepts type "Grid" with name X, while a Detail view needs only type
            // "Detail".
            if ( (profileView.getViewTypeName().equals(MOE_TOP_VIEW_TYPE_NAME)
            		|| profileView.getViewTypeName().equals(GRID_VIEW_TYPE_GRID_NAME)
            		|| profileView.getViewTypeName().equals(CREATION_VIEW_TYPE_NAME))?
            		this.session.getBOMUtil().isIncluded(null, XML_CONFIG_PROFILE_VIEW, new String[] { "type", viewType, "name", profileView.getName() })
            		: this.session.getBOMUtil().isIncluded(null, XML_CONFIG_PROFILE_VIEW, new String[] { "type", viewType }))
            {
                // Opens the element; attributes follow until writeElementEnd below ends the start
                // tag.
                writeElementStart(xmlOutput, XML_CONFIG_PROFILE_VIEW, padIndex, false);
                writeAttribute(xmlOutput, "type", viewType, padIndex);

                // UCC: Using both style string comparison is fine here
                if (profileView.getViewTypeName().equals(MOE_TOP_VIEW_TYPE_NAME)
                		|| profileView.getViewTypeName().equals(GRID_VIEW_TYPE_GRID_NAME)
                		|| profileView.getViewTypeName().equals(CREATION_VIEW_TYPE_NAME))
                {
                    // Only these three types carry a name in the XML; for other types readXML
                    // picks the first existing view of the type, so no name is needed.
                    writeAttribute(xmlOutput, "name", profileView.getName(), padIndex);
                }

                writeAttribute(xmlOutput, "description", profileView.getDescription(),
                                padIndex);
                
                // UCC: Using both style string comparison is fine here
                if (profileView.getViewTypeName().equals(GRID_VIEW_TYPE_GRID_NAME))
                {
                    // Guidance is written only for Grid views, matching readXML, which sets
                    // guidance only when the view type is the grid type.
                    writeAttribute(xmlOutput, "guidance", profileView.getGuidance(),
                                    padIndex);
                }

                // Display order is written only for non-Overview views in the navigational,
                // activity or creation categories; readXML applies the same test before keeping
                // the read order, otherwise it sets 0.
                if ( !"Overview".equals(profileView.getViewTypeName())
                                && ( ObjectProfileUtil.doesViewTypeBelongToViewCategory(
                                                profileView.getViewTypeName(), "navigational")
                                                || ObjectProfileUtil.doesViewTypeBelongToViewCategory(
                                                                profileView.getViewTypeName(),
                                                                "activity") || ObjectProfileUtil.doesViewTypeBelongToViewCategory(
                                                                profileView.getViewTypeName(),
                                                                "creation")))
                {
                    writeAttribute(xmlOutput, DISPLAY_ORDER, profileView.getObjectOrder()
                                    + "", padIndex);
                }

                // The three flags are written for every view type as "true" or "false" strings.
                writeAttribute(xmlOutput, SHOW_DESCRIPTION, Boolean.toString(profileView
                                .getShowDescription()), padIndex);
                writeAttribute(xmlOutput, IS_DEFAULT, Boolean.toString(profileView
                                .getIsDefault()), padIndex);
                writeAttribute(xmlOutput, IS_DISABLED, Boolean.toString(profileView
                                .getIsDisabled()), padIndex);
                
                // UCC: Using both style string comparison is fine here
                if (profileView.getViewTypeName().equals(CREATION_VIEW_TYPE_NAME))
                {
                    // isViewSelector is written only for Creation views, just as
                    // readAndValidateXMLData reads it only for that type.
                    writeAttribute(xmlOutput, IS_VIEW_SELECTOR, Boolean
                                    .toString(profileView.getIsViewSelector()), padIndex);
                }

                // Ends the start tag so child elements can follow; the call at the end of this
                // iteration, with true as its fourth argument, finishes the element.
                writeElementEnd(xmlOutput, XML_CONFIG_PROFILE_VIEW, padIndex, false, true);

                // Hierarchy views carry only reference object types as children; the reference
                // handler writes them one level deeper.
                if (profileView instanceof HierarchyView)
                {
                    HierarchyView heirarchyView = (HierarchyView) profileView;

                    ObjectProfileViewReferenceObjectTypeHandler refObjectTypeHandler =
                                    new ObjectProfileViewReferenceObjectTypeHandler(
                                                    this.session, this.documentLocator);
                    refObjectTypeHandler.toXML(heirarchyView, profile, xmlOutput,
                                    padIndex + 1);
                }

                else if (profileView instanceof FieldView)
                {
                    // Field views write translations, filters, inner views, sections, fields and
                    // sort criteria, in the same order as the DTD content model except for the
                    // inner views wrapper.
                    FieldView fieldView = (FieldView) profileView;

                    // UCC: Using both style string comparison is fine here
                    if (MOE_TOP_VIEW_TYPE_NAME.equals(fieldView.getViewTypeName())
                                    || GRID_VIEW_TYPE_GRID_NAME.equals(fieldView.getViewTypeName())
                                    || CREATION_VIEW_TYPE_NAME.equals(fieldView.getViewTypeName()))
                    {
                        // Localized names are written only for the three named types, the same
                        // types whose labels setLocalesToView applies on import.
                        LocaleTranslatorsHandler localeTranslators =
                                        new LocaleTranslatorsHandler(this.session,
                                                        this.documentLocator);
                        localeTranslators.toXML(fieldView, xmlOutput, padIndex + 1);
                    }

                    String associatedQueryViewTypeName = fieldView.getViewTypeName();
                    // Filtered List and Home Page views get a wrapper element named after the
                    // query definition handler's element, with its content written two levels
                    // below the view.
                    if (associatedQueryViewTypeName.equals("Filtered List")
                                    || associatedQueryViewTypeName.equals("Home Page"))
                    {
                        AssociatedQueryDefinitionHandler queryDefHandler =
                                        new AssociatedQueryDefinitionHandler(session,
                                                        this.documentLocator);

                        // ProfileQueryDefinition.Start
                        writeElementStart(xmlOutput, queryDefHandler.getDTDElement(),
                                        padIndex + 1, true);

                        // ProfileQueryDefinition
                        queryDefHandler.toXML(profile, objectType, fieldView, xmlOutput,
                                        padIndex + 2);

                        // ProfileQueryDefinition.End
                        writeElementEnd(xmlOutput, queryDefHandler.getDTDElement(),
                                        padIndex + 1, true, true);
                    }

                    // Child views are wrapped in an innerObjectProfileViews element; nothing is
                    // written when the view has no child view ids.
                    List<ProfileViewId> childViewIds = fieldView.getChildViewIds();
                    if (childViewIds != null && childViewIds.size() > 0)
                    {
                        // innerObjectProfileView
                        writeElementStart(xmlOutput, "innerObjectProfileViews",
                                        padIndex + 1, false);
                        writeElementEnd(xmlOutput, "innerObjectProfileViews", padIndex + 1,
                                        false, true);
                        ObjectProfileSubActivityViewHandler childViewHandler =
                                        new ObjectProfileSubActivityViewHandler(session,
                                                        this.documentLocator);
                        childViewHandler.toXML(profile, childViewIds, xmlOutput,
                                        padIndex + 2);
                        writeElementEnd(xmlOutput, "innerObjectProfileViews", padIndex + 1,
                                        true, true);
                    }

                    // Sections are written before the fields, and the same section list is passed
                    // to the field handler together with an empty string argument.
                    List<ProfileSection> sections = fieldView.getSections();
                    if (sections != null)
                    {
                        ObjectProfileViewSectionHandler sectionHandler =
                                        new ObjectProfileViewSectionHandler(this.session,
                                                        this.documentLocator);
                        sectionHandler.toXML(objectType, sections, xmlOutput, padIndex + 1);
                    }

                    List<ProfileFieldOrder> fieldOrders = fieldView.getFields();
                    if (fieldOrders != null)
                    {
                        ObjectProfileViewFieldHandler fieldHandler =
                                        new ObjectProfileViewFieldHandler(this.session,
                                                        this.documentLocator);
                        fieldHandler.toXML(objectType, fieldOrders, "", sections,
                                        xmlOutput, padIndex + 1);
                    }

                    // Sort criteria are stored as an extended attribute on the view; a null or
                    // empty value writes no sort element, and save removes the attribute in that
                    // case on import.
                    String sortOrder =
                                    fieldView
                                                    .getExtendedAttribute(IProfileView.AttributeType.SORT_ORDER);
                    if (sortOrder != null && sortOrder.length() > 0)
                    {
                        ObjectProfileViewSortCriteriaHandler sortHandler =
                                        new ObjectProfileViewSortCriteriaHandler(
                                                        this.session, this.documentLocator);
                        sortHandler.toXML(profileView, xmlOutput, padIndex);
                    }
                }

                // Closes the view element after all of its children have been written.
                writeElementEnd(xmlOutput, XML_CONFIG_PROFILE_VIEW, padIndex, true, true);
            }
        }
    }

    /**
     * Reads the XML attribute values of the profile view and copies them to the view object
     * for later saving.
     * 
     * @param qName
     * @param attrList
     */
    @Override
    protected void readXML(final String namespaceURI, final String localName, final String qName,
                           final Attributes attrList)
    {
        // Read and verify XML data
        readAndValidateXMLData(attrList);

        // If in Validate Mode doesn't do any further processing
        if (isValidateMode())
            return;

        // Get needed parent tag handlers and data. If anything is missing return (error
        // message handled locally). Tag errors cause the whole tag processing to be
        // skipped.
        objectProfile = getViewObjectTypeHandler().getViewProfileHandler().getObjectProfile();
        // Both values come from the parent object-type handler; a null profile or an unknown view
        // type makes resetOnError below clear this element and mark it invalid.
        objectType = getViewObjectTypeHandler().getObjectType();

        // Maps "Activity" to MOE Top and logs a verification error, returning null, for a missing
        // or unknown type.
        viewTypeId = retrieveViewTypeId(attrViewTypeName);

        // Validate if has two default views for one object type
        if (objectType != null && isNameValid(attrViewName) && attrIsDefault)
        {
            // A named default view may not coexist with another default view of the same type; the
            // view's own server copy is skipped by name. For example, importing default view "B"
            // while "A" is already default reports an error naming both.
            List<IProfileView> sameTypeViews = objectType.getViews(viewTypeId);
            if (sameTypeViews != null)
            {
                for (IProfileView sameTypeView : sameTypeViews)
                {
                    if (!sameTypeView.getName().equals(attrViewName) && sameTypeView.getIsDefault())
                    {
                        validationError( getMessage("com.om.multiple.default.views", attrViewName, sameTypeView.getName()));
                    }
                }
            }
        }
        
        // Stops processing when any error was logged so far, the profile is missing or the view
        // type is unknown; clearAll has then discarded all read attributes.
        resetOnError();
        if (!isValid)
            return;

        try
        {
            // Tells the parent handler that this view type was given explicitly in the XML.
            getViewObjectTypeHandler().addExplicitViewTypeId(viewTypeId.getId());
            
            if (objectType != null)
            {
                existingViews = objectType.getViews(viewTypeId);
            }
            
            if (existingViews != null)
            {
                // A named view is matched by name among existing views; the match is cloned so
                // edits stay on a copy until save sets it back on the object type, and its field
                // ids are kept for later removal of fields absent from the XML.
                if (isNameValid(attrViewName))
                {
                    for (IProfileView view : existingViews)
                    {
                        // Every existing view of this type is cast to FieldView here, including
                        // views of types that are not field views.
                        FieldView fieldView = (FieldView) view;
                        if (fieldView.getName().equals(attrViewName))
                        {
                            FieldView objectTypeFieldView = (FieldView)fieldView.clone();
                            List<ProfileFieldOrder> existingFieldOrders = objectTypeFieldView.getFields();
                            includedObjectTypeView = objectTypeFieldView;

                            for (ProfileFieldOrder fieldOrder : existingFieldOrders)
                            {
                                listExistingFieldOrderIds.add(fieldOrder.getPropertyTypeId());
                            }
                        }
                    }
                }
                else
                {
                    // Without a name, a non-Overview type takes the first existing view of the
                    // type directly, without cloning, and records its field ids the same way as a
                    // named match.
                    if (!"Overview".equals(attrViewTypeName))
                    {
                        includedObjectTypeView = (FieldView) existingViews.get(0);

                        List<ProfileFieldOrder> existingFieldOrders = ((FieldView)includedObjectTypeView).getFields();
                        for (ProfileFieldOrder fieldOrder : existingFieldOrders)
                        {
                            listExistingFieldOrderIds.add(fieldOrder.getPropertyTypeId());
                        }
                        
                        // For Filtered List and Home Page the view's existing filters are loaded,
                        // so that after an update removeUnAssociatedQueryDefinitions can drop
                        // those the XML no longer lists.
                        if (attrViewTypeName.equals("Filtered List") || attrViewTypeName.equals("Home Page"))
                        {
                            try
                            {
                                QueryDefinitionListOptions options = new QueryDefinitionListOptions();
                                ProfileViewId profileViewId = includedObjectTypeView.getViewId();
                                options.setType(4);
                                options.setProfileViewId(profileViewId);

                                // try to get existing filters of the profile view.
                                existingQueryDefinitionList = getSearchService()
                                                .getQueryDefinitions(options);
                            }
                            catch (Exception e)
                            {
                                // A failed filter lookup is reported but does not stop the
                                // remaining steps; existingQueryDefinitionList then stays as it
                                // was.
                                exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
                            }
                        }
                    }
                    else
                    {
                        // An unnamed Overview view takes the first existing view as it is, and
                        // records no field ids since hierarchy views have none.
                        includedObjectTypeView = existingViews.get(0);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while locating the view is reported; the copy step below still runs and
            // may create a new view.
            exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
        }
        
        try
        {
            // Copy XML data to view object.
            if (objectType != null)
            {
                // No matching view exists, so a new one is built: a HierarchyView for Overview and
                // a FieldView for every other type. Its view id stays null, which save uses to
                // choose between create and update calls.
                if (includedObjectTypeView == null)
                {
                    // Create new view
                    if ("Overview".equals(attrViewTypeName))
                    {
                        includedObjectTypeView = new HierarchyView();
                    }
                    else
                    {
                        includedObjectTypeView = new FieldView();
                    }
                    
                    includedObjectTypeView.setName(attrViewName);
                    includedObjectTypeView.setObjectTypeId(objectType.getObjectTypeId());
                    includedObjectTypeView.setViewTypeId(viewTypeId);
                }

                // Description is set only when the attribute was read, so a null value keeps the
                // view's existing description.
                if (attrDescription != null)
                {
                    includedObjectTypeView.setDescription(attrDescription);
                }

                // Guidance is applied only to grid views, even if other types carry a guidance
                // attribute.
                if (attrViewGuidance != null
                                && viewTypeId.equals(ObjectProfileConstants.ViewType.GRID_TYPE_ID))
                {
                    includedObjectTypeView.setGuidance(attrViewGuidance);
                }
                
                // The flags are overwritten from the values read on every import, whether the view
                // is new or existing.
                includedObjectTypeView.setShowDescription(attrShowDescription);
                includedObjectTypeView.setIsDefault(attrIsDefault);
                includedObjectTypeView.setIsDisabled(attrIsDisabled);
                includedObjectTypeView.setIsViewSelector(attrIsViewSelector);
                
                
                // The test mirrors toXML after mapping Activity back to MOE Top. For example, a
                // navigational view with displayOrder 3 keeps 3, while an Overview view gets 0
                // regardless of the attribute.
                if ( !"Overview".equals(retrieveRealViewTypeName(attrViewTypeName))
                                && ( ObjectProfileUtil.doesViewTypeBelongToViewCategory(
                                                retrieveRealViewTypeName(attrViewTypeName),
                                                "navigational")
                                                || ObjectProfileUtil.doesViewTypeBelongToViewCategory(
                                                                retrieveRealViewTypeName(attrViewTypeName), "activity") || ObjectProfileUtil.doesViewTypeBelongToViewCategory(
                                                                retrieveRealViewTypeName(attrViewTypeName), "creation")))
                {
                    includedObjectTypeView.setObjectOrder(attrDisplayOrder);
                }
                else
                {
                    includedObjectTypeView.setObjectOrder(0);
                }
            }
        }
        catch (Exception e)
        {
            exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
        }
        // A failure while copying invalidates the element, so save then reports that the view
        // cannot be reconciled.
        resetOnError();
    }

    /**
     * Handles the final save of the attributes and all attributes from subelements.
     */

    @Override
    protected void save()
    {
        // An invalid element reports that the view cannot be reconciled and saves nothing.
        if (!isValid)
        {
            validationError( getMessage("com.om.cannot.reconcile", attrViewName));
            return;
        }
        
        // Becomes false when the reconciled field view holds no fields; the view is then removed
        // from the object type and not sent back as a view.
        boolean existFields = true;
        
        try
        {
            if (includedObjectTypeView instanceof HierarchyView)
            {
                HierarchyView view = (HierarchyView) includedObjectTypeView;

                // Hierarchy views get a two-way diff of reference content types. For example,
                // existing [A, B] with XML [B, C] removes A and adds C; B is left untouched.
                List<ContentTypeId> existingContentTypeIds = view.getContentTypes();
                List<ContentTypeId> removalContentTypeIds = new ArrayList<ContentTypeId>();

                for (ContentTypeId contentTypeId : existingContentTypeIds)
                {
                    if (!xmlReferenceContentTypeIds.contains(contentTypeId))
                    {
                        removalContentTypeIds.add(contentTypeId);
                    }
                }
                if (removalContentTypeIds.size() != 0)
                {
                    view.removeContentTypes(removalContentTypeIds);
                }

                List<ContentTypeId> newContentTypeIds = new ArrayList<ContentTypeId>();
                for (ContentTypeId contentTypeId : xmlReferenceContentTypeIds)
                {
                    if (!existingContentTypeIds.contains(contentTypeId))
                    {
                        newContentTypeIds.add(contentTypeId);
                    }
                }
                if (newContentTypeIds.size() != 0)
                {
                    view.addContentTypes(newContentTypeIds);
                }
            }

            else if (includedObjectTypeView instanceof FieldView)
            {
                // Field views are reconciled in a fixed order: labels, guidance labels for grids,
                // field removal, update of existing sections, then addition of new sections and
                // the sort order.
                FieldView view = (FieldView) includedObjectTypeView;

                //set locales to view
                setLocalesToView(view);
                // Compares the numeric ids of the view type and the grid type.
                if ( ObjectProfileConstants.ViewType.GRID_TYPE_ID.getId() == view.getViewTypeId().getId())
                {
                    setLocalesToViewGuidance(view);
                }
                
                // remove old view fields
                removeOldFieldOrders(view, this.listExistingFieldOrderIds, this.listXMLFieldOrderIds);

                //update locales and fields for old sections
                updateOldSectionsInView(view, xmlSectionsMap);
                //add new sections
                addNewSectionsToView(view, xmlSectionsMap);
                
                //add sort order
                if ((sortCriteria != null) && (sortCriteria.length() > 0))
                {
                    // sortCriteria is inherited handler state; a null or empty value removes the
                    // attribute, so dropping the sort element from the XML clears it on the view.
                    view.setExtendedAttribute(IProfileView.AttributeType.SORT_ORDER, sortCriteria);
                }
                else
                {
                    view.removeExtendedAttribute(IProfileView.AttributeType.SORT_ORDER);
                }
                
                // A field view left with no fields is removed from the object type by its id, and
                // existFields stops it being set back below.
                if(view.getFields() == null || view.getFields().size()==0)
                {
                	existFields = false;
                	objectType.removeView(view.getViewId());
                }

                // Grid views are checked after reconciliation so the checks see the final field
                // and child layout; a failure returns before anything is sent to the service.
                if (view.getViewTypeId().equals(ObjectProfileConstants.ViewType.GRID_TYPE_ID) 
                		&& !isGridViewContentValid(view))
                {
                    return;
                }              
            }
        }
        catch (Exception e)
        {
            // A failure during reconciliation is reported and nothing is sent.
            exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
            return;
        }
        
        try
        {
        	// addToChangedViewList runs before setView so it compares the view with the object
        	// type's current copy, whose display order it may adopt.
        	if(existFields)
        	{
        		addToChangedViewList(includedObjectTypeView);
        	
        		objectType.setView(includedObjectTypeView);
        	}
            
            // A clone of the view is sent to the service rather than the working object.
            IProfileView viewCloned = null;
            
            if ( includedObjectTypeView instanceof FieldView )
            {
                viewCloned = (IProfileView)((FieldView)includedObjectTypeView).clone();
            }
            else if ( includedObjectTypeView instanceof HierarchyView)
            {
                viewCloned = (IProfileView)((HierarchyView)includedObjectTypeView).clone();
            }
            
            // A null view id means the view is new. Activity, Grid, Context and Creation views are
            // created with their child filter map, after which the object type is reloaded from
            // the server and given to the parent handler.
            if (viewCloned.getViewId() == null)
            {
                if ("Activity".equals(attrViewTypeName) || "Grid".equals(attrViewTypeName)
                                || "Context".equals(attrViewTypeName)
                                || "Creation".equals(attrViewTypeName))
                {
                	if(isLoadMode())
                	{
	                    includedObjectTypeView =
	                                    getAdminService()
	                                                    .createViewAndAssociateFilters(
	                                                                    objectProfile
	                                                                                    .getObjectProfileId(),
	                                                                    viewCloned,
	                                                                    childViewFilterMap,
	                                                                    false);
	                    objectType =
	                                    getAdminService().getObjectProfileObjectType(
	                                                    objectProfile.getObjectProfileId(),
	                                                    objectType.getObjectTypeId());
	                    getViewObjectTypeHandler().setObjectType(objectType);
                	}
                }
                else
                {
                	// Other new views are saved by sending a clone of the whole object type;
                	// outside load mode no call is made, but the parent still receives the local
                	// object type.
                	ProfileObjectType clonedObjectType = (ProfileObjectType)objectType.clone();
                	
                	if(isLoadMode())
                	{
	                    objectType =
                                    getAdminService().updateObjectProfileObjectType(
                                                    objectProfile.getObjectProfileId(),
                                                    clonedObjectType, false);
                	}
                    getViewObjectTypeHandler().setObjectType(objectType);
                    
                    // For Folder, Filtered List and Detail views that kept fields, the saved view
                    // is re-read as the first view of its type from the updated object type, so it
                    // carries the id the server assigned.
                    if (  existFields 
                        && ("Folder".equals(retrieveRealViewTypeName(attrViewTypeName))
                           || "Filtered List".equals(retrieveRealViewTypeName(attrViewTypeName))
                           || "Detail".equals(retrieveRealViewTypeName(attrViewTypeName))))
                    {
                        includedObjectTypeView =
                                        objectType.getViews(
                                                        includedObjectTypeView
                                                                        .getViewTypeId())
                                                        .get(0);
                    }
                }
            }
            else
            {
            	// An existing view that lost all its fields was removed from the object type
            	// above, so the whole object type is sent and the parent handler gets the returned
            	// copy.
            	if(isLoadMode() && !existFields)
            	{
            	    // The view was removed from the object type above, so the whole object type
            	    // is sent instead of the view.
            	    objectType =
            	                    getAdminService().updateObjectProfileObjectType(
            	                                    objectProfile.getObjectProfileId(),
            	                                    (ProfileObjectType)objectType.clone(), false);
            	    getViewObjectTypeHandler().setObjectType(objectType);
            	}
            	else if(isLoadMode())
            	{
	                // Existing Activity, Grid and Creation views are updated together with their
	                // child filter map; other existing types, Context included, use the plain view
	                // update, and the returned view replaces the old one on the object type.
	                if ("Activity".equals(attrViewTypeName) || "Grid".equals(attrViewTypeName)
	                                || "Creation".equals(attrViewTypeName))
	                {
	                    includedObjectTypeView =
	                                    getAdminService()
	                                                    .updateViewAndAssociateFilters(
	                                                                    objectProfile
	                                                                                    .getObjectProfileId(),
	                                                                    objectType
	                                                                                    .getObjectTypeId(),
	                                                                    viewCloned,
	                                                                    childViewFilterMap,
	                                                                    false);
	                }
	                else
	                {
	                    includedObjectTypeView =
	                                    getAdminService().updateObjectProfileView(
	                                                    objectProfile.getObjectProfileId(),
	                                                    objectType.getObjectTypeId(),
	                                                    viewCloned, false);
	                }
	                
	                objectType.setView(includedObjectTypeView);
            	}
                
                // Filters dropped from the XML are disassociated only for existing Filtered List
                // and Home Page views, after the view itself was updated.
                if ("Filtered List".equals(attrViewTypeName) || "Home Page".equals(attrViewTypeName))
                {
                    removeUnAssociatedQueryDefinitions();
                }
            }

            // Replaces the matching entry in the parent's changed view lists with the saved view,
            // which by now may carry its server id.
            updateChangedViewList(includedObjectTypeView);
        }
        catch (Exception e)
        {
            exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
        }
        return;
    }

    /**
     * Verifies the view on the server against the attributes read from the XML.
     */

    @Override
    protected void verifyContent()
    {
        // Compares the server view with the XML attributes and reports each difference; nothing is
        // changed on the server.
        boolean viewExists = false;
    
        try
        {
            // Without an object type or a view type nothing is compared; readXML has already
            // reported those problems.
            if (objectType == null || viewTypeId == null)
            {
                // errors will have already been logged in readXML
            }
            else
            {
                if (existingViews != null)
                {
                    // If no name, then just get the view that's available in the server
                    if (attrViewName != null)
                    {
                        for (IProfileView profileView : existingViews)
                        {
                            if (profileView.getName().equals(attrViewName))
                            {
                                if ( profileView instanceof HierarchyView)
                                {
                                    includedObjectTypeView = (HierarchyView) profileView;
                                }
                                else
                                {
                                    includedObjectTypeView = (FieldView) profileView;
                                }
                                
                                viewExists = true;
                                break;
                            }
                        }
    
                        // If doesn't exist on server, then that could be a problem.
                        if (viewExists == false)
                        {
                            String[] args = { "name", attrViewName };
                            verificationError( getMessage("com.om.invalid.attribute", args));
                        }
                    }
                    else
                    {
                        includedObjectTypeView = existingViews.get(0);
                    }
    
                    if (includedObjectTypeView != null)
                    {
                        //Check Description
                        if (includedObjectTypeView.getDescription() != null 
                                        && !includedObjectTypeView.getDescription().equals(attrDescription))
                        {
                            String[] args = { "description", attrDescription };
                            verificationError( getMessage("com.om.invalid.attribute", args));                            
                        }
                        
                        //Check Guidance String
                        if (includedObjectTypeView.getViewTypeName().equals(GRID_VIEW_TYPE_GRID_NAME)
                                	&& includedObjectTypeView.getGuidance() != null
                                	&& !includedObjectTypeView.getGuidance().equals(attrViewGuidance))
                        {
                            String[] args = { "guidance", attrViewGuidance };
                            verificationError( getMessage("com.om.invalid.attribute", args));                            
                        }
                        
                        //Check show description
                        if (includedObjectTypeView.getShowDescription() != attrShowDescription)
                        {
                            String[] args = { SHOW_DESCRIPTION, Boolean.toString(attrShowDescription)};
                            verificationError( getMessage("com.om.invalid.attribute", args));                            
                        }
                        
                        //Check isDefault
                        if (includedObjectTypeView.getIsDefault() != attrIsDefault)
                        {
                            String[] args = { IS_DEFAULT, Boolean.toString(attrIsDefault)};
                            verificationError( getMessage("com.om.invalid.attribute", args));                            
                        }
                        
                        //Check is disabled
                        if (includedObjectTypeView.getIsDisabled() != attrIsDisabled)
                        {
                            String[] args = { IS_DISABLED, Boolean.toString(attrIsDisabled)};
                            verificationError( getMessage("com.om.invalid.attribute", args));                            
                        }
                        
                        //Check isViewSelector
                        if (includedObjectTypeView.getViewTypeName().equals(CREATION_VIEW_TYPE_NAME)
                                	&& includedObjectTypeView.getIsViewSelector() != attrIsViewSelector)
                        {
                            String[] args = { IS_VIEW_SELECTOR, Boolean.toString(attrIsViewSelector)};
                            verificationError( getMessage("com.om.invalid.attribute", args));                            
                        }
                    }
                }
            }
            
            // A missing or unknown view type is reported here as a verification error.
            if ( viewTypeId == null )
            {
                String[] args = { "type", attrViewTypeName};
                verificationError( getMessage("com.om.invalid.attribute", args));
            }
            
            //ObjectType References Verification
            if (includedObjectTypeView instanceof HierarchyView)
            {
                HierarchyView overview = (HierarchyView)includedObjectTypeView;
                verifyObjectTypeReferencesNotProvided(overview, xmlReferenceContentTypeIds);
            }
        }
        catch (Exception e)
        {
            // A failure during comparison is reported as a general exception.
            exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
        }

    }
    
    //
    //
    // C H I L D H A N D L E R A C C E S S
    //
    //

    public ObjectProfile getObjectProfile()
    {
        // Child handlers read the profile through this accessor; it is null before readXML and
        // after clearAll.
        return objectProfile;
    }

    /**
     * The view that child handlers add fields, sections and child views to.
     */
    public IProfileView getView()
    {
        return includedObjectTypeView;
    }    

    public ObjectProfileViewObjectTypeHandler getViewObjectTypeHandler()
    {
        // The parent must be an ObjectProfileViewObjectTypeHandler; any other parent fails with a
        // ClassCastException.
        return (ObjectProfileViewObjectTypeHandler)getParentHandler();
    }

    /**
     * Returns true when the id was new and false for a duplicate, so the caller can report
     * repeated fields; insertion order is kept.
     */
    public boolean addToPropertyTypeId(PropertyTypeId propTypeId)
    {
        boolean contains = listXMLFieldOrderIds.contains(propTypeId);
        if ( !contains )
        {
            listXMLFieldOrderIds.add(propTypeId);
        }
        return !contains;
    }
    
    /**
     * A repeated section name replaces the earlier section and its locale labels with a fresh,
     * empty section.
     */
    public void addToSectionsMap(String sectionName, Map<LocaleId, String> sectionLocaleStrings)
    {
        ProfileSection section = new ProfileSection();
        section.setName(sectionName);
        xmlSectionsMap.put(sectionName, section);
        sectionLocales.put(sectionName, sectionLocaleStrings);
    }

    /**
     * Returns null for a section name that addToSectionsMap has not registered.
     */
    public ProfileSection getXMLSection(String sectionName)
    {
        return xmlSectionsMap.get(sectionName);
    }

    /**
     * May return null when no filters were loaded or added.
     */
    public List getQueryDefinitionList()
    {
        return existingQueryDefinitionList;
    }

    /**
     * Creates the list on first use, then adds without duplicates; returns false when the filter
     * was already present.
     */
    public boolean addToExistingQueryDefList(QueryDefinition queryDefinition)
    {
        if (existingQueryDefinitionList == null)
        {
            existingQueryDefinitionList = new ArrayList<QueryDefinition>();
        }

        boolean contains = existingQueryDefinitionList.contains(queryDefinition);
        if (!contains)
        {
            existingQueryDefinitionList.add(queryDefinition);
        }

        return !contains;
    }

    /**
     * Adds without duplicates and returns whether the filter was new.
     */
    public boolean addToXMLQueryDefList(QueryDefinition queryDefinition)
    {
        boolean contains = xmlQueryDefinitionList.contains(queryDefinition);
        if (!contains)
        {
            xmlQueryDefinitionList.add(queryDefinition);
        }

        return !contains;
    }

    /**
     * removedObjects yields the existing filters absent from the XML list; each is disassociated
     * from the current view in load mode only, and a failure for one filter is reported without
     * stopping the rest.
     */
    public void removeUnAssociatedQueryDefinitions()
    {
        if (existingQueryDefinitionList != null)
        {
            List<QueryDefinition> removedAssociations =
                            removedObjects(existingQueryDefinitionList, xmlQueryDefinitionList);

            if (removedAssociations != null)
            {
                int removedAssociationsSize = removedAssociations.size();
                for (int i = 0; i < removedAssociationsSize; i++)
                {
                    QueryDefinition queryDefinition = removedAssociations.get(i);
                    QueryDefinitionId queryDefnId = queryDefinition.getQueryDefinitionId();
                    ProfileViewId profileViewId = includedObjectTypeView.getViewId();
                    try {
                        if(isLoadMode())
                        {
                            getSearchService().disassociateQueryDefinitionFromProfileView(queryDefnId, profileViewId);
                        }
                    } catch (Exception e) {
                        exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
                    }
                }
            }
        }
    }
    
    /**
     * Adds without duplicates and returns whether the content type was new.
     */
    public boolean addReferenceObjectTypeId(ContentTypeId contentTypeId)
    {
        boolean contains = xmlReferenceContentTypeIds.contains(contentTypeId);
        if (!contains)
        {
            xmlReferenceContentTypeIds.add(contentTypeId);
        }

        return !contains;
    }
    
    /**
     * A second filter for the same child view name replaces the first.
     */
    public void addFilterToViewMap(String viewName, QueryDefinitionId filterId)
    {
        childViewFilterMap.put(viewName, filterId);
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later changes to it, or clearAll,
     * affect both sides.
     */
    public void setViewLocalesMap(Map<LocaleId, String> viewLocaleStrings)
    {
        this.viewLocaleStrings = viewLocaleStrings;
    }
    
    public void setViewGuidanceLocalesMap(Map<LocaleId, String> viewGuidanceLocaleStrings)
    {
        // Same sharing of the map as setViewLocalesMap.
        this.viewGuidanceLocaleStrings = viewGuidanceLocaleStrings;
    }
    

    //
    //
    // H E L P E R M E T H O D S
    //
    //
    
    private ViewTypeId retrieveViewTypeId(String viewTypeString)
    {
        // Accepts only the listed type names; "Activity" and "MOE Top" both resolve to the MOE Top
        // type. For example "Activity" looks up "MOE Top" on the admin service, while "Tree" gives
        // null and a type error.
        ViewTypeId viewTypeId = null;

        if (isNameValid(viewTypeString))
        {
            String viewTypeName = null;
            if ("Detail".equals(viewTypeString))
            {
                viewTypeName = "Detail";
            }
            else if ("List".equals(viewTypeString))
            {
                viewTypeName = "List";
            }
            else if ("Filtered List".equals(viewTypeString))
            {
                viewTypeName = "Filtered List";
            }
            else if ("Home Page".equals(viewTypeString))
            {
                viewTypeName = "Home Page";
            }
            else if ("MOE Top".equals(viewTypeString) || "Activity".equals(viewTypeString))
            {
                viewTypeName = "MOE Top";
            }
            else if ("Context".equals(viewTypeString))
            {
                viewTypeName = "Context";
            }
            else if ("Folder".equals(viewTypeString))
            {
                viewTypeName = "Folder";
            }
            else if ("Overview".equals(viewTypeString))
            {
                viewTypeName = "Overview";
            }
            else if ("Grid".equals(viewTypeString))
            {
                viewTypeName = "Grid";
            }
            else if ("Creation".equals(viewTypeString))
            {
                viewTypeName = "Creation";
            }

            if (viewTypeName != null)
            {
                // A failed lookup is reported as an exception and also leaves the id null, so the
                // type error below follows as well.
                try
                {
                    viewTypeId =
                                    session.getOpenpagesSession().getAdminService().getViewType(
                                                    viewTypeName).getViewTypeId();
                }
                catch (Exception e)
                {
                    exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
                }
            }
        }

        // Any unresolved type, including a null or blank attribute, is reported here.
        if (viewTypeId == null)
        {
            String[] args = { "type", viewTypeString };
            verificationError( getMessage("com.om.invalid.attribute", args));
        }

        return viewTypeId;
    }
    
    
    /**
     * Export direction: "MOE Top" becomes "Activity", every other name is unchanged.
     */
    private String retrieveViewTypeName(String viewTypeName)
    {
        // MOE Top views are written to the XML with the Activity type name
        if (MOE_TOP_VIEW_TYPE_NAME.equals(viewTypeName))
        {
            return MOE_TOP_VIEW_TYPE_ACTIVITY_NAME;
        }
        else
        {
            return viewTypeName;
        }
    }
    
    /**
     * Import direction, the reverse of retrieveViewTypeName: "Activity" becomes "MOE Top", so the
     * two round-trip.
     */
    private String retrieveRealViewTypeName(String viewTypeName)
    {
        if (MOE_TOP_VIEW_TYPE_ACTIVITY_NAME.equals(viewTypeName))
        {
            return MOE_TOP_VIEW_TYPE_NAME;
        }
        else
        {
            return viewTypeName;
        }
    }
    
    /**
     * Existing sections named in the XML get their property ids brought in line with the XML list
     * and their labels applied; existing sections absent from the XML are removed by section id.
     */
    private void updateOldSectionsInView(FieldView view, Map<String, ProfileSection> xmlSections)
    {
        if (view != null)
        {
            //delete old sections not in XML
            List<ProfileSection> existingSections = view.getSections();
            if (existingSections != null)
            {
                for (int i=0; i<existingSections.size(); i++)
                {
                    ProfileSection existingSection = existingSections.get(i);
                    if (xmlSections.containsKey(existingSection.getName()))
                    {
                        // When the XML section has a null property list, the existing ids are kept
                        // and none are added.
                        List<PropertyTypeId> exisingSectionPTIds = existingSection.getPropertyTypeIds();
                        List<PropertyTypeId> xmlPropertyTypeIds = xmlSections.get(existingSection.getName()).getPropertyTypeIds();
                        
                        for (int j=0; j<exisingSectionPTIds.size();j++)
                        {
                            PropertyTypeId existingPropertyId = exisingSectionPTIds.get(j);
                            
                            if ((xmlPropertyTypeIds != null) && !xmlPropertyTypeIds.contains(existingPropertyId))
                            {
                                existingSection.removePropertyTypeId(existingPropertyId);
                            }
                        }                            
                        
                        for (int k=0; xmlPropertyTypeIds != null && k<xmlPropertyTypeIds.size(); k++)
                        {
                            PropertyTypeId xmlPropertyId = xmlPropertyTypeIds.get(k);
                            
                            if ((xmlPropertyTypeIds != null) && !exisingSectionPTIds.contains(xmlPropertyId))
                            {
                                existingSection.addPropertyTypeId(xmlPropertyId);
                            }
                        }

                        setLocalesToSection(existingSection);
                    }
                    else
                    {
                        view.removeSection(existingSection.getProfileSectionId());
                    }
                }
            }
        }
    }
    
    /**
     * Runs after updateOldSectionsInView, so it reads the section list after removals; XML
     * sections whose name matches no existing section receive their labels and are added.
     */
    private void addNewSectionsToView(FieldView view, Map<String, ProfileSection> xmlSections)
    {
        List<ProfileSection> existingSections = view.getSections();
        Iterator it = xmlSections.keySet().iterator();
        while (it.hasNext())
        {
            ProfileSection xmlSection = xmlSections.get(it.next());
            Boolean isSectionNew = true;
            for (ProfileSection existingSection : existingSections)
            {
                if (xmlSection.getName().equals(existingSection.getName()))
                {
                    isSectionNew = false;
                }
            }
            
            if (isSectionNew)
            {
                setLocalesToSection(xmlSection);
                view.addSection(xmlSection);
            }
        }
    }
    
    /**
     * Removes fields the view had before the import but the XML no longer lists. For example,
     * existing [A, B, C] with XML [A, C] removes B; a null XML list removes nothing.
     */
    private void removeOldFieldOrders(FieldView view, List<PropertyTypeId> existingFieldOrderIds, List<PropertyTypeId> xmlFieldOrderIds)
    {
        if (existingFieldOrderIds != null)
        {
            for (PropertyTypeId existingPropertyId : existingFieldOrderIds)
            {
                if (xmlFieldOrderIds != null && !xmlFieldOrderIds.contains(existingPropertyId))
                {
                    view.removeField(existingPropertyId);
                }
            }
        }
    }

    
    /**
     * Reports each non-null reference on the server view that the XML omits, looking up the
     * content type name for the message; a failed lookup leaves the name null in the message.
     */
    private void verifyObjectTypeReferencesNotProvided(HierarchyView overview, List<ContentTypeId> verifyRefIds)
    {
        if (overview != null && verifyRefIds != null)
        {
            List<ContentTypeId> actualRefIds = overview.getContentTypes();
            for (ContentTypeId actualRefId : actualRefIds)
            {
                if (actualRefId != null && !verifyRefIds.contains(actualRefId))
                {
                    String name = null;
                    
                    try
                    {
                        name = getMetaDataService().getContentTypeNameForId(actualRefId);
                    }
                    catch (Exception e)
                    {
                        exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
                    }
                    
                    ObjectProfileViewReferenceObjectTypeHandler refOTHandler = new ObjectProfileViewReferenceObjectTypeHandler(this.session, this.documentLocator);
                    String[] args = {XML_CONFIG_PROFILE_VIEW, refOTHandler.getDTDElement(), name };
                    verificationError( getMessage("com.om.verification.object.doesnot.verify", args));
                }
            }
        }
    }
    
    /**
     * Runs the same filter query as readXML for the given view id; returns null after reporting a
     * failure.
     */
    private List<QueryDefinition> getViewFilters(ProfileViewId profileViewId)
    {
        List<QueryDefinition> filterList = null;
        QueryDefinitionListOptions options = new QueryDefinitionListOptions();
        options.setType(4);
        options.setProfileViewId(profileViewId);
        
        try
        {
            filterList = getSearchService().getQueryDefinitions(options);
        }
        catch (Exception e)
        {
            exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
        }
        
        return filterList;
    }

    /**
     * Applied only to MOE Top, Grid and Creation views; each locale in the map receives its label,
     * and a blank label falls back to the view name. For example, {fr: ""} sets the French name to
     * the view's own name.
     */
    private void setLocalesToView(FieldView view)
    {
        if (  ObjectProfileConstants.ViewType.MOE_TOP_TYPE_ID.equals(view.getViewTypeId())
            ||ObjectProfileConstants.ViewType.GRID_TYPE_ID.equals(view.getViewTypeId())
            ||ObjectProfileConstants.ViewType.CREATION_TYPE_ID.equals(view.getViewTypeId()))
        {
            Iterator it = viewLocaleStrings.keySet().iterator();
            while (it.hasNext())
            {
                LocaleId localeId = (LocaleId) it.next();
                String label = viewLocaleStrings.get(localeId);
                if (!isNameValid(label))
                {
                    label = view.getName();
                }
                
                view.setLocalizedName(localeId, label);
            }
        }
    }

    /**
     * Covers every locale the i18n service returns, not just those in the map; a missing or blank
     * guidance falls back to the view's guidance, or "" when it has none. Service errors propagate
     * to save.
     */
    private void setLocalesToViewGuidance(FieldView view) throws Exception
    {
        if (ObjectProfileConstants.ViewType.GRID_TYPE_ID.equals(view.getViewTypeId()))
        {
            List<OpenpagesLocale> locales =
                            getI18NService().getLocales(new I18NOptions());

            for (OpenpagesLocale locale : locales)
            {
                String label = viewGuidanceLocaleStrings.get(locale.getLocaleId());
                if (!isNameValid(label))
                {
                    label = view.getGuidance();
                    if (label == null)
                    {
                        label = "";
                    }
                }

                view.setLocalizedGuidance(locale.getLocaleId(), label);
            }
        }
    }
    
    /**
     * Finds the labels recorded under the section's name; a blank label falls back to the section
     * name, and a section with no recorded labels is left unchanged.
     */
    private void setLocalesToSection(ProfileSection section)
    {
        String existingSectionName = section.getName();
        Iterator sectionItr = this.sectionLocales.keySet().iterator();
        
        while (sectionItr.hasNext())
        {
            String sectionName = (String)sectionItr.next();
            if (sectionName.equals(existingSectionName))
            {
                Map sectionLocaleStrings = this.sectionLocales.get(sectionName);
                Iterator localeItr = sectionLocaleStrings.keySet().iterator();
                while (localeItr.hasNext())
                {
                    LocaleId localeId = (LocaleId) localeItr.next();
                    String label = (String) sectionLocaleStrings.get(localeId);
                    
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
     * All four grid checks run even after a failure, so every problem is reported at once; each
     * failure sets the status to skipped and the result to false.
     */
    private boolean isGridViewContentValid(FieldView view)
    {
        boolean flag = true;

        if (view != null
                        && view.getViewTypeId()
                                        .equals(
                                                        ObjectProfileConstants.ViewType.GRID_TYPE_ID))
        {
            if (isChildListViewIncluded(view))
            {
                String[] args =
                    { INNER_VIEW_TYPE_CHILD_HIER };
                verificationError( getMessage(
                                                "com.om.verification.view.grid.child.view.type.invalid",
                                                args));
                setStatus(STATUS_SKIPPED);
                flag = false;
            }

            if (!isOneObjectOneLevel(view))
            {
                validationError( getMessage(
                                                "com.om.verification.view.grid.child.view.mutil.level.verify"));
                setStatus(STATUS_SKIPPED);
                flag = false;
            }

            if (!isSystemNameFieldIncludedForEachLevel(view))
            {
                String[] args =
                    { INNER_VIEW_VIEW_FIELD_NAME };
                validationError( getMessage(
                                                "com.om.verification.view.grid.view.name.field.required",
                                                args));
                setStatus(STATUS_SKIPPED);
                flag = false;
            }

            if (isDerivedFieldIncluded(view))
            {
                String[] args =
                    { INNER_VIEW_VIEW_FIELD_BUS_ENT_STUT,
                                    INNER_VIEW_VIEW_FIELD_PRI_ASS_PT };
                validationError( getMessage(
                                                "com.om.verification.view.grid.view.field.can.not.be.included",
                                                args));
                setStatus(STATUS_SKIPPED);
                flag = false;
            }

        }

        return flag;
    }
    
    /**
     * Searches the whole tree of added child views and returns true as soon as any level contains
     * a sub list view.
     */
    private boolean isChildListViewIncluded(FieldView view)
    {
        boolean flag = false;

        if (view == null)
        {
            return false;
        }
        
        List childViewList = ObjectProfileHelper.getAddedChildViews(view);
        
        for (Iterator it = childViewList.iterator(); it.hasNext();)
        {
            FieldView childView = (FieldView)it.next();

            if (childView.getViewTypeId().equals(ObjectProfileConstants.ViewType.SUB_LIST_TYPE_ID))
            {
                return true;
            }
            else
            {
                flag = flag || isChildListViewIncluded(childView);
            }
        }
        
        return flag;
    }
    
    /**
     * Each level may have at most one added child view. For example, a root with one child that
     * itself has two children returns false from the inner call.
     */
    private boolean isOneObjectOneLevel(FieldView view)
    {
        boolean flag = true;
        
        if (view == null)
        {
            return true;
        }
        
        List childViewList = ObjectProfileHelper.getAddedChildViews(view);
        
        if (childViewList.size() > 1)
        {
            return false;
        }
        
        for (Iterator it = childViewList.iterator(); it.hasNext();)
        {
            FieldView childView = (FieldView)it.next();
            flag = flag && isOneObjectOneLevel(childView);
        }
        
        return flag;
    }
    
    /**
     * Every added child view at every depth must include the Name field of the "System Fields"
     * group; the root view's own fields are not checked, and a view with no child views passes.
     */
    private boolean isSystemNameFieldIncludedForEachLevel(FieldView view)
    {
        boolean flag = true;
        BundleType fieldGroup = null;
        PropertyType propertyType = null;
        
        try
        {
            fieldGroup = getMetaDataService().getBundleType("System Fields");
            propertyType = getMetaDataService().getPropertyType(
                    fieldGroup.getBundleTypeId(), "Name");
        }
        catch (Exception e)
        {
            exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
        }
        
        PropertyTypeId sysNamePropertyTypeId = propertyType.getPropertyTypeId();
        
        List childViewList = ObjectProfileHelper.getAddedChildViews(view);
        
        for (Iterator it = childViewList.iterator(); it.hasNext();)
        {
            boolean isNameInclude = false;

            FieldView childView = (FieldView) it.next();
            List<ProfileFieldOrder> fieldOrders = childView.getFields();

            for (Iterator fieldOrdersIterator = fieldOrders.iterator(); fieldOrdersIterator
                            .hasNext();)
            {
                ProfileFieldOrder fieldOrder = (ProfileFieldOrder) fieldOrdersIterator.next();

                if (fieldOrder.getPropertyTypeId().equals(sysNamePropertyTypeId))
                {
                    isNameInclude = true;
                    break;
                }
            }

            if (!isNameInclude)
            {
                return false;
            }
            else
            {
                flag = flag && isSystemNameFieldIncludedForEachLevel(childView);
            }
        }

        return flag;
    }
    
    /**
     * Looks up each child field's property and field group and asks BundlePropertyUtil whether it
     * is derived; the root view's own fields are not checked.
     */
    private boolean isDerivedFieldIncluded(final FieldView view)
    {
        boolean flag = false;
        
        List childViewList = ObjectProfileHelper.getAddedChildViews(view);
        
        for (Iterator it = childViewList.iterator(); it.hasNext();)
        {
            FieldView childView = (FieldView) it.next();
            List<ProfileFieldOrder> fieldOrders = childView.getFields();
            
            for (Iterator fieldOrdersIterator = fieldOrders.iterator(); fieldOrdersIterator
                            .hasNext();)
            {
                ProfileFieldOrder fieldOrder = (ProfileFieldOrder) fieldOrdersIterator.next();
                PropertyType propertyType = null;
                BundleType fieldGroup = null;

                try
                {
                    propertyType = getMetaDataService().getPropertyType(
                                    fieldOrder.getPropertyTypeId());
                    fieldGroup = getMetaDataService().getBundleType(
                                    propertyType.getBundleTypeId());
                }
                catch (Exception e)
                {
                    exceptionError( getMessage("com.om.error.general.exception", e.getMessage()), e);
                }
                
                if (BundlePropertyUtil.isDerivedField(fieldGroup.getName(), propertyType
                                .getName()))
                {
                    return true;
                }
            }
            
            flag = flag || isDerivedFieldIncluded(childView); 
        }
        
        return flag;
    }

    /**
     * For ordered view types, an existing view adopts the display order its object type copy
     * already has, while a new view gets order 1; a clone is then recorded in the parent's list
     * for its category, and a clone already present is reported as a duplicate entry.
     */
    private void addToChangedViewList(IProfileView view)
    {
        boolean needUpdate = false;
        String viewTypeName = retrieveRealViewTypeName(attrViewTypeName);
        List<IProfileView> changedNavigationViews =
            getViewObjectTypeHandler().getChangedNavigationalViews();
        List<IProfileView> changedObjectViews =
            getViewObjectTypeHandler().getChangedObjectViews();
        List<IProfileView> changedCreationViews =
            getViewObjectTypeHandler().getChangedCreationViews();
        
        if ("Folder".equals(retrieveRealViewTypeName(viewTypeName))
            || "Filtered List".equals(retrieveRealViewTypeName(viewTypeName))
            || "Grid".equals(retrieveRealViewTypeName(viewTypeName))
            || "Detail".equals(retrieveRealViewTypeName(viewTypeName))
            || MOE_TOP_VIEW_TYPE_NAME.equals(retrieveRealViewTypeName(viewTypeName))
            || "Creation".equals(retrieveRealViewTypeName(viewTypeName)))
        {
                IProfileView viewCloned = null;
                
                if ( view instanceof FieldView )
                {
                    viewCloned = (IProfileView)((FieldView)view).clone();
                }
                else if ( view instanceof HierarchyView )
                {
                    viewCloned = (IProfileView)((HierarchyView)view).clone();
                }
                
            // Matching is by view id against the object type's views; when no match is found or
            // the order already agrees, nothing is recorded.
            if ( view.getViewId() != null )
            {
                // for existing views
                IProfileView actualView = null;
                List<IProfileView> objectTypeViews = objectType.getViews();
                for (IProfileView viewTemp : objectTypeViews)
                {
                    if (viewTemp.getViewId() != null
                                    && viewTemp.getViewId().equals(viewCloned.getViewId()))
                    {
                        actualView = viewTemp;
                        break;
                    }
                }
                if (actualView != null)
                {
                    int acturalObjectOrder = actualView.getObjectOrder();
                    if (acturalObjectOrder != viewCloned.getObjectOrder())
                    {
                        view.setObjectOrder(acturalObjectOrder);
                        needUpdate = true;
                    }
                }
            }
            else
            {
                // for new views
                view.setObjectOrder(1);
                needUpdate = true;
            }
            
            if (viewCloned != null && needUpdate)
            {
                // Views outside the navigational and creation categories, activity views included,
                // go into the changed object views list.
                if (ObjectProfileUtil.doesViewTypeBelongToViewCategory(viewTypeName,
                                "navigational"))
                {
                    if (!changedNavigationViews.contains(viewCloned))
                    {
                        changedNavigationViews.add(viewCloned);
                    }
                    else
                    {
                        String[] args = { "Profile View", viewCloned.getName() };
                        validationError( getMessage("com.om.duplicate.entry", args));
                    }

                }
                else if (ObjectProfileUtil.doesViewTypeBelongToViewCategory(viewTypeName,
                                "creation"))
                {
                    if (!changedCreationViews.contains(viewCloned))
                    {
                        changedCreationViews.add(viewCloned);
                    }
                    else
                    {
                        String[] args = { "Profile View", viewCloned.getName() };
                        validationError( getMessage("com.om.duplicate.entry", args));
                    }
                }
                else
                {
                    if (!changedObjectViews.contains(viewCloned))
                    {
                        changedObjectViews.add(viewCloned);
                    }
                    else
                    {
                        String[] args = { "Profile View", viewCloned.getName() };
                        validationError( getMessage("com.om.duplicate.entry", args));
                    }
                }
            }
        }
        else
        {
            // Types outside the listed set get display order 0 and are not recorded.
            view.setObjectOrder(0);
        }
    }
    
    /**
     * Finds the parent's recorded entry for the saved view and swaps in a clone of the saved view
     * that keeps the recorded order; the category comes from the saved view's own type name.
     */
    private void updateChangedViewList(IProfileView view)
    {
        if ("Folder".equals(retrieveRealViewTypeName(attrViewTypeName))
            || "Filtered List".equals(retrieveRealViewTypeName(attrViewTypeName))
            || "Grid".equals(retrieveRealViewTypeName(attrViewTypeName))
            || "Detail".equals(retrieveRealViewTypeName(attrViewTypeName))
            || MOE_TOP_VIEW_TYPE_NAME.equals(retrieveRealViewTypeName(attrViewTypeName))
            || "Creation".equals(retrieveRealViewTypeName(attrViewTypeName)))
        {
            IProfileView viewCloned = null;
            IProfileView viewNeedUpdate = null;
            String viewTypeName = view.getViewTypeName();
            String viewName = view.getName();
            ProfileViewId viewId = view.getViewId();
            List<IProfileView> changedNavigationViews =
                getViewObjectTypeHandler().getChangedNavigationalViews();
            List<IProfileView> changedObjectViews =
                getViewObjectTypeHandler().getChangedObjectViews();
            List<IProfileView> changedCreationViews =
                getViewObjectTypeHandler().getChangedCreationViews();
    
            
            if ( view instanceof FieldView )
            {
                viewCloned = (IProfileView)((FieldView)view).clone();
            }
            else if ( view instanceof HierarchyView)
            {
                viewCloned = (IProfileView)((HierarchyView)view).clone();
            }
    
            if (ObjectProfileUtil
                            .doesViewTypeBelongToViewCategory(viewTypeName, "navigational"))
            {
                for (IProfileView viewTemp : changedNavigationViews)
                {
                    // Matching tries the view id first, then the name, then for Folder and
                    // Filtered List any entry of the same type, since those are matched by type
                    // alone.
                    if (viewId != null && viewTemp.getViewId() != null
                                    && viewId.getId() == viewTemp.getViewId().getId())
                    {
                        viewNeedUpdate = viewTemp;
                        break;
                    }
    
                    if (isNameValid(viewName) && viewName.equals(viewTemp.getName()))
                    {
                        viewNeedUpdate = viewTemp;
                        break;
                    }
    
                    if ("Folder".equals(retrieveRealViewTypeName(viewTypeName))
                            || "Filtered List"
                                            .equals(retrieveRealViewTypeName(viewTypeName)))
                    {
                        // for only one view in object type
                        if (view.getViewTypeId().getId() == viewTemp.getViewTypeId().getId())
                        {
                            viewNeedUpdate = viewTemp;
                            break;
                        }
                    }
                }
                if (viewNeedUpdate != null)
                {
                    viewCloned.setObjectOrder(viewNeedUpdate.getObjectOrder());
                    changedNavigationViews.remove(viewNeedUpdate);
                    changedNavigationViews.add(viewCloned);
                }
            }
            else if (ObjectProfileUtil.doesViewTypeBelongToViewCategory(viewTypeName,
                            "activity"))
            {
                for (IProfileView viewTemp : changedObjectViews)
                {
                    if (viewId != null && viewTemp.getViewId() != null
                                    && viewId.getId() == viewTemp.getViewId().getId())
                    {
                        viewNeedUpdate = viewTemp;
                        break;
                    }
    
                    if (isNameValid(viewName) && viewName.equals(viewTemp.getName()))
                    {
                        viewNeedUpdate = viewTemp;
                        break;
                    }
    
                    // For Detail views the first recorded entry is taken even when neither id nor
                    // name matched.
                    if ("Detail".equals(retrieveRealViewTypeName(viewTypeName)))
                    {
                        viewNeedUpdate = viewTemp;
                        break;
                    }
                }
                if (viewNeedUpdate != null)
                {
                    viewCloned.setObjectOrder(viewNeedUpdate.getObjectOrder());
                    changedObjectViews.remove(viewNeedUpdate);
                    changedObjectViews.add(viewCloned);
                }
            }
            else if (ObjectProfileUtil.doesViewTypeBelongToViewCategory(viewTypeName,
                            "creation"))
            {
                for (IProfileView viewTemp : changedCreationViews)
                {
                    if (viewId != null && viewTemp.getViewId() != null
                                    && viewId.getId() == viewTemp.getViewId().getId())
                    {
                        viewNeedUpdate = viewTemp;
                        break;
                    }
    
                    if (isNameValid(viewName) && viewName.equals(viewTemp.getName()))
                    {
                        viewNeedUpdate = viewTemp;
                        break;
                    }
                }
                if (viewNeedUpdate != null)
                {
                    viewCloned.setObjectOrder(viewNeedUpdate.getObjectOrder());
                    changedCreationViews.remove(viewNeedUpdate);
                    changedCreationViews.add(viewCloned);
                }
            }
        }
    
    }

    /**
     * Read XML data and verify required attributes and tags.
     * 
     * @param attrList -
     *            XML attribute list.
     */
    private void readAndValidateXMLData(final Attributes attrList)
    {
        // Each attribute read uses the current value as its default; the type is also copied into
        // the inherited parentObjectProfileViewType for the child handlers and is cleared again in
        // endElements.
        attrViewTypeName =
                        getStringAttr(attrList, "type", attrViewTypeName);
        parentObjectProfileViewType = attrViewTypeName;
        
        attrViewName =
                        getStringAttr(attrList, "name", attrViewName, true, true);
        
        attrViewGuidance = getStringAttr(attrList, "guidance", attrViewGuidance, true, true);

        attrDescription =
                        getStringAttr(attrList, "description", attrDescription, false, true);
        
        attrDisplayOrder =
                        getIntegerAttr(attrList, DISPLAY_ORDER, attrDisplayOrder, true, false, true, true);
        
        attrShowDescription =
                        getBooleanAttr(attrList, SHOW_DESCRIPTION, attrShowDescription);

        attrIsDefault = getBooleanAttr(attrList, IS_DEFAULT, attrIsDefault);
        
        attrIsDisabled = getBooleanAttr(attrList, IS_DISABLED, attrIsDisabled);
        
        // isViewSelector is read only for Creation views.
        if ("Creation".equals(attrViewTypeName))
        {
            attrIsViewSelector = getBooleanAttr(attrList, IS_VIEW_SELECTOR, attrIsViewSelector);
        }
        
        // Zero or negative display orders become 1; for example 0 and -3 both become 1, while 4
        // stays 4.
        if (attrDisplayOrder <= 0)
        {
            attrDisplayOrder = 1;
        }
        
        // Overall Validity check.
        isValid = !isInError();
    }

    /**
     * Clears all attributes and marks this handler invalid after an error during its processing.
     */
    private void resetOnError()
    {
        // Clears all state and marks the element invalid when an error was logged, the profile is
        // missing or the view type did not resolve.
        if ( isInError()
             || objectProfile ==  null
             || viewTypeId == null)
        {
            clearAll();
            isValid = false;
        }
    }

    /**
     * Called back when all XML for this element is parsed; resets the parent view type.
     */
    @Override
    public void endElements()
    {
        // Resets the shared view type to an empty string once all of this element's children have
        // been parsed.
        parentObjectProfileViewType = "";
    }

    /**
     * Returns true to indicate that this section requires a valid parent handler.
     */
    @Override
    protected boolean requiresValidParent()
    {
        // This element is processed only under a valid parent, which getViewObjectTypeHandler
        // depends on.
        return true;
    }
    
}
