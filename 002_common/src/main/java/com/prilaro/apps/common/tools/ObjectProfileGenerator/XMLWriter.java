package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * This class writes the object profile information to an XML file.
 *
 */
public class XMLWriter {

    private static final Log logger = LoggerFactory.getLogger();

    private org.jdom.Document document = null;
    private Map _objectProfileGeneratorInfo = new HashMap();

    private static final String OBJECT_PROFILES = "objectProfiles";
    private static final String OBJECT_PROFILE = "objectProfile";
    private static final String DEFAULT_OBJECT_PROFILE = "Default";
    private static final String DESCRIPTION = "description";
    private static final String DEF_OBJECT_PROFILE_DESC =
                    "Default Object Profile";
    private static final String DEFAULT_SELECTION = "defaultSelection";
    private static final String FALL_BACK = "fallback";

    private static final String ENABLED = "enabled";
    private static final String INCLUDED_OBJECT_TYPE = "includedObjectType";
    private static final String OBJECT_TYPE_REFERENCE = "objectTypeReference";
    private static final String SOXPROCESS_CONTENT_TYPE = "DefaultContentType";

    private static final String OVERVIEW = "overview";
    private static final String SHOW_DESCRIPTION = "showDescription";
    private static final String SYSTEM_PROPERTIES = "systemProperties";
    private static final String SYSTEM_FIELDS = "systemFields";
    private static final String INCLUDED_FIELD_GROUP = "includedFieldGroup";

    private static final String DISPLAY_TYPE = "displayType";
    private static final String DISPLAY_TYPE_PROPERTY = "displayTypeProperty";
    private static final String DISPLAY_TYPE_PROPERTY_VALUE =
                    "displayTypePropertyValue";

    private static final String INCLUDED_FIELD = "includedField";
    private static final String READ_ONLY = "readOnly";
    private static final String VIEW = "view";
    private static final String DISPLAY_ORDER = "displayOrder";

    /**
     * Holds the content type being written and is reassigned on each pass of addContentType.
     * addProperty reads it for the Location read-only rule, so it must be set before that type's
     * properties are added. The local of the same name in displayOverviewContentType shadows it
     * and does not change it.
     */
    private String contentTypeName ;


    /**
     * The Constructor of the XMLWriter class
     *
     * @param fileName
     *            The XML file name that is going to be generated.
     */
    public XMLWriter(final String fileName,
                    final Map objectProfileGeneratorInfo) {

        // The constructor never throws. Any failure while building or saving is only printed to
        // stderr, so callers cannot tell whether the file was written.
        try {

            _objectProfileGeneratorInfo = objectProfileGeneratorInfo;
            // The document must be built before save, since save writes the document field.
            addObjectProfile();
            save(new File(fileName));

        } catch (final Exception exception) {
            exception.printStackTrace(System.err);
        }
    }


    /**
     * This methods creates the root element of the XMl that contains the
     * elements (object profiles) to be import in the OP.
     *
     */
    private void addObjectProfile() {

        Element root;

        root = new Element("openpagesConfiguration");
        root.setAttribute("xmlFormatVersion", "1.23");

        //Create the document
        document = new Document(root);
        addObjectProfiles(root);
    }


    /**
     * This methods add the elements of the root XML element.
     *
     * @param root
     *            It is the root xml element to add the other elements to.
     */
    private void addObjectProfiles(final Element root) {

        Element objectProfiles;
        Element objectProfile;

        objectProfiles = new Element(OBJECT_PROFILES);
        objectProfiles.setAttribute("explicitListing", StringConstants.FALSE);
        root.addContent(objectProfiles);

        // All content types are written under this single profile. It is marked as default
        // selection, fallback and enabled.
        objectProfile = new Element(OBJECT_PROFILE);

        objectProfile.setAttribute("name",
                        DEFAULT_OBJECT_PROFILE);
        objectProfile.setAttribute(DESCRIPTION,
                        DEF_OBJECT_PROFILE_DESC);
        objectProfile.setAttribute(DEFAULT_SELECTION,
                        StringConstants.TRUE);
        objectProfile.setAttribute(FALL_BACK,
                        StringConstants.TRUE);

        objectProfile.setAttribute(ENABLED,
                        StringConstants.TRUE);
        objectProfiles.addContent(objectProfile);

        addContentType(objectProfile);

    }


