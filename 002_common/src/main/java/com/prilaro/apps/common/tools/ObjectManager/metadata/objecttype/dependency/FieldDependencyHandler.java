/*
 * Turns each dependency element of a dependency set into a Dependency for the content type that
 * the parent FieldDependencySetHandler resolved, and writes stored dependencies back out as XML.
 * readXML builds the Dependency from the enabled and suppliedByVendor attributes, and controllers
 * are added through addController. save then adds it, or updates a copy of a matching stored
 * dependency, but only after setFieldDependencyStatus(true). checkDependencyExists serves both
 * save and verifyContent: it matches on content type, field and behavior, and either prepares that
 * copy or keeps the stored dependency for comparison. toXML lists one content type's stored
 * dependencies and writes each one's dependent and controllers through DependentControllerHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;
import com.prilaro.sdk.metadata.dependency.DependencyId;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler class for processing/generating field dependency XML
 * <object type="ObjectA">
 *   <dependency enabled="true" suppliedByVendor="true">
 *     <dependent field="fld1" tab="tab3" type="VISIBLE" />
 *     <controllers operator="or">
 *       <controller field="fld3" tab="tab2" values="Critical,High" />
 *       <controller field="fld23" tab="tab9" values="Ok" />
 *     </controllers>
 *  </dependency>
 * </object>
 */

public class FieldDependencyHandler extends AbstractObjectManagerHandler
{
    //configuration strings, must match DTD.
    public static final String XML_CONFIG_DEPENDENT             = "dependent";
    public static final String XML_ATTR_VALUE_FIELDGROUP        = "fieldgroup";
    public static final String XML_CONFIG_DEPENDENCY            = "dependency";
    public static final String XML_CONFIG_CONTROLLERS           = "controllers";
    public static final String XML_CONFIG_DEPENDENTS            = "dependents";
    public static final String XML_CONFIG_ENABLED               = "enabled";
    public static final String XML_CONFIG_SUPPLIED_BY_VENDOR    = "suppliedByVendor";
    
    /**
     * Gate for save: only when this is true is anything added or updated, and save sets it back to
     * false before returning, so each dependency needs its own setFieldDependencyStatus(true)
     * call.
     */
    public boolean processDependency = false;
    /**
     * Dependency built by the latest readXML call outside validate mode; addController appends to
     * it and save persists it when no match is stored.
     */
    private Dependency dependency;      
    /**
     * Copied from the parent handler in readXML and used by checkDependencyExists to query stored
     * dependencies.
     */
    private ContentTypeId contentTypeId;    
    /**
     * Stored dependency that matched in verify mode; verifyContent compares the parsed dependency
     * against it.
     */
    private Dependency verifyDependency;
    /**
     * Copy of a matching stored dependency, holding the XML's settings and controllers; save
     * passes it to updateDependency instead of the parsed dependency.
     */
    Dependency clonedDependencyObject = null;
    /**
     * Kept for the arguments of the validation messages raised in save and hasMinimumControllers.
     */
    String objectTypeName;
    

    /**
     * Constructor
     * 
     * @param ses
     * @param docLocator
     */
    public FieldDependencyHandler(ObjectManagerSession ses, Locator docLocator)
    {
        // Registers the handler with the session and document locator under TYPE_OBJECT.
        super(ses, docLocator, TYPE_OBJECT);
    }

    /**
     * Returns the handler id.
     * 
     * @return the string XML_CONFIG_DEPENDENCY.
     */
    public String getId()
    {        
        return XML_CONFIG_DEPENDENCY;
    }

    /**
     * Returns the DTD element.
     * 
     * @return the string XML_CONFIG_DEPENDENCY.
     */
    public String getDTDElement()
    {
        return XML_CONFIG_DEPENDENCY;
    }

    /**
     * Returns all the child elements of the dependency tag.
     * 
     * @return the DTD document.
     */
    public String getDTD()
    {
        // The DTD fragment is this element's declaration and attribute list, followed by the
        // fragment of DependentControllerHandler for the child elements, each line ending in CRLF.
        StringBuffer sbDTDElements = new StringBuffer();
        sbDTDElements.append("<!ELEMENT dependency (controllers, dependents)>\r\n");
        sbDTDElements.append("<!ATTLIST dependency enabled CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST dependency suppliedByVendor CDATA #IMPLIED>\r\n");
        DependentControllerHandler dependentControllerHandler = new DependentControllerHandler(session, documentLocator);
        sbDTDElements.append(dependentControllerHandler.getDTD());
                
        return sbDTDElements.toString();
    }

