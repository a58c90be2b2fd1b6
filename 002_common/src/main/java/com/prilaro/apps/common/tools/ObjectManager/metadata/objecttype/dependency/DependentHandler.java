package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This class controls the saving of field dependencies.
 * Example:
 * <dependent name="Organizational Unit" fieldGroup="Business Rule Information" type="PICKLIST"/>
 *
 */
public class DependentHandler extends AbstractObjectManagerHandler {
    public static final String XML_CONFIG_DEPENDENTS = "dependents";
    public static final String XML_CONFIG_DEPENDENT = "dependent";
    public static final String XML_ATTR_VALUE_FIELDGROUP = "fieldGroup";
    public static final String XML_ATTR_VALUE_OBJECTTYPE = "objectType";
    public static final String XML_ATTR_VALUE_NAME = "name";
    public static final String XML_ATTR_VLUE_OPERATOR = "operator";
    public static final String XML_ATTR_VALUE_REQUIRED = "REQUIRED";
    public static final String XML_ATTR_VALUE_VISIBLE = "VISIBLE";
    public static final String XML_ATTR_VALUE_EDITABLE = "EDITABLE";
    public static final String XML_ATTR_VALUE_PICKLIST = "PICKLIST";
    
    private PropertyType fieldDefinition;
    private String objectTypeName;
    