    /**
     * This method add the objectTypes present in the XML, the names are stored
     * in a Map on the ObjectProfileGenerator class.
     *
     * @param objectProfile
     *            This is the xml element to put the contentype elements to be
     *            included in the XML.
     */
    private void addContentType(final Element objectProfile) {

        Iterator contentTypeNameIterator;
        ObjectTypeProperty objectTypeProperty;
        Map objectViewProperties;

        int j = 0;

        final Set generatorInfoSet = _objectProfileGeneratorInfo.keySet();
        contentTypeNameIterator = generatorInfoSet.iterator();

        while (contentTypeNameIterator.hasNext()) {

            List overviewContentTypes;
            contentTypeName = (String) contentTypeNameIterator.next();

            // Every value in the map must be an ObjectTypeProperty; any other type throws
            // ClassCastException.
            objectTypeProperty =
                            (ObjectTypeProperty) _objectProfileGeneratorInfo
                                            .get(contentTypeName);

            Element contentType;
            contentType = new Element(INCLUDED_OBJECT_TYPE);
            contentType.setAttribute("name", contentTypeName);
            // displayOrder is 1-based and follows the iteration order of the given map's key set.
            // For example, three types give 1, 2 and 3 in whatever order that map yields them.
            j += 1;
            contentType.setAttribute(DISPLAY_ORDER, Integer.toString(j));

            objectProfile.addContent(contentType);

            overviewContentTypes = objectTypeProperty.getOverviewContentTypes();

            // An empty overview list writes no overview element at all, rather than an empty one.
            if (overviewContentTypes.size() > 0) {
                displayOverviewContentType(contentType, overviewContentTypes);
            }

            objectViewProperties = objectTypeProperty.getObjectViewProperties();
            displayObjecViewProperties(contentType, objectViewProperties);
        }

    }


    /**
     * This methods add the overview element, that contains the object profiles
     * to be display in the overview portlet for each contenttype.
     *
     * @param contentType
     *            This is the xml element that is added to the xml document
     * @param overviewContentTypes
     *            Is a list of the object profiles to be added to the overview.
     */
    private void displayOverviewContentType(final Element contentType,
                    final List overviewContentTypes) {

        Element overview;
        Element contentTypeOfOverview;

        String contentTypeName;
        final int contentTypesSize = overviewContentTypes.size();

        overview = new Element(OVERVIEW);
        // The overview always shows descriptions. Each listed type becomes an objectTypeReference,
        // in list order.
        overview.setAttribute(SHOW_DESCRIPTION, Boolean.toString(true));

        for (int i = 0; i < contentTypesSize; i++) {
            contentTypeName = (String) overviewContentTypes.get(i);
            contentTypeOfOverview = new Element(OBJECT_TYPE_REFERENCE);
            contentTypeOfOverview.setAttribute("name",
                            contentTypeName);
            overview.addContent(contentTypeOfOverview);

        }

        contentType.addContent(overview);
    }


    /**
     * This methods add the groups of properties to the ContentType, the first
     * one is the System Properties group, and the others will be the rest of
     * the properties.
     *
     * @param contentType
     *            This is the element to add the systemProperties to be included
     * @param objectViewProperties
     *            This is the Map that contains the Object Views associate to the
     *            content type.
     */
    private void displayObjecViewProperties(final Element contentType,
                    final Map objectViewProperties) {

        Element systemProperty;

        systemProperty = new Element(INCLUDED_FIELD_GROUP);
        systemProperty.setAttribute("name",
                        "System Fields");

        // The System Fields group is added before any bundle group. That keeps it the first
        // includedFieldGroup and lets getBundle find it by name.
        contentType.addContent(systemProperty);

        renderObjectViewProperty(contentType, systemProperty,
                        objectViewProperties);
    }