    /**
     * Returns the field dependency set handler
     * 
     * @return 
     */
    public FieldDependencySetHandler getFieldDependencySetHandler()
    {
        // The cast requires this handler to be nested under a FieldDependencySetHandler; any other
        // parent throws ClassCastException.
        return (FieldDependencySetHandler) getParentHandler();
    }

    /**
     * Reads the XML and initializes the dependency and its associated attributes.
     * 
     * @param namespaceURI
     * @param localName
     * @param qName
     * @param attrList
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        // In validate mode the attributes are only checked and reported, and no Dependency is
        // built.
        if (isValidateMode())
            dependencyValidation(qName, attrList);
        else
        {
            
            // The parent resolves this id from its objectType attribute; when that fails it is
            // null, no dependency is built here, and save skips on the same check.
            contentTypeId = getFieldDependencySetHandler().getContentTypeId();
            if (contentTypeId == null)
                return;

            dependency = new Dependency();
            String enabled = getValue(attrList, XML_CONFIG_ENABLED);
            // The enabled value is checked with isNameValid only when the inherited bValidation
            // flag is set; parsing goes on either way.
            if (bValidation)
            {
                if (!isNameValid(enabled))
                    invalidAttributeValue(XML_CONFIG_ENABLED, enabled);
            }
            // The helper returns the negation of the parsed boolean, so enabled="true" gives
            // isDisabled false, while "false", any other text or a missing attribute parses to
            // false and gives isDisabled true.
            boolean isDisabled = FieldDependencyHandlerUtil.isDependencyEnabled(enabled);
            dependency.setIsDisabled(isDisabled);
    
            // suppliedByVendor is optional; when it is absent the Dependency keeps its own
            // default, and when present any value other than a case-insensitive "true" sets false.
            String suppliedByVendor = getValue(attrList, XML_CONFIG_SUPPLIED_BY_VENDOR);
            if (suppliedByVendor != null)
                dependency.setIsSuppliedByVendor(Boolean.valueOf(suppliedByVendor));
            
    
            dependency.setContentTypeId(contentTypeId);
            // Stored for the error messages raised later in save.
            objectTypeName = getFieldDependencySetHandler().getObjectTypeName();
        }
    }

    /**
     * Persists the field dependency.  Checks if minimum of one 
     *          controller exists for the field dependency.
     */
    public void save() throws Throwable
    {
        try
        {
            // save runs its checks in order: the parent content type must resolve, and the
            // dependency must have a field set, because readXML never sets one; each failure marks
            // the dependency skipped before any metadata lookup.
            if (getFieldDependencySetHandler().getContentTypeId() == null)
            {
                setStatus(STATUS_SKIPPED);
                return;
            }
            if (this.dependency.getPropertyTypeId() == null)
            {
                String [] args = {XML_CONFIG_DEPENDENCY, objectTypeName};
                validationError(getMessage("com.om.validation.min.dependent.field", args));
                setStatus(STATUS_SKIPPED);
                return;
            }
            
            // The existence check runs before the processDependency gate; outside verify mode a
            // lookup failure surfaces as a RuntimeException and is handled by the catch below.
            boolean dependencyExists = checkDependencyExists();
            if (processDependency)
            {
                if (dependencyExists)
                {
                    // An update sends the clone, which keeps the stored dependency's identity but
                    // carries the XML's flags, operator and controllers; a dependency without
                    // controllers is reported and skipped in hasMinimumControllers.
                    if (hasMinimumControllers(clonedDependencyObject))
                    {
                        getMetaDataService().updateDependency(clonedDependencyObject, false);                    
                        setStatus(STATUS_UPDATED);
                    }
                }
                else
                {
                    if (hasMinimumControllers(dependency))
                    {
                        // No stored match, so the parsed dependency itself is added, again only if
                        // it has at least one controller.
                        getMetaDataService().addDependency(dependency, false);
                        setStatus(STATUS_CREATED);
                    }
                }
            }
            else
                setStatus(STATUS_SKIPPED);
        }
        catch (Exception e)
        {
            // Any failure, including one wrapped by checkDependencyExists, is printed and the
            // dependency marked skipped instead of stopping the run.
            printException("", e);
            setStatus(STATUS_SKIPPED);
        }
        
        processDependency = false;
    }

    /**
     * Returns the contentTypeId.
     * 
     * @return contentTypeId
     */
    public ContentTypeId getContentTypeId()
    {
        return contentTypeId;
    }

