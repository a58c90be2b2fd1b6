package com.prilaro.apps.common.tools.ObjectManager.datamodel;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.admin.datamodel.HierarchyLevelId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 
 * This class is responsible for dealing with outputting the DOM XML
 * configuration file generated through the object migration tool for a
 * hierarchy level.
 * 
 * 
 */
public class HierarchyLevelHandler extends AbstractObjectManagerHandler {

    // <hierarchyLevel> elements
    public static final String XML_CONFIG_HIERARCHY_LEVELS = "hierarchyLevels";
    /**
     * getId returns the per-level element name, while getDTDElement returns the enclosing list
     * element name.
     */
    public static final String XML_CONFIG_HIERARCHY_LEVEL = "hierarchyLevel";

    // Attributes common to all levels:
    public static final String ORDINAL_NUMBER = "ordinalNumber";

    // Attributes that have values only for associated content type hierarchies:
    public static final String CONTENT_TYPE = "contentType";

    // Attribute that has a value only for DATE hierarchies:
    public static final String TYPE_FOR_DATES = "typeForDates";

    // Attributes referring to a recursive hierarchy and one of its levels:
    public static final String ASSOCIATED_HIERARCY = "associatedHierarchy";
    public static final String ASSOCIATED_HIERARCY_LEVEL = "associatedHierarchyLevel";

    /**
     * These fields hold state for the level element being read. clearAll resets them after each
     * level is handed to the parent.
     */
    private Integer ordinalNumber;

    private ContentTypeId contentTypeId;
    private String typeForDates;

    private HierarchyLevelId hierarchyLevelId;

    /**
     * Constructor:
     * 
     * @param session the session for this object
     * @param documentLocator the locator giving us information on the situation
     *        of the input stream
     */
    public HierarchyLevelHandler(ObjectManagerSession session,
            Locator documentLocator) {
        // The session and locator pass to the base handler unchanged.
        super(session, documentLocator, TYPE_OBJECT);
    }

    public String getId() {
        return XML_CONFIG_HIERARCHY_LEVEL;
    }

    public String getDTDElement() {
        return XML_CONFIG_HIERARCHY_LEVELS;
    }

    /**
     * Only name, description and ordinalNumber are required. The other four attributes are
     * #IMPLIED because each one applies to only one hierarchy type.
     */
    public String getDTD() {
        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT hierarchyLevels (hierarchyLevel*)>\r\n");
        sbDTDElements.append("<!ELEMENT hierarchyLevel EMPTY>\r\n");
        sbDTDElements
                .append("<!ATTLIST hierarchyLevel name CDATA #REQUIRED>\r\n");
        sbDTDElements
        .append("<!ATTLIST hierarchyLevel description CDATA #REQUIRED>\r\n");
        sbDTDElements
                .append("<!ATTLIST hierarchyLevel ordinalNumber CDATA #REQUIRED>\r\n");
        sbDTDElements
                .append("<!ATTLIST hierarchyLevel contentType CDATA #IMPLIED>\r\n");
        sbDTDElements
                .append("<!ATTLIST hierarchyLevel typeForDates CDATA #IMPLIED>\r\n");
        sbDTDElements
                .append("<!ATTLIST hierarchyLevel associatedHierarchy CDATA #IMPLIED>\r\n");
        sbDTDElements
                .append("<!ATTLIST hierarchyLevel associatedHierarchyLevel CDATA #IMPLIED>\r\n");

        return sbDTDElements.toString();
    }