    private void addSystemOrBundleProperty(final Element systemProperty,
                    final Element customBundleType,
                    final PropertyVO propertyVO) {
        final String propertyType = propertyVO.getPropertyType();

        // Only system properties with no bundle go into System Fields. Every other property goes
        // to its own group. A non-system property whose bundle is "unspecified" or empty gets a
        // null group, and addProperty then drops it.
        if (propertyType.equals("system")
                        && propertyVO.getBundleName().equals("unspecified")) {
            addProperty(systemProperty, propertyVO);

        } else {

            addProperty(customBundleType, propertyVO);
        }
    }


    /**
     * This method populates the detail view of the object profile.
     *
     * @param contentType
     *            The xml element to add the iformation to be displayed
     * @param systemProperty
     *            This is the systemProperty element to add system fiedlds, to be
     *            displaued in the Detail View
     *            @param detailProperties
     *            This a List that has the propeties to be displayed in the Detail
     *                                        View.
     */

    private void populateListView(final Element contentType,
                    final Element systemProperty, final List detailProperties) {

        Element bundleType;
        PropertyVO detailPropertyVo;
        final int detailPropertiesSize = detailProperties.size();

        for (int i = 0; i < detailPropertiesSize; i++) {
            detailPropertyVo = (PropertyVO) detailProperties.get(i);

            bundleType =
                            getBundle(contentType,
                                            detailPropertyVo.getBundleName());
            addSystemOrBundleProperty(systemProperty, bundleType,
                            detailPropertyVo);

        }

    }


    /**
     * This methods populate The Object Views in the Objects Profile to including
     * the information to be displayed in the content, the valid ones are:
     * Detail,List, and Folder.
     *
     * @param contentType
     *            The xml element to add the iformation to be displayed
     * @param systemProperty
     *            This is the systemProperty element to add system fiedlds
     * @param objectViewProperties
     *            This is the Map that contains the Object Views associate to the
     *            content type.
     */
    private void renderObjectViewProperty(final Element contentType,
                    final Element systemProperty, final Map objectViewProperties) {

        Iterator viewTypesIterator;

        List propertyVOList;
        final Set viewTypes = objectViewProperties.keySet();
        viewTypesIterator = viewTypes.iterator();

        while (viewTypesIterator.hasNext()) {
            final String viewType = (String) viewTypesIterator.next();

            // Each view's value must be an ArrayList of PropertyVO. Any other List implementation
            // throws ClassCastException.
            propertyVOList = (ArrayList) objectViewProperties.get(viewType);
            populateObjectViews(viewType, contentType, systemProperty,
                            propertyVOList);
        }

    }


    /**
     * This is a Dispatcher method for view Object Views.
     *
     * @param viewType
     *            This is the View Type Object View.
     * @param contentType
     *            The ContentType element in the XML
     * @param systemProperty
     *            New system property group in the XML
     * @param viewProperties
     *            This is a List that contains the properties to be displayed in
     *            the current view.
     */
    private void populateObjectViews(final String viewType,
                    final Element contentType, final Element systemProperty,
                    final List viewProperties) {

        // Detail always adds new fields without looking for existing ones. Any view type other
        // than Detail, List or Folder is skipped, and its properties are not written.
        if (viewType.equals("Detail")) {
            populateListView(contentType, systemProperty, viewProperties);

        } else if (viewType.equals("List")
                        || viewType.equals("Folder")) {

            populateObjectView(contentType, systemProperty, viewProperties);
        }

    }