    public DependentHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }
    
    public String getDTDElement() {
        return XML_CONFIG_DEPENDENT;
    }
    
    public String getId() {
        return XML_CONFIG_DEPENDENT;
    }
    
    public String getDTD() {
        StringBuffer sbDTDElements = new StringBuffer();        
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_DEPENDENT + " EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_DEPENDENT + " " + XML_ATTR_VALUE_NAME + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_DEPENDENT + " " + XML_ATTR_VALUE_FIELDGROUP + " CDATA #REQUIRED>\r\n");
        // The DTD's type enumeration lists REQUIRED, VISIBLE, EDITABLE and PICKLIST.
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_DEPENDENT + " type (" + XML_ATTR_VALUE_REQUIRED+"|"+XML_ATTR_VALUE_VISIBLE+"|"+XML_ATTR_VALUE_EDITABLE+"|"+XML_ATTR_VALUE_PICKLIST +") #REQUIRED>\r\n");        
        return  sbDTDElements.toString();
    }
    
    protected void readXML(String nameSpaceURI, String localName, String qName, Attributes attrList) {
        
        if (!isValidateMode()) {
            
            String fieldGroupName = getValue(attrList, XML_ATTR_VALUE_FIELDGROUP);
            
            if (bValidation && !isNameValid(fieldGroupName)) {
                invalidAttributeValue(XML_ATTR_VALUE_FIELDGROUP, fieldGroupName);
            }
            
            String dependentName = getValue(attrList, XML_ATTR_VALUE_NAME);
            
            if (bValidation && !isNameValid(dependentName)) {
                invalidAttributeValue(XML_ATTR_VALUE_NAME, dependentName);
            }
            
            String type = getValue(attrList, "type");
            
            int behavior; 
            
            behavior = getBehavior(type);
            if (behavior == 0) {
                setStatus(STATUS_VALIDATION_ERROR);
                return;
            }
            try {
                // get dependency parent
                FieldDependencyHandler fdh = getFieldDependencyHandler();
                
                // Get the object type id for this field dependency, it may be null, which mean that
                // the field dependency is invalid
                ContentTypeId ctId = fdh.getContentTypeId(); 
                
                // this means there is a validation error, stop processing
                if (ctId == null) {
                    return;
                }
                
                MetaDataService mds = getMetaDataService();
                BundleTypeId bundleTypeId = mds.getBundleTypeId(fieldGroupName);
                BundleType fieldGroup = mds.getBundleType(bundleTypeId);
                
                // if it is a picklist behaviour, we do not need to validate if the bundle
                // type exists within the target environment
                if (behavior == 4) {
                    return;
                }
                
                // if the field group name is "System Fields", it is an invalid field group for dependent
                if (fieldGroupName.equals("System Fields")) {
                    objectTypeName = fdh.getObjectTypeName();
                    String[] args = new String[] { XML_CONFIG_DEPENDENT, objectTypeName };
                    validationError(getMessage("com.om.error.invalid.system.field.dependency", args));
                    setStatus(STATUS_VALIDATION_ERROR);
                    return;
                }
                                
                // check here to make sure that the bundle type that has the field being used belongs to
                // the object type id found in the field dependency.
                // this makes a direct call to the target for this check
                
                // get the object type and all the bundle related to this field dependency
                ContentType objectType = mds.getContentType(ctId);                
                List<BundleType> bTypes = objectType.getBundleTypes();
                
                boolean found = false;
                
                // iterate through all the bundle type belong to this object type
                for(BundleType bundleType : bTypes) {
                    
                    // if the bundle belongs to this bundle found in the target, we do not
                    // need to continue
                    if (bundleType.getBundleTypeId().equals(bundleTypeId)) {
                        found = true;
                        break;
                    }
                }
                
                // if the bundle type is not found under the object type, lets check
                // if the bundle type is under the supporting tab.  
                if (!found) {
                    // Falls back to bundles nested under a property, which is the supporting tab
                    // case. The match is by name here, not by id, and the loop does not stop at
                    // the first hit.
                    for(BundleType bundleType : bTypes) {
                        List<PropertyType> pt = bundleType.getPropertyTypes();
                        
                        for(PropertyType propertyType : pt) {
                            // check to see if the property type belongs to the nested (supporting tab) bundle type
                            if (propertyType.getNestedBundleType() != null && propertyType.getNestedBundleType().getName().equals(fieldGroupName)) {
                                found = true;
                            }
                        }
                    }
                }           
                
                if(!found) {
                    validationError("The bundle type (" + fieldGroup.getName() + ") exists in the target but does not belong to " +
                            "content type (" + objectType.getName() + ").");
                    setStatus(STATUS_VALIDATION_ERROR);
                    return;
                }
                
                // find the field definition
                fieldDefinition = mds.getPropertyType(bundleTypeId, dependentName);
                              
                // if the property type is a compute then the behaviour cannot be REQUIRED or EDITABLE
                if (fieldDefinition.getIsComputed() && (behavior == 16 || behavior == 12)) {
                    validationError(getMessage("com.om.error.invalid.computed.field.type.required"));
                    setStatus(STATUS_VALIDATION_ERROR);
                    return;
                }
                
                // PropertyTypeId for this dependent
                PropertyTypeId propertyTypeId = fieldDefinition.getPropertyTypeId();

                // get the current dependency
                Dependency dep = getDependency();
                
                // validate to see if this field is defined as the controller for this field dependency
                List<Controller> controllers = dep.getControllers();
                // A field cannot be both a controller and a dependent of the same dependency. This
                // path reports the error and marks the status as failed.
                for(Controller controller : controllers) {
                    if (controller.getPropertyTypeId().equals(propertyTypeId)) {
                        // cannot have the same field to be a dependent and controller at the same time
                        String[] args = new String[] { dependentName };
                        validationError(getMessage("com.om.error.invalid.dependent.field", args));
                        setStatus(STATUS_VALIDATION_ERROR);
                        return;
                    }
                }
                                                
                // The dependency is changed only after every check above has passed, so a rejected
                // dependent leaves it untouched.
                dep.setPropertyTypeId(propertyTypeId);
                dep.setBehavior(behavior);
                
                // Reached only on the success path; every early return skips this flag.
                fdh.setFieldDependencyStatus(true);
                
            } catch(BundleTypeNotFoundException e) {
                String[] args = new String[] { XML_ATTR_VALUE_FIELDGROUP, fieldGroupName };
                validationError(getMessage("com.om.error.object.doesnot.exist", args));
                setStatus(STATUS_VALIDATION_ERROR);
                return;
            } catch(PropertyTypeNotFoundException e) {
                String[] args = new String[] { XML_ATTR_VALUE_NAME, dependentName };
                validationError(getMessage("com.om.error.object.doesnot.exist", args));
                setStatus(STATUS_VALIDATION_ERROR);
                return;
            } catch(Exception e) {
                printException("", e);
            }
        } else {
            // In validate mode nothing is written to the dependency; the attributes are only
            // checked and reported.
            dependentValidation(qName, attrList);
        }
    }    
    
    public void toXML(Writer xmlOutput, Dependency dependency) throws Throwable {
        
        PropertyTypeId propertyTypeId = dependency.getPropertyTypeId();
        ContentTypeId contentTypeId = dependency.getContentTypeId();

        // Both lookups use the dependency's content type. If either comes back null, no element is
        // written and only a retrieval error is reported.
        BundleType fieldGroup = FieldDependencyHandlerUtil.getFieldGroup(session, contentTypeId, propertyTypeId);
        PropertyType fieldDefinition = FieldDependencyHandlerUtil.getPropertyType(session, contentTypeId, propertyTypeId);
        String behavior = getBehavior(dependency.getBehavior());
        
        if ((fieldGroup != null) && (fieldDefinition != null)) {
            
            writeElementStart(xmlOutput, XML_CONFIG_DEPENDENT, 5, false);
            
            writeAttribute(xmlOutput, XML_ATTR_VALUE_NAME, fieldDefinition.getName(), 5);
            writeAttribute(xmlOutput, XML_ATTR_VALUE_FIELDGROUP, fieldGroup.getName(), 5);  
            writeAttribute(xmlOutput, "type", behavior,  5);                    
            
            writeElementEnd(xmlOutput, XML_CONFIG_DEPENDENT, 2, false, false);
            
        } else {
            // Reports the ids rather than names, since the names could not be resolved.
            String[] args = new String[] { contentTypeId.toString(), propertyTypeId.toString() };
            validationError(getMessage("com.om.error.retrieve.field.group", args));
        }
    }
    
    /**
     * Find the field dependency handler
     * @return the grandparent handler, which is the field dependency handler
     */
    public FieldDependencyHandler getFieldDependencyHandler() {
        // The cast assumes this element sits two levels below the field dependency element, inside
        // the dependents wrapper. Any other nesting throws ClassCastException.
        return (FieldDependencyHandler)getParentHandler().getParentHandler();
    }
    
    private Dependency getDependency() {
        return getFieldDependencyHandler().getDependency();
    }
    
    /**
     * Maps the XML type attribute to the stored behavior code: PICKLIST=4, VISIBLE=8, EDITABLE=12,
     * REQUIRED=16. An unknown or null type reports a validation error and returns 0, and readXML
     * then stops processing the dependent.
     */
    public int getBehavior(String type) {
        
        int behavior = 0;
        
        if (XML_ATTR_VALUE_PICKLIST.equals(type)) {
            behavior = 4;
        } else if (XML_ATTR_VALUE_REQUIRED.equals(type)) {                        
            behavior = 16;
        } else if (XML_ATTR_VALUE_VISIBLE.equals(type)) {
            behavior = 8;                                
        } else if (XML_ATTR_VALUE_EDITABLE.equals(type)) {
            behavior = 12;                    
        } else {
            String[] args = new String[] { "type", type };
            validationError(getMessage("com.om.invalid.attribute", args));
        }
        
        return behavior;
    }
    
    /**
     * Reverse of getBehavior(String). Any code other than 4, 8, 12 or 16 gives an empty string,
     * which toXML then writes as the type attribute.
     */
    public String getBehavior(int behaviorType) {
        String behavior = "";
        
        if (behaviorType == 4) {
            behavior = XML_ATTR_VALUE_PICKLIST;
        }
        
        if (behaviorType == 8) {
            behavior = XML_ATTR_VALUE_VISIBLE;
        }
        
        if (behaviorType == 12) {
            behavior = XML_ATTR_VALUE_EDITABLE;
        }
        
        if (behaviorType == 16) {
            behavior = XML_ATTR_VALUE_REQUIRED;
        }
        
        return behavior;
        
    }
    
    
    /**
     * Checks that the referenced field group and field exist, either earlier in the same import
     * file or in the target. A match in the file wins, and the target is queried only when the
     * file has no match.
     */
    public void dependentValidation(String qName, Attributes attrList) {
        if (qName.equals(XML_CONFIG_DEPENDENT)) {
            /*
             *  1. Run field group to see if valid.
             *  2. Run field name to see if valid.
             *  3. See if the field group exists.
             *  4. See if the field name exists.
             */
            
            List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
            
            for (ValidationResult result : results) {
                sendToValidationReport(result);
            }
            
            // field group and field name of this dependent
            String thisFieldGroupName = attrList.getValue(XML_ATTR_VALUE_FIELDGROUP);
            String thisFieldName = attrList.getValue(XML_ATTR_VALUE_NAME);
            
            // variables for if the bundle type and the field name are in the XML file or in the target
            boolean fieldGroupinXML = false;
            boolean fieldGroupinTarget = false;
            boolean fieldNameinXML = false;
            boolean fieldNameinTarget = false;
            
            try {
                // if the result validation passed
                if (isValidThroughValidation(results)) {
                    
                    // check to see if the bundle it pointed to is in the XML file
                    for (AttributesImpl attrs : bundleTypesFromXML) {
                        if (attrs.getValue("name") != null && attrs.getValue("name").equals(thisFieldGroupName)) {
                            fieldGroupinXML = true;
                            break;
                        }
                    }
                    
                    // check the target to see if the bundle it pointed to is in the target
                    if (!fieldGroupinXML) {
                        // The group is looked up under the content type of the enclosing
                        // dependency, not globally.
                        ContentType ct = session.getOpenpagesSession().getMetaDataService().getContentType(dependencyContentType);
                        if (ct != null) {
                            for (BundleType bt : ct.getBundleTypes()) {
                                if (bt.getName().equals(thisFieldGroupName)) {
                                    fieldGroupinTarget = true;
                                    break;
                                }
                            }
                        }
                    }
                    
                    //check to see if the field itself is in the XML file
                    if (propertyTypesFromXML.containsKey(thisFieldGroupName)) {
                        if (propertyTypesFromXML.get(thisFieldGroupName) != null) {
                            for (AttributesImpl attrs : propertyTypesFromXML.get(thisFieldGroupName)) {
                                if (attrs.getValue("name").equals(thisFieldName)) {
                                    fieldNameinXML = true;
                                    break;
                                }
                            }
                        }
                    }
                    
                    // check the target to see if the field itself is in the target
                    if (!fieldNameinXML) {
                        // This target lookup is by group name alone, independent of the content
                        // type checked above.
                        BundleType bt = session.getOpenpagesSession().getMetaDataService().getBundleType(thisFieldGroupName);
                        
                        if (bt != null) {
                            
                            for (PropertyType pt : bt.getPropertyTypes()) {
                                if (pt.getName().equals(thisFieldName)) {
                                    fieldNameinTarget = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (OpenpagesSessionException e) {
                
            } catch (OpenpagesServiceException e) {
                
            } catch (BundleTypeNotFoundException e) {
                
            } catch (OpenpagesRuntimeException e) {
                
            } catch (OpenpagesException e) {
                
            } finally {
                // dependent missing from objecttype
                if (!fieldGroupinXML && !fieldGroupinTarget) {
                    ValidationResult result = new ValidationResult();
                    result.setIsValid(false);
                    result.setType(-1);
                    result.setMessage(ValidationServiceUtil.dependencyMissingMessage(qName, XML_ATTR_VALUE_FIELDGROUP, thisFieldGroupName));
                    sendToValidationReport(result);
                }
                
                if (!fieldNameinXML && !fieldNameinTarget) {
                    ValidationResult result = new ValidationResult();
                    result.setIsValid(false);
                    result.setType(-1);
                    result.setMessage(ValidationServiceUtil.dependencyMissingMessage(qName, XML_ATTR_VALUE_NAME, thisFieldName));
                    sendToValidationReport(result);
                }
                
            }
        }
    }
}