    /**
     * Returns the field dependency.
     * 
     * @return dependency
     */
    public Dependency getDependency()
    {
        return dependency;
    }

    /**
     * Method to retrieve data from instances. Outputs xml to XML writer
     * for dependencies.
     * 
     * @param xmlOutput
     * @param contentType
     */
    public void toXML(Writer xmlOutput, ContentType contentType) throws Throwable
    {
        // A null list writes nothing; otherwise each dependency becomes one dependency element,
        // except those whose behavior value is 4, which are not written.
        List dependencies = getMetaDataService().getDependencies(contentType.getContentTypeId());
        if (dependencies != null)
        {
            Iterator itr = dependencies.iterator();
            while(itr.hasNext())
            {
                Dependency dependency = (Dependency)itr.next();
                if (dependency.getBehavior() != 4)
                {
                    // Attributes go between the start call and the first end call, and the
                    // dependent and controller elements come before the second end call.
                    writeElementStart(xmlOutput, XML_CONFIG_DEPENDENCY, 3, false);
                    // Reverses the negation in readXML: isDisabled false becomes the string
                    // "false", the helper returns true, and enabled="true" is written, so an
                    // export reads back with the same flag.
                    boolean enabled = FieldDependencyHandlerUtil.isDependencyEnabled(String.valueOf(dependency.getIsDisabled())); 
                    writeAttribute(xmlOutput, XML_CONFIG_ENABLED, String.valueOf(enabled), 3);
                    writeAttribute(xmlOutput, XML_CONFIG_SUPPLIED_BY_VENDOR, String.valueOf(dependency.getIsSuppliedByVendor()), 3);
                    writeElementEnd(xmlOutput, XML_CONFIG_DEPENDENCY, 3, false, true);
                                     
                    writeDependentAndControllers(xmlOutput, dependency.getDependencyId());
                    writeElementEnd(xmlOutput, XML_CONFIG_DEPENDENCY, 3, true, true);
                 }
            }
        }
    }
    
    /**
     * Helper method to write the dependent and the controller
     *      information for the given DependencyId in XML.
     * 
     * @param xmlOutput
     * @param dependencyId
     * @throws Throwable
     */
    private void writeDependentAndControllers(Writer xmlOutput, 
            DependencyId dependencyId)
        throws Throwable
    {
        // A new DependentControllerHandler is created per dependency and writes the child elements
        // for that DependencyId.
        DependentControllerHandler depContHandler = new DependentControllerHandler(session, documentLocator);
        depContHandler.toXML(xmlOutput, dependencyId);
    }
    
    /**
     * Method to add a controller to a dependency.
     * 
     * @param controller
     */
    public void addController(Controller controller)
    {
        // Controllers added here are the ones save counts and checkDependencyExists copies into
        // the clone.
        dependency.addController(controller);
    }

    /**
     * Checks if the dependency being processed already exists in metadata.
     * If it exists it creates copy of the dependency with all the controllers
     * defined for the dependent field.
     * 
     * @return true if a matching dependency exists
     */
    private boolean checkDependencyExists()
    {
        boolean dependencyExists = false;
        try
        {
            // Without a resolved parent content type nothing can match, so false is returned and
            // no clone or verify target is set.
            if (getFieldDependencySetHandler().getContentTypeId() == null)
                return dependencyExists;
    
            // The query narrows by content type and field, and the loop checks content type, field
            // and behavior again; if several match, the last one found sets the clone or the
            // verify target.
            List dependencies = getMetaDataService().getDependencies(contentTypeId, dependency.getPropertyTypeId());
            Iterator itr = dependencies.iterator();
            while(itr.hasNext())
            {
                Dependency dependencyObject = (Dependency) itr.next();
                if (dependency.getContentTypeId().equals(dependencyObject.getContentTypeId()) &&
                    dependency.getPropertyTypeId().equals(dependencyObject.getPropertyTypeId()) &&
                    dependency.getBehavior() == dependencyObject.getBehavior())
                {
                    dependencyExists = true;
                    // Verify mode only records the stored match; otherwise a clone is prepared for
                    // save to update.
                    if (!isVerifyMode())
                    {
                        // create a copy of the dependency object
                        clonedDependencyObject = (Dependency) dependencyObject.clone();
                        // remove all the controllers for a particular dependency so that 
                        // they can be rearranged as per dependency xml.
                        List<Controller> controllers = dependencyObject.getControllers();
                        // Each controller of the stored dependency is removed from the clone by
                        // its ControllerId, so only the controllers parsed from the XML remain
                        // afterwards.
                        for (Controller clonedContr : controllers)
                        {
                            ControllerId controllerId = clonedContr.getControllerId();
                            clonedDependencyObject.removeController(controllerId);
                        }
                        
                        // The clone takes the disabled flag, vendor flag and logical operator from
                        // the parsed dependency, so the update reflects the XML rather than the
                        // stored values.
                        clonedDependencyObject.setIsDisabled(dependency.getIsDisabled());
                        clonedDependencyObject.setIsSuppliedByVendor(dependency.getIsSuppliedByVendor());
                        clonedDependencyObject.setLogicalOperator(dependency.getLogicalOperator());
                        controllers = dependency.getControllers();
                        for (Controller controller : controllers)
                            clonedDependencyObject.addController(controller);
                    }                    
                    else
                        verifyDependency = dependencyObject;
                }
            }
        }
        catch(Exception e)
        {
            // Outside verify mode a failure is passed on to save, which reports it and marks the
            // dependency failed. In verify mode it is reported and the result so far is returned.
            if (!isVerifyMode())
                throw new RuntimeException(e);
            printException("", e);
        }
        return dependencyExists;
    }