    /**
     * This methods populate the List object View and the Folder Object View.
     *
     * @param contentType
     *            The xml element to add the iformation to be displayed
     * @param systemProperty
     *            This is the systemProperty element to add system fiedlds
     * @param viewProperties
     *            This is the List that contains the list of views in the Object
     *            View.
     */
    private void populateObjectView(final Element contentType,
                    final Element systemProperty, final List viewProperties) {
        Element bundleType;
        Element property;
        PropertyVO propertyVo;
        final int viewPropertiesSize = viewProperties.size();

        for (int j = 0; j < viewPropertiesSize; j++) {

            propertyVo = (PropertyVO) viewProperties.get(j);

            bundleType =
                            this.getBundle(contentType,
                                            propertyVo.getBundleName());

            // List and Folder views add a view to a field that already exists. Only when no field
            // is found is a new field created, and it carries this view.
            property = this.getElement(contentType, propertyVo.getPropertyName());

            if (null != property) {
                this.addPropertyView(property, propertyVo);

            } else {

                bundleType =
                                this.getBundle(contentType,
                                                propertyVo.getBundleName());
                this.addSystemOrBundleProperty(systemProperty, bundleType,
                                propertyVo);
            }
        }
    }


    /**
     * This method will obtain all sets of bundle names, so we can be check later
     * all groups to be included in the XML.
     *
     * @param propertyVOList
     *            This is the list of Object Views present for the current
     *            ContentType.
     * @return A List containing the different types of groups found in the
     *         Object Views.
     */
    private List getAllBundles(final ArrayList propertyVOList) {

        PropertyVO listPropertyVo;
        final List bundlesList = new ArrayList();
        final int propertyVOListSize = propertyVOList.size();

        // Returns one bundle name per property, in list order, and keeps duplicates.
        for (int i = 0; i < propertyVOListSize; i++) {

            listPropertyVo = (PropertyVO) propertyVOList.get(i);
            listPropertyVo.getBundleName();
            bundlesList.add(listPropertyVo.getBundleName());
        }

        return bundlesList;
    }


    /**
     * This methods create all XML elements of the bundles to be included in the
     * content type.
     *
     * @param content
     *            This is the xml elements that will have the bundle added to.
     * @param propertyVOList
     *            This is the list of elements to be displayed in the ObjectViews.
     */
    private void createAllBundleElements(final Element content,
                    final ArrayList propertyVOList) {

        List bundleArray;
        String bundleName;
        bundleArray = this.getAllBundles(propertyVOList);

        final int bundleArraySize = bundleArray.size();
        // createBundleElement does not look for an existing group, so a name that appears twice in
        // the list yields two groups.
        for (int i = 0; i < bundleArraySize; i++) {

            bundleName = (String) bundleArray.get(i);

            this.createBundleElement(content, bundleName);
        }

    }


    /**
     * This method adds a XML bundle or group to the XML.
     *
     * @param content
     *            This is the XML element to be added in the ContentType node
     * @param bundleName
     *            This is the group name to add.
     * @return A new Bundle Element to be added to the Content Type, or null if
     *         the bundle name is empty or unspecified.
     */
    private Element createBundleElement(final Element content,
                    final String bundleName) {

        Element bundle = null;

        // An empty or "unspecified" bundle name creates nothing and returns null. Callers must
        // handle that null.
        if (StringUtil.isGood(bundleName)
                        && !bundleName.equals("unspecified")) {

            bundle = new Element(INCLUDED_FIELD_GROUP);
            bundle.setAttribute("name", bundleName);

            content.addContent(bundle);
        }
        return bundle;

    }


    /**
     * This method will parse through the ObjectProfiles XML to add the Bundle
     * elements to the XML document, in order to keep the structure of the file.
     *
     * @param contentType
     *            This is the xml element to be parsed in order to add the boudle
     *            group elements.
     * @param bundleName
     *            Is the name of the group to search for.
     * @return The existing bundle element with that name, or a newly created
     *         one.
     */
    private Element getBundle(final Element contentType,
                    final String bundleName) {

        Element bundleElement;
        List allBundles;

        allBundles = contentType.getChildren(INCLUDED_FIELD_GROUP);

        final int bundlesSize = allBundles.size();
        for (int i = 0; i < bundlesSize; i++) {

            bundleElement = (Element) allBundles.get(i);
            final List attributesList = bundleElement.getAttributes();

            final int attributesSize = attributesList.size();
            for (int j = 0; j < attributesSize; j++) {

                final Attribute attribute = (Attribute) attributesList.get(j);

                // Any attribute value of a group can match, not only "name". The match trims the
                // value and ignores case, so a bundle named "system fields" reuses the System
                // Fields group created first. When nothing matches, the result comes from
                // createBundleElement, so it is null for an empty or "unspecified" bundle name.
                if (attribute.getValue().trim().equalsIgnoreCase(bundleName)) {
                    return bundleElement;
                }
            }

        }
        // A new group is appended after the existing ones, so groups appear in the order their
        // bundles are first met.
        return this.createBundleElement(contentType, bundleName);

    }