    /**
     * Reads a hierarchy level element and adds the resulting level to the
     * parent hierarchy handler, or validates it in validate mode.
     * 
     * @param namespaceURI the namespace of the XML element
     * @param localName the local (without prefix) name of the element
     * @param qName the qualified name of the element
     * @param attrList the attributes of the element
     */
    protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList) {

        // Verify mode reads no level data.
        if (isVerifyMode()) {
            return; // Nothing to do here.
        }

        // retrieve the validation messages from validationService and send to
        // global report.
        if (isValidateMode()) {
            // Validate mode only reports problems and never builds or adds a level.
            hierarchyLevelValidation(qName, attrList);
        } else { // do the standard hierarchy level import/create process

            String nameStr = getValue(attrList, "name");
            // A bad name is reported, but the level is still built with that name.
            if (bValidation && !isNameValid(nameStr)) {
                invalidAttributeValue("name", nameStr);
            }
            // A new level is used only when the parent hierarchy has no existing level with this
            // name. A matching level is updated in place, so re-importing the same file does not
            // duplicate levels.
            HierarchyLevel hierarchyLevel = new HierarchyLevel();
            try {
                // reuse an existing level with the same name, if any
                Iterator iterator = 
                           getHierarchyHandler().getExistingHierarchyLevels().iterator();
                while (iterator.hasNext()) {
                    HierarchyLevel existingLevel = (HierarchyLevel) iterator.next();
                    // Names match case-sensitively. The first match wins.
                    if (existingLevel.getName().equals(nameStr)) {
                        hierarchyLevel = existingLevel;
                        break;
                    }
                }
            }    catch (Exception e) {

                // If the existing levels cannot be read, this is treated as fatal and nothing is
                // added to the parent.
                logException("", e);
                setStatus(STATUS_VALIDATION_ERROR);
                return;
            } 

            hierarchyLevel.setName(nameStr);

            String descriptionStr = getValue(attrList, "description");
            hierarchyLevel.setDescription(descriptionStr);

            String ordinalNumberStr = getValue(attrList, ORDINAL_NUMBER);
            if (bValidation && !isNameValid(ordinalNumberStr)) {
                invalidAttributeValue(ORDINAL_NUMBER, ordinalNumberStr);
            }

            try {
                // Example: "3" gives 3. A non-numeric value such as "3a" throws, the error is
                // reported, and the status becomes fatal.
                ordinalNumber = new Integer(ordinalNumberStr);
                hierarchyLevel.setOrdinalNumber(ordinalNumber);

            }    catch (NumberFormatException e) {

                String[] args = {
                    ORDINAL_NUMBER, ordinalNumberStr};
                validationError(getMessage("com.om.error.object.doesnot.exist", 
                            args));
                logException("", e);
                // Things are likely to go wrong later, so return a fatal error
                // now.
                setStatus(STATUS_VALIDATION_ERROR);
            }

            // if hierarchy is of type ASSOCIATED CONTENT TYPE,then we can have
            // either contentType OR associatedHierarchy.
            if (getHierarchyHandler().getType() == 12) {
                String contentTypeStr = getValue(attrList, CONTENT_TYPE);
                String hierarchyName = getValue(attrList, 
                                                ASSOCIATED_HIERARCY);
                // Both present is fatal. The level is never added.
                if (isNameValid(contentTypeStr) && isNameValid(hierarchyName)) {
                    validationError(getMessage(
                            "com.om.validation.hierarchy.level.ct.or.level"));
                    // Things are likely to go wrong later, so return a fatal
                    // error now.
                    setStatus(STATUS_VALIDATION_ERROR);
                    return;
                }

                // Neither present is rejected only when bValidation is on. Without it, the level
                // is added with neither reference set.
                if (bValidation && !isNameValid(contentTypeStr) 
                        && !isNameValid(hierarchyName)) {
                    invalidAttributeValue(CONTENT_TYPE, contentTypeStr);
                    invalidAttributeValue(ASSOCIATED_HIERARCY, hierarchyName);
                    return;
                }

                // if contentType is present
                if (isNameValid(contentTypeStr)) {
                    try {
                        ContentType contentType = 
                                getMetaDataService().getContentType(contentTypeStr);
                        contentTypeId = contentType.getContentTypeId();
                        hierarchyLevel.setContentTypeId(contentTypeId);
                    } catch (Exception e) {

                        String[] args = {
                            CONTENT_TYPE, contentTypeStr};
                        validationError(getMessage(
                                "com.om.error.object.doesnot.exist", args));

                        logException("", e);
                        // Things are likely to go wrong later, so return a
                        // fatal error now.
                        setStatus(STATUS_VALIDATION_ERROR);
                    }
                }

                // if associatedHierarchy is present
                if (isNameValid(hierarchyName)) {
                    try {
                        // The associated hierarchy is looked up with type 4, the same code
                        // RecursiveHierarchiesHandler reports. So only a recursive hierarchy can
                        // be referenced.
                        Hierarchy hierarchy = getAdminService().getHierarchy(
                                hierarchyName,
                                4);
                        if (hierarchy == null) {

                            String[] args = {
                                    ASSOCIATED_HIERARCY, hierarchyName};
                            validationError(
                                           getMessage("com.om.error.object" + 
                                                     ".doesnot.exist", args));
                            // Things are likely to go wrong later, so return a
                            // fatal error now.
                            setStatus(STATUS_VALIDATION_ERROR);
                            return;
                        }

                        String hierarchyLevelName = 
                                getValue(attrList, ASSOCIATED_HIERARCY_LEVEL);
                        if (bValidation && !isNameValid(hierarchyLevelName)) {
                            invalidAttributeValue(ASSOCIATED_HIERARCY_LEVEL, 
                                    hierarchyLevelName);
                        }

                        HierarchyLevel associatedLevel = null;

                        // Search the registered hierarchy levels for a match
                        // with the specified name.
                        List<HierarchyLevel> levels = hierarchy.getLevels();
                        // The loop does not stop at a match, so if names repeat, the last matching
                        // level is used.
                        for (HierarchyLevel l : levels) {
                            if (l.getName().equals(hierarchyLevelName)) {
                                associatedLevel = l;
                            }
                        }

                        // Log an error if the associated hierarchy level is not
                        // found and return with a fatal error.
                        if (associatedLevel == null) {
                            String[] args = {ASSOCIATED_HIERARCY_LEVEL, 
                                    hierarchyLevelName};
                            validationError(getMessage(
                                    "com.om.error.object.doesnot.exist", args));
                            // Things are likely to go wrong later, so return a
                            // fatal error now.
                            setStatus(STATUS_VALIDATION_ERROR);
                            return;
                        }

                        // Set the associated hierarchy level ID based on the
                        // specified hierarchy level name.
                        hierarchyLevel.setAssociatedHierarchyLevelId(
                                            associatedLevel.getHierarchyLevelId());
                    }   catch (Exception e) {

                        // Add the associated hierarchy to the error message
                        // args.
                        String[] args = {ASSOCIATED_HIERARCY, hierarchyName};
                        validationError(getMessage(
                                    "com.om.error.object.doesnot.exist", args));

                        logException("", e);
                        // Things are likely to go wrong later, so return a
                        // fatal error now.
                        setStatus(STATUS_VALIDATION_ERROR);
                    }
                }
            } else if (getHierarchyHandler().getType() == 4){

                // Set the content type ID to that of the parent Hierarchy.
                hierarchyLevel.setContentTypeId(
                        getHierarchyHandler().getContentTypeId());
            }

            // if hierarchy is of type DATES ,then add TypeForDates.
            if (getHierarchyHandler().getType() == 8) {
                typeForDates = getValue(attrList, TYPE_FOR_DATES);
                if (bValidation && !isNameValid(typeForDates)) {
                    invalidAttributeValue(TYPE_FOR_DATES, typeForDates);
                }
                hierarchyLevel.setTypeForDates(typeForDates);

            }

            // don't call save for level. Add it to parent by calling addLevel.
            // After adding HierarchyLevel to it's parent, then HierarchyHandler
            // takes care of saving it.

            getHierarchyHandler().addHierarchyLevel(hierarchyLevel);

            // This must run after the level is handed over, so the next hierarchyLevel element
            // starts with no values left from this one.
            clearAll();
         
        }
    }

    //Retrieve the validation messages from validationService and send to global report.
    public void hierarchyLevelValidation(String qName, 
                                         Attributes attrList){
        
        // The generic attribute checks run only for the hierarchyLevel element itself.
        if (qName.equals(XML_CONFIG_HIERARCHY_LEVEL)) {
            List<ValidationResult> results = ValidationServiceManager.
                                                 validateForObjectManager(qName, 
                                                                          attrList);
            for (ValidationResult result : results){
                sendToValidationReport(result);
            }
        }

        // if hierarchy is of prdefined dates type
        if (parentDataModelType.intValue() == 8){
            ValidationResult typeForDateStringValidationresult =  new ValidationResult(); 
            String typeForDatesStr = getValue(attrList,
                                              TYPE_FOR_DATES);
            // For dates hierarchies, typeForDates is checked as a plain string.
            typeForDateStringValidationresult = ValidationServiceUtil.
                                                    stringValidation(XML_CONFIG_HIERARCHY_LEVELS,
                                                                     TYPE_FOR_DATES,
                                                                     typeForDatesStr, 
                                                                     false, 
                                                                     -1);
            sendToValidationReport(typeForDateStringValidationresult);
                       
        }
        // if hierarchy is of associated content types type
        else if (parentDataModelType.intValue() == 12){
            ValidationResult contentTypeNameValidationresult =  new ValidationResult(); 
            ValidationResult hierarchyNameValidationresult =  new ValidationResult();
            String contentTypeStr = getValue(attrList, 
                                             CONTENT_TYPE);
            String hierarchyName = getValue(attrList, 
                                            ASSOCIATED_HIERARCY);           
            contentTypeNameValidationresult = ValidationServiceUtil.
                                                  stringValidation(XML_CONFIG_HIERARCHY_LEVELS,
                                                                   CONTENT_TYPE,
                                                                   contentTypeStr,
                                                                   false, 
                                                                   -1);
            
            hierarchyNameValidationresult = ValidationServiceUtil.
                                                stringValidation(XML_CONFIG_HIERARCHY_LEVELS,
                                                                 ASSOCIATED_HIERARCY,
                                                                 hierarchyName, 
                                                                 false, 
                                                                 -1);
            // Having both references is reported as one combined error. Its attribute name is the
            // two names joined: "contentTypeassociatedHierarchy". Its value is the two values
            // joined, so "A" and "B" give "AB".
            if (contentTypeNameValidationresult.getIsValid()&& hierarchyNameValidationresult.getIsValid()){
                ValidationResult contentTypeHierarchyValidationresult =  new ValidationResult();
                contentTypeHierarchyValidationresult.setIsValid(false);
                contentTypeHierarchyValidationresult.setType(-1);
                contentTypeHierarchyValidationresult.setMessage(ValidationServiceUtil.
                                                               valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVELS,
                                                                                   CONTENT_TYPE+ASSOCIATED_HIERARCY,
                                                                                   contentTypeStr + hierarchyName));
                sendToValidationReport(contentTypeHierarchyValidationresult);
            }
            // Having neither reference is reported with the same combined message.
            if (!contentTypeNameValidationresult.getIsValid() && !hierarchyNameValidationresult.getIsValid()){
                ValidationResult contentTypeHierarchyValidationresult =  new ValidationResult();
                contentTypeHierarchyValidationresult.setIsValid(false);
                contentTypeHierarchyValidationresult.setType(-1);
                contentTypeHierarchyValidationresult.setMessage(ValidationServiceUtil.
                                                               valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVELS,
                                                                                   CONTENT_TYPE+ASSOCIATED_HIERARCY,
                                                                                   contentTypeStr + hierarchyName));
                sendToValidationReport(contentTypeHierarchyValidationresult);
            }
            // A content type passes if it is defined earlier in the same file, in
            // contentTypesFromXML. Otherwise it must already exist on the server.
            if (contentTypeNameValidationresult.getIsValid()){
                try{
                    boolean associatedHierarchyInXML = false;
                    AttributesImpl attrs;
                    for(int i=0;i<contentTypesFromXML.size();i++){
                        attrs = contentTypesFromXML.get(i);
                        if (attrs.getValue("name").equals(contentTypeStr)){
                            associatedHierarchyInXML = true;
                            break;
                        }
                    }
                    if (!associatedHierarchyInXML){
                        // throws if the content type does not exist
                        getMetaDataService().getContentType(contentTypeStr);
                    }   
                }catch(Exception e){
                    ValidationResult contentTypeIsValidValidationresult =  new ValidationResult();
                    contentTypeIsValidValidationresult.setIsValid(false);
                    contentTypeIsValidValidationresult.setType(-1);
                    contentTypeIsValidValidationresult.setMessage(ValidationServiceUtil.
                                                                 valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVELS,
                                                                                     CONTENT_TYPE,
                                                                                     contentTypeStr ));
                    sendToValidationReport(contentTypeIsValidValidationresult);
                }
            }       
            // The associated hierarchy follows the same rule: it must be defined earlier in the
            // file or already exist on the server as a recursive hierarchy (type 4).
            if (hierarchyNameValidationresult.getIsValid()){
                try{
                    boolean recursiveHierarchyTypeinXML = false;
                    boolean recursiveHierarchyTypeLevelinXML = false;
                    AttributesImpl recursiveHierarchyTypeAttrs;
                    Hierarchy hierarchy = null;
                    
                    for(int i=0;i<recursiveHierarchyTypesFromXML.size();i++){
                        recursiveHierarchyTypeAttrs = recursiveHierarchyTypesFromXML.get(i);
                        if (recursiveHierarchyTypeAttrs.getValue("name").equals(hierarchyName)){
                            recursiveHierarchyTypeinXML = true;
                            break;
                        }
                    }
                    if (!recursiveHierarchyTypeinXML){
                        hierarchy = getAdminService().getHierarchy(hierarchyName,
                                                                           4);
                        // A missing server hierarchy is reported, but checking continues. The
                        // level search below is then skipped because hierarchy is null.
                        if(hierarchy == null){
                            ValidationResult hierarchyIsValidValidationresult =  new ValidationResult();
                            hierarchyIsValidValidationresult.setIsValid(false);
                            hierarchyIsValidValidationresult.setType(-1);
                            hierarchyIsValidValidationresult.setMessage(ValidationServiceUtil.
                                                                           valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVELS,
                                                                                               ASSOCIATED_HIERARCY,
                                                                                               hierarchyName));
                            sendToValidationReport(hierarchyIsValidValidationresult);
                        }
                    }
                    String hierarchyLevelName = getValue(attrList,
                                                         ASSOCIATED_HIERARCY_LEVEL);
                    HierarchyLevel associatedLevel = null;
                    ValidationResult hierarchyLevelNameValidationresult =  new ValidationResult();
                    hierarchyLevelNameValidationresult = ValidationServiceUtil.
                                                             stringValidation(XML_CONFIG_HIERARCHY_LEVELS,
                                                                              ASSOCIATED_HIERARCY_LEVEL,
                                                                              hierarchyLevelName,
                                                                              false,
                                                                             -1);
                    // The level-name result is sent whether it is valid or not.
                    sendToValidationReport(hierarchyLevelNameValidationresult);
                    if (hierarchyLevelNameValidationresult.getIsValid()){
                        // Search the registered hierarchy levels for a match
                        // with the specified name.
                        if (!recursiveHierarchyTypeinXML && hierarchy != null){
                            List<HierarchyLevel> levels = hierarchy.getLevels();
                            // The loop does not stop at a match, so the last level with the name
                            // wins.
                            for (HierarchyLevel l : levels) {
                                if (l.getName().equals(hierarchyLevelName)) {
                                    associatedLevel = l;
                                }
                            }
                            // Report an error if the associated hierarchy level is not
                            // found.
                            if (associatedLevel == null) {
                                ValidationResult hierarchyLevelIsValidValidationresult =  new ValidationResult();
                                hierarchyLevelIsValidValidationresult.setIsValid(false);
                                hierarchyLevelIsValidValidationresult.setType(-1);
                                hierarchyLevelIsValidValidationresult.setMessage(ValidationServiceUtil.
                                                                              valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVELS,
                                                                                                  ASSOCIATED_HIERARCY_LEVEL,
                                                                                                  hierarchyLevelName));
                                sendToValidationReport(hierarchyLevelIsValidValidationresult);
                            }
                        }
                        else if (recursiveHierarchyTypeinXML){
                            // Levels of hierarchies defined in this file are looked up by
                            // hierarchy name. They were recorded by the type-4 branch below, so
                            // only hierarchies that appear earlier in the file can be found here.
                            ArrayList<AttributesImpl> recursiveHierarchyLevelTypes = recursiveHierarchyLevelTypesFromXML.get(hierarchyName);
                            for(int i=0;i<recursiveHierarchyLevelTypes.size();i++){
                                AttributesImpl hrLevels = recursiveHierarchyLevelTypes.get(i);
                                if (hrLevels.getValue("name").equals(hierarchyLevelName)){
                                    recursiveHierarchyTypeLevelinXML = true;
                                    break;
                                }
                            }
                            if (!recursiveHierarchyTypeLevelinXML){
                                // Report an error if the associated hierarchy level is not
                                // found.
                                
                                ValidationResult hierarchyLevelIsValidValidationresult =  new ValidationResult();
                                hierarchyLevelIsValidValidationresult.setIsValid(false);
                                hierarchyLevelIsValidValidationresult.setType(-1);
                                hierarchyLevelIsValidValidationresult.setMessage(ValidationServiceUtil.
                                                                              valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVELS,
                                                                                                  ASSOCIATED_HIERARCY_LEVEL,
                                                                                                  hierarchyLevelName));
                                sendToValidationReport(hierarchyLevelIsValidValidationresult);  
                            }
                        }
                    }                     
                }catch(Exception e){
                    ValidationResult hierarchyIsValidValidationresult =  new ValidationResult();
                    hierarchyIsValidValidationresult.setIsValid(false);
                    hierarchyIsValidValidationresult.setType(-1);
                    hierarchyIsValidValidationresult.setMessage(ValidationServiceUtil.
                                                                   valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVELS,
                                                                                       ASSOCIATED_HIERARCY,
                                                                                       hierarchyName));
                    sendToValidationReport(hierarchyIsValidValidationresult);
                }
                
            }
            
        }
        
        // if hierarchy is a recursive hierarchy
        else if (parentDataModelType.intValue() == 4){
            AttributesImpl ctAttrs = new AttributesImpl();
            // A copy is kept because a SAX parser may reuse the Attributes object once the element
            // callback returns.
            ctAttrs.setAttributes(attrList);
            ArrayList<AttributesImpl> recursiveHierarchyLevelTypes = recursiveHierarchyLevelTypesFromXML.get(currentRecursiveHierarchyTypeName);
            if (recursiveHierarchyLevelTypes == null){
                recursiveHierarchyLevelTypes = new ArrayList<AttributesImpl>();
                recursiveHierarchyLevelTypes.add(ctAttrs);
            }
            else{
                recursiveHierarchyLevelTypes.add(ctAttrs);
            }
            // Levels of one hierarchy build up in document order in a single list. Putting the
            // list back is needed only when a new list was created above.
            recursiveHierarchyLevelTypesFromXML.put(currentRecursiveHierarchyTypeName, recursiveHierarchyLevelTypes);
        }
    }
    /**
     * Dumps hierarchy levels for a given hierarchy. The necessary elements for
     * these levels are added to the XML config file.
     * 
     * @param xmlOutput the writer to output data
     * @param hierarchy the hierarchy object to dump hierarchy levels for
     */
    protected void toXML(Writer xmlOutput, Hierarchy hierarchy) throws Throwable {

        final int PAD_INDEX_3x = 3;
        final int PAD_INDEX_4x = 4;

        List<HierarchyLevel> hierarchyLevelList = hierarchy.getLevels();

        // If the hierarchy has no level list, no hierarchyLevels element is written at all. An
        // empty list still writes an empty element.
        if (hierarchyLevelList != null) {

            // Write <hierarchyLevels>
            writeElementStart(xmlOutput, XML_CONFIG_HIERARCHY_LEVELS, PAD_INDEX_3x, true);

            for (HierarchyLevel hierarchyLevel : hierarchyLevelList) {

                // Null entries in the level list are skipped.
                if (hierarchyLevel != null) {

                    String contentTypeName = null;

                    // Write <hierarchyLevel>
                    writeElementStart(xmlOutput, XML_CONFIG_HIERARCHY_LEVEL, 
                            PAD_INDEX_4x, false); 
                    
                    //  write out the level name
                    writeAttribute(xmlOutput, "name", hierarchyLevel
                                        .getName(), PAD_INDEX_3x);

                    // write out the level description
                    writeAttribute(xmlOutput, "description", hierarchyLevel
                                        .getDescription(), PAD_INDEX_3x);

                    // Write out the ordinal number.
                    writeAttribute(xmlOutput, ORDINAL_NUMBER, hierarchyLevel
                                        .getOrdinalNumber().toString(), 
                                        PAD_INDEX_3x);

                    // if hierarchy is of type ASSOCIATED CONTENT TYPE,then
                    // dump either contentType OR associatedHierarchy.
                    if (hierarchy.getType().intValue() == 12) {
                    
                        // A type-12 level may have a content type, an associated level, or
                        // neither. Each one that is set is written as a name rather than an id, so
                        // the file can be imported by name.
                        ContentTypeId contentTypeId = hierarchyLevel
                                                .getContentTypeId();

                        if (contentTypeId != null) {
                            ContentType contentType = getMetaDataService().
                                            getContentType(contentTypeId);

                            contentTypeName = contentType.getName();

                            // Write out the content type name.
                            writeAttribute(xmlOutput, CONTENT_TYPE, contentTypeName,
                                    PAD_INDEX_3x);
                        }

                        HierarchyLevelId associatedLevelId = 
                                        hierarchyLevel.getAssociatedHierarchyLevelId();
                        // If an associated hierarchy level ID is found extract
                        // information about the associated hierarchy level. This
                        // is required to output a user friendly level name.
                        if (associatedLevelId != null) {

                            // Create data model object options so we can run a
                            // query based on the hierarchy level ID.
                            DataModelOptions options = new DataModelOptions();
                            // The query is made by level id alone. The level's name and its
                            // hierarchy are not known until it returns.
                            options.setHierarchyLevelIds(Arrays.asList(
                                                associatedLevelId));

                            // Retrieve a collection containing the hierarchy
                            // level that was associated to the parent hierarchy
                            // level. This will be used to get the hierarchy and
                            // then the level name when dumping the parent
                            // hierarchy level to the XML file.
                            List<HierarchyLevel> levels = getAdminService().
                                                    listHierarchyLevels(options);
                            // Retrieve the first list element.
                            HierarchyLevel associatedLevel = levels.get(0);

                            // Now that we have the associated hierarchy level
                            // we need to get the hierarchy it belongs so we can
                            // dump a user friendly reference to it.
                            Hierarchy associatedHierarchy = 
                                getAdminService().getHierarchyById(associatedLevel
                                            .getHierarchyId());

                            // Write out the associated hierarchy name.
                            writeAttribute(xmlOutput, ASSOCIATED_HIERARCY,
                                    associatedHierarchy.getName(),
                                    PAD_INDEX_3x);

                            // Write out the associated hierarchy level name.
                            writeAttribute(xmlOutput, ASSOCIATED_HIERARCY_LEVEL,
                                    associatedLevel.getName(),
                                    PAD_INDEX_3x);
                        }

                    }

                    // if hierarchy is of type DATES, then dump typeForDates.
                    if (hierarchy.getType().intValue() == 8) {
                        // Every level of a dates hierarchy must have typeForDates set, because
                        // toString is called on it directly.
                        writeAttribute(xmlOutput, TYPE_FOR_DATES, hierarchyLevel
                                                .getTypeForDates().toString(), 
                                                    PAD_INDEX_3x);
                                     
                    }

                    // Write </hierarchyLevel>
                    writeElementEnd(xmlOutput, XML_CONFIG_HIERARCHY_LEVEL, 
                                     PAD_INDEX_4x, false, false);  

                }

            }
                    
            // Write </hierarchyLevels>
            writeElementEnd(xmlOutput, XML_CONFIG_HIERARCHY_LEVELS, PAD_INDEX_3x, 
                            true, true);  
        }
    }

    /**
     * 
     * convenience method for the XXXHierarchyHandler classes
     * 
     * @return HierarchyHandler the hierarchy handler
     */
    public HierarchyHandler getHierarchyHandler() {

        // A level handler is only used under a HierarchyHandler. Any other parent makes this cast
        // fail.
        return (HierarchyHandler) getParentHandler();

    }

    /**
     * Clear all state in preparation for fully populating class on start
     * tag 
     */
    public void clearAll() {

        // hierarchyLevelId is not reset here.
        ordinalNumber = null;
        contentTypeId = null;
        typeForDates = null;
    }
}