    /**
     * Common method to set field dependency status.
     * 
     * @param processDependency
     */
    public void setFieldDependencyStatus(boolean processDependency)
    {
        // Passing true lets the next save write the dependency; save resets the flag to false when
        // it finishes.
        this.processDependency = processDependency;
    }
    
    /**
     * Performs verification of the dependency and
     *      logs the errors in the verification report.
     */
    protected void verifyContent()
    {
        // In verify mode this call fills verifyDependency, which every comparison below reads.
        boolean dependencyExists = checkDependencyExists();
        if (dependencyExists)
        {
            if (dependency.getIsDisabled() != verifyDependency.getIsDisabled())
            {
                String [] args = {XML_CONFIG_DEPENDENCY, XML_CONFIG_ENABLED, String.valueOf(dependency.getIsDisabled())};
                verificationError(getMessage("com.om.verification.object.doesnot.verify", args));
            }
            if (dependency.getIsSuppliedByVendor() != verifyDependency.getIsSuppliedByVendor())
            {
                String [] args = {XML_CONFIG_DEPENDENCY, XML_CONFIG_SUPPLIED_BY_VENDOR, String.valueOf(dependency.getIsSuppliedByVendor())};
                verificationError(getMessage("com.om.verification.object.doesnot.verify", args));
            }
            // For the message, operator value 1 is shown as "and" and any other value as "or".
            if (dependency.getLogicalOperator() != verifyDependency.getLogicalOperator())
            {
                String logicalOperator = "";
                if (1 == dependency.getLogicalOperator())
                    logicalOperator = "and";
                else
                    logicalOperator = "or";
                String [] args = {XML_CONFIG_CONTROLLERS, "operator", logicalOperator};
                verificationError(getMessage("com.om.verification.object.doesnot.verify", args));
            }
            List<Controller> controllerList = dependency.getControllers();
            List<Controller> verifyContList = verifyDependency.getControllers();
            // Each XML controller is checked against the stored ones by field, and the object type
            // is checked only on stored controllers with the same field. Associations are compared
            // with the last stored controller matching both.
            for (Controller controller : controllerList)
            {
                // verifiedController is only set when both field and content type match, so the
                // association check below runs only with a non-null stored controller.
                Controller verifiedController = null;
                boolean verifyProperty = false;
                boolean verifyContentType = false;
                for (Controller verifyController : verifyContList)
                {
                    if (controller.getPropertyTypeId().equals(verifyController.getPropertyTypeId()))
                    {
                        verifyProperty = true;
                        if (controller.getContentTypeId().equals(verifyController.getContentTypeId()))
                        {
                            verifyContentType = true;
                            verifiedController = verifyController;
                        }
                    }
                }
                // No stored controller uses this field, so the field's name is looked up and
                // reported as not found; lookup failures are only printed.
                if (!verifyProperty)
                {
                    try
                    {
                        PropertyType fieldDefinition = getMetaDataService().getPropertyType(controller.getPropertyTypeId());
                        String fieldDefinitionName = fieldDefinition.getName();
                        String [] args = {"controller", "name", fieldDefinitionName};
                        verificationError(getMessage("com.om.verification.object.notfound", args));
                    }
                    catch(Exception e)
                    {
                        printException("", e);
                    }
                }
                // The field is present but under a different content type, so the field group
                // holding it in the XML's content type is reported.
                if (verifyProperty && !verifyContentType)
                {
                    try
                    {
                        BundleType fieldGroup = FieldDependencyHandlerUtil.getFieldGroup(session, controller.getContentTypeId(), controller.getPropertyTypeId());
                        String [] args = {"controller", "fieldGroup", fieldGroup.getName()};
                        verificationError(getMessage("com.om.verification.object.notfound", args));
                    }
                    catch(Exception e)
                    {
                        printException("", e);
                    }
                }
                if (verifyProperty && verifyContentType)
                {
                    // Each XML association is searched for by controller value id among the stored
                    // controller's associations; a missing one is reported by the name of its
                    // EnumVal.
                    List dependencyAssociations = controller.getAssociations();
                    List verifyAssociations = verifiedController.getAssociations();
                    Iterator associationIterator = dependencyAssociations.iterator();
                    while(associationIterator.hasNext())
                    {
                        boolean valueExists = false;
                        DependencyAssociation dependencyAssocation = (DependencyAssociation) associationIterator.next();
                        DependencyAssociation verifyDependencyAssocation = null;
                        Iterator verifyAssociationsItr = verifyAssociations.iterator();
                        while(verifyAssociationsItr.hasNext())
                        {
                            verifyDependencyAssocation = (DependencyAssociation) verifyAssociationsItr.next();
                            if (verifyDependencyAssocation.getControllerValueId().equals(dependencyAssocation.getControllerValueId()))
                            {
                                valueExists = true;
                                break;
                            }
                        }
                        if (!valueExists)
                        {
                            try
                            {
                                EnumValId enumValId = dependencyAssocation.getControllerValueId();
                                EnumVal enumVal = getMetaDataService().getEnumVal(enumValId);
                                String [] args = {"controllerValue", "name", enumVal.getName()};
                                verificationError(getMessage("com.om.verification.object.notfound", args));
                            }
                            catch(Exception e)
                            {
                                printException("", e);
                            }
                        }
                    }
                }
            }
        }
        else
        {
            try
            {
                // No stored dependency matches, so the dependent field, its field group and the
                // behavior are reported together as one missing dependency.
                BundleType fieldGroup = FieldDependencyHandlerUtil.getFieldGroup(session, dependency.getContentTypeId(), dependency.getPropertyTypeId());
                PropertyType fieldDefinition = FieldDependencyHandlerUtil.getPropertyType(session, dependency.getContentTypeId(), dependency.getPropertyTypeId());
                int behaviorType = dependency.getBehavior();
                String behavior = "";
                // Behavior values 8, 12 and 16 are shown as VISIBLE, EDITABLE and REQUIRED; any
                // other value leaves the label empty.
                if (behaviorType == 8)
                    behavior = "VISIBLE";
                if (behaviorType == 12)
                    behavior = "EDITABLE";
                if (behaviorType == 16)
                    behavior = "REQUIRED";
                String [] args = {"dependency", "dependent, fieldGroup, type", "( " + fieldDefinition.getName() + ", " + fieldGroup.getName() + ", " + behavior + " )" };
                verificationError(getMessage("com.om.verification.object.notfound", args));
            }
            catch(Exception e)
            {
                printException("", e);
            }
        }
    }
    