    /**
     * This method will parse through the ObjectProfiles XML to search a specific
     * Element that holds a property.
     *
     * @param element
     *            This is the xml element to be parsed in order to add the
     *            property element.
     * @param searchName
     *            Is the property name to search for.
     * @return The property element found, or null if there is none.
     */

    private Element getElement(final Element element, final String searchName) {

        Element elem = null;
        Attribute attribute = null;
        final List childElements = element.getChildren();

        final int childElementsSize = childElements.size();
        String name = searchName;
        // The search name goes through the same mapping that addProperty uses for the field's name
        // attribute. Otherwise a renamed system property would never match the field it produced.
        name =
                        ObjectProfileGeneratorUtil.getAssociateSystemProperty(name
                                        .trim());
        // Only the grandchildren of the content type are searched: children of every field group
        // and also of the overview element. The first element with any attribute equal to the
        // mapped name wins.
        for (int i = 0; i < childElementsSize; i++) {
            List elementChildList;
            elementChildList = ((Element) childElements.get(i)).getChildren();
            final int elementChildListSize = elementChildList.size();

            for (int j = 0; j < elementChildListSize; j++) {
                elem = (Element) elementChildList.get(j);

                final List attributesList = elem.getAttributes();
                final int attributesListSize = attributesList.size();
                for (int k = 0; k < attributesListSize; k++) {

                    attribute = (Attribute) attributesList.get(k);
                    if (attribute.getValue().trim().equalsIgnoreCase(name.trim())) {
                        return elem;
                    }
                }

            }
        }
        return null;
    }


    /**
     * This methods add the bundle Type and the order to the view that are used
     * later in the ObjectProfile XML. This is used to tell the OP where the
     * property is located.
     *
     * @param property
     *            The current property Xml element to be added the attributes for
     *            the view.
     * @param propertyVO
     *            This is the VO object that contains the properties values to be
     *            added to OP properties in the XML.
     */
    private void addPropertyView(final Element property,
                    final PropertyVO propertyVO) {

        Element view;

        // Adds only a view to a field that already exists, so the field's readOnly and displayType
        // set by an earlier view stay unchanged.
        view = new Element(VIEW);
        view.setAttribute("name",
                        propertyVO.getViewType());
        view.setAttribute(DISPLAY_ORDER, propertyVO.getOrder());
        property.addContent(view);
    }


    /**
     * Add a new property and display types information in the xml.
     *
     * @param element
     *            The current XML element of the propety.
     * @param propertyVO
     *            This is the VO object that contains the properties values to be
     *            added to OP properties in the XML.
     */
    private void addProperty(final Element element,
                    final PropertyVO propertyVO) {

        Element view;
        Element property;
        String readOnlyProperty;

        // A null group means the property has no group to live in, so nothing is written for it.
        if (null != element) {
            try {
                property = new Element(INCLUDED_FIELD);

                final String propertyName =
                                ObjectProfileGeneratorUtil
                                                .getAssociateSystemProperty(propertyVO);

                property.setAttribute("name",
                                propertyName);

                final String newPropName =
                                ObjectProfileGeneratorUtil
                                                .getAssociateSystemProperty(propertyVO);

                readOnlyProperty =
                                ObjectProfileGenerator.getProperty(propertyVO
                                                .getPropertyName());

                // readOnly is written only for system properties with a usable read-only value. In
                // every other case the attribute is left out.
                if (ObjectProfileGeneratorUtil.isSystemProperty(newPropName)
                                && StringUtil.isGood(readOnlyProperty)) {

                    // Location is always read-only for SOX business entities and signatures.
                    if (("SOXBusEntity".equals(contentTypeName) || "SOXSignature"
                                    .equals(contentTypeName))
                                    && "Location".equals(newPropName)) {
                        // Forces "true" whatever the configured read-only value is.
                        property.setAttribute(READ_ONLY,
                                        StringConstants.TRUE);

                    } else {
                        property.setAttribute(READ_ONLY, readOnlyProperty);
                    }
                }

                // The display type is added before the view, so in the output displayType comes
                // before view inside includedField.
                setDisplayType(property, propertyVO.getDisplayType());

                view = new Element(VIEW);
                view.setAttribute("name",
                                propertyVO.getViewType());
                view.setAttribute(DISPLAY_ORDER, propertyVO.getOrder());

                property.addContent(view);
                // The field is attached last. If any earlier step throws, the catch below leaves
                // the group unchanged rather than holding a half-built field.
                element.addContent(property);
            } catch (final Exception ex) {

                String message = "The requested operation could not be completed.";
                logger.error("The requested operation could not be completed.", ex);
            }

        }

    }


    /**
     * This is the displayType method that retrieve the information of the xml
     * file to asociate the elements to the Object View.
     *
     * @param property
     *            The XML property element that has to be added to the
     *            ObjectProfiles XML
     * @param displayType
     *            This contains the displayType properties to be added to OP.
     */
    private void setDisplayType(final Element property,
                    final DisplayType displayType) {

        Element displayTypeElement;

        // An "unspecified" display type writes no displayType element. A null name throws here and
        // is caught in addProperty, so that field is not written.
        if (displayType.getName().equals("unspecified")) {
            ////do nothing
        } else {
            List displayTypeProperties;
            displayTypeElement = new Element(DISPLAY_TYPE);
            String displayTypeName =
                            ObjectProfileGeneratorUtil
                                            .getAssociateSystemProperty(displayType
                                                            .getName());

            displayTypeElement.setAttribute("name",
                            displayTypeName);

            displayTypeProperties = displayType.getDisplayTypeProperties();

            for (final Iterator displayTypePropIterator = displayTypeProperties
                            .iterator(); displayTypePropIterator.hasNext();) {
                Element displayTypePropertyElement;
                final DisplayTypeProperty displayTypeProperty =
                                (DisplayTypeProperty) displayTypePropIterator
                                                .next();

                displayTypePropertyElement =
                                new Element(DISPLAY_TYPE_PROPERTY);

                String displayTypePropName =
                                ObjectProfileGeneratorUtil
                                                .getAssociateSystemProperty(displayTypeProperty
                                                                .getName());
                displayTypePropertyElement.setAttribute("name",
                                displayTypePropName);

                // A valueless property still gets its displayTypeProperty element, only without a
                // displayTypePropertyValue child. The value itself is stored in that child's name
                // attribute.
                if (StringUtil.isGood(displayTypeProperty.getValue())) {
                    Element displayTypePropertyValue;
                    displayTypePropertyValue =
                                    new Element(DISPLAY_TYPE_PROPERTY_VALUE);

                    displayTypePropertyValue.setAttribute("name",
                                    displayTypeProperty.getValue());

                    displayTypePropertyElement
                                    .addContent(displayTypePropertyValue);
                }

                displayTypeElement.addContent(displayTypePropertyElement);
            }

            property.addContent(displayTypeElement);
        }

    }


    /**
     * This methods saves the XML information obtained to the XML file
     *
     * @param file
     *            The file to be wrote with the information obtained in the XML.
     * @throws IOException
     *             If an I/O error occurs
     */
    private void save(final File file) throws IOException {

        final XMLStringOutputter outputter =
                        new XMLStringOutputter();

        outputter.setNewlines(true);
        // This sets the encoding named in the XML declaration. The bytes written come from the
        // writer below.
        outputter.setEncoding("UTF-8");
        outputter.setIndentSize(4);

        // Write with the same encoding that the XML declaration announces
        final Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            outputter.output(document, writer);
        } finally {
            writer.close();
        }

    }
}