    /**
     * method to check the for minimum controller defined for a particular
     *      field dependency.
     * 
     * @param dependency
     * @return
     */
    private boolean hasMinimumControllers(Dependency dependency)
    {
        // An empty controller list is reported as a validation error and marks the dependency
        // skipped; the false result makes save write nothing.
        if (dependency.getControllers().size() == 0)
        {
            String [] args = {XML_CONFIG_DEPENDENCY, objectTypeName};
            validationError(getMessage("com.om.validation.min.controller.field", args));
            setStatus(STATUS_SKIPPED);
            return false;
        }
        return true;
    }
    
    /**
     * Return the object Type name for which the field dependency is defined.
     * 
     * @return
     */
    public String getObjectTypeName()
    {
        return objectTypeName;
    }
    
    /**
    * Method to perform validation for Dependency xml's
    * 
    * @param qName
    * @param attrList
    */
    public void dependencyValidation(String qName, Attributes attrList)
    {
        // Only the dependency element itself is passed to the validation service, and each result
        // it returns goes to the validation report.
        if (qName.equals(XML_CONFIG_DEPENDENCY))
        {
            List<ValidationResult> results = 
                ValidationServiceManager.validateForObjectManager(qName, attrList);
            for (ValidationResult res : results)
                sendToValidationReport(res);
        }
    }
}
