/*
 * Reads, writes and checks one field entry of a profile view as an objectProfileViewField XML
 * element. On export, toXML turns each property field in a view's field-order list into an element
 * whose attributes carry its group, order, flags, width and section. On import, readXML reads the
 * attributes and resolves the bundle type and property type through the metadata service. It takes
 * the view and object type from the parent handler, either a view handler or a sub-activity view
 * handler, then finds or creates the field order and copies the attributes onto it. save and
 * verifyContent then work on the fieldView, fieldPropType, fieldOrder and attr values that readXML
 * left in the fields, and clearAll and resetOnError reset them between elements.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler for processing objectProfileViewField element.
 */
public class ObjectProfileViewFieldHandler extends AbstractObjectManagerHandler {

    /**
     * Serves as the element name in the DTD and in the written XML, and is also returned as this
     * handler's id.
     */
    public static final String  XML_CONFIG_VIEW_FIELD      			    = "objectProfileViewField";

    /**
     * The name of the field's bundle type, which readXML uses to look up the bundle before it
     * looks up the property type by field name.
     */
    public static final String  FIELD_GROUP_NAME        	  		= "fieldGroup";
    public static final String  FIELD_DISPLAY_ORDER        		= "displayOrder";
    public static final String  FIELD_IS_READ_ONLY       	  	= "isReadOnly";
    public static final String  SECTION_NAME        		 		= "sectionName";
    
  /**
   * Column width is read as an integer; readAndValidateXMLData replaces any value outside 1 to 999
   * with 200.
   */
  public static final String  FIELD_COLUMN_WIDTH        	= "columnWidth";
  public static final String  FIELD_IS_VISIBLE            = "isVisible";
  public static final String  FIELD_IS_COMPACT_MODE       = "isCompactMode";

  /**
   * Set to false by readAndValidateXMLData when an error is recorded, and by resetOnError; readXML
   * returns early when it is false.
   */
  private boolean isValid      = true;

    private String attrFieldName;
    private String attrFieldGroupName;
    /**
     * The defaults here match the values that clearAll restores, so every element starts from the
     * same state.
     */
    private int attrFieldDisplayOrder         = 0;
    private boolean attrIsReadOnlyField;

  /**
   * 200 is also the fallback for an out-of-range width and the value that clearAll restores.
   */
  private int attrColumnWidth             = 200;
  private boolean attrIsVisible          = true;
  private boolean attrIsCompactMode       = false;

    private String attrSectionName;

    /**
     * Either the order already held by fieldView for this property type or a new one made in
     * readXML; save writes it into the view.
     */
    private ProfileFieldOrder fieldOrder;
    /**
     * Taken from the parent handler in readXML; save and verifyContent skip their view work when
     * it is null.
     */
    private FieldView fieldView = null; 
    private PropertyType fieldPropType = null;
    /**
     * Set by the bundle-type lookup in readXML and compared by name in verifyContent.
     */
    private BundleType fieldGroup = null;

    
    /**
     * Creates a new handler.
     * @param session
     * @param documentLocator
     */
    public ObjectProfileViewFieldHandler(ObjectManagerSession session, Locator documentLocator)
    {
        // Registers under TYPE_OBJECT with the session and document locator, which the base class
        // keeps.
        super(session, documentLocator, TYPE_OBJECT);
    }


    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler#getDTD()
     */
    public String getDTD()
    {
        // The attributes toXML always writes are declared #REQUIRED; sectionName is #IMPLIED
        // because toXML writes it only when a section holds the field.
        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_VIEW_FIELD + " EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_FIELD + " " + "name" + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_FIELD + " " + FIELD_GROUP_NAME + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_FIELD + " " + FIELD_DISPLAY_ORDER + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_FIELD + " " + FIELD_COLUMN_WIDTH + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_FIELD + " " + FIELD_IS_VISIBLE + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_FIELD + " " + FIELD_IS_COMPACT_MODE + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_FIELD + " " + FIELD_IS_READ_ONLY + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_FIELD + " " + SECTION_NAME + " CDATA #IMPLIED>\r\n");
        // A blank line separates these declarations from those of the next element in the combined
        // DTD.
        sbDTDElements.append("\r\n");

        return sbDTDElements.toString();
    }

    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement()
    {
        return XML_CONFIG_VIEW_FIELD;
    }

    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler#getId()
     */
    public String getId()
    {
        return XML_CONFIG_VIEW_FIELD;
    }
  
  
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#clearAll()
     */
    protected void clearAll()
    {
        // Restores every value read per element, plus the derived view objects, so that one
        // element's data cannot reach the next.
        isValid            = true;

        attrFieldName          = null;
        attrFieldGroupName     = null;
        attrFieldDisplayOrder  = 0;
        attrIsReadOnlyField    = false;

    // Same width default as the field initializer.
    attrColumnWidth        = 200;
    attrIsVisible          = true;
    attrIsCompactMode      = false;

        attrSectionName        = null;
        
        // Clearing these also makes save skip writing to the view until readXML sets them again.
        fieldOrder      = null;
        fieldView       = null; 
        fieldPropType   = null;
        
    }


    /**
     * Method to write out the ProfileViewFields to the XML file.
     * 
     * @param objectType
     *            ProfileObjectType
     * @param viewFieldOrders
     *            List<ProfileFieldOrder>
     * @param viewName
     *            String
     * @param fileWriter
     *            Writer
     * @throws Throwable
     */
    protected void toXML(ProfileObjectType objectType, List<ProfileFieldOrder> viewFieldOrders, 
	    String viewName, List<ProfileSection> sections,  Writer fileWriter, int indent) throws Throwable
    {
        // Only PropertyTypeField entries are written; a field of any other kind, or an id with no
        // such field on the object type, gives no element.
        for (ProfileFieldOrder fieldOrder : viewFieldOrders)
        {
            ProfileFieldId fldId = fieldOrder.getFieldId();
            // The order holds only an id, so the field itself is fetched from the object type to
            // get its name and bundle name.
            IProfileObjectField fld = objectType.getField(fldId);
            
            if (fld instanceof PropertyTypeField) {
                PropertyTypeField propFld = (PropertyTypeField) fld;
                writeElementStart(fileWriter, XML_CONFIG_VIEW_FIELD, indent, false);
                writeAttribute(fileWriter, "name", propFld.getName(), indent);
                writeAttribute(fileWriter, FIELD_GROUP_NAME, propFld.getBundleName(), indent); 
                // Numbers go out through String.valueOf and flags through Boolean.toString, so
                // they read back as "true" or "false" through getBooleanAttr.
                writeAttribute(fileWriter, FIELD_DISPLAY_ORDER, String.valueOf(fieldOrder.getObjectOrder()), indent);
                writeAttribute(fileWriter, FIELD_IS_READ_ONLY, Boolean.toString(fieldOrder.getIsReadOnly()), indent);
                writeAttribute(fileWriter, FIELD_IS_VISIBLE, Boolean.toString(fieldOrder.getIsVisible()), indent);
                writeAttribute(fileWriter, FIELD_IS_COMPACT_MODE, Boolean.toString(fieldOrder.getIsCompactMode()), indent);
                writeAttribute(fileWriter, FIELD_COLUMN_WIDTH, String.valueOf(fieldOrder.getColumnWidth()), indent);

                //now lookup the section
                String sectionName = getSectionName(sections, propFld.getPropertyTypeId()); 
                
                // With no section the attribute is left out, which the #IMPLIED declaration
                // allows.
                if (sectionName!=null) {
                    writeAttribute(fileWriter, SECTION_NAME, sectionName, indent);
                }
                
                writeElementEnd(fileWriter, XML_CONFIG_VIEW_FIELD, indent, false, false);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {   
        // Attributes are read first because the lookups below need the group and field names.
        readAndValidateXMLData(attrList);
        
        // In validate mode only the attributes are read and checked; no metadata lookups or view
        // changes happen.
        if (isValidateMode())
            return;
        
        try
        {
            // The bundle type id scopes the property type lookup, so a field name is resolved only
            // inside its group; for example group G and name F resolve to property F of bundle G.
            // A failure in either lookup goes to exceptionError.
            fieldGroup = getMetaDataService().getBundleType(attrFieldGroupName);
            fieldPropType = getMetaDataService().getPropertyType(fieldGroup.getBundleTypeId(), attrFieldName);
        }
        catch (Exception ex)
        {
            exceptionError(
                    getMessage("com.om.validation.object.retrieval.error",
                            XML_CONFIG_VIEW_FIELD, attrFieldName), ex);
        }
        
        // The parent type decides where the view and object type come from; any other parent
        // leaves both unset, and resetOnError then sees a null view.
        IObjectManagerHandler parentHandler = getParentHandler(); 
    
        ProfileObjectType objectType = null;    
        
        // Under a view handler the view is cast to FieldView and the object type comes from the
        // view's object type handler; under a sub-activity view the child object type is used.
        if (parentHandler instanceof ObjectProfileViewHandler) {
            fieldView = (FieldView)getObjectProfileViewHandler().getView();
            //Is this a field from the parent or child - need to check object type
            objectType = getObjectProfileViewHandler().getViewObjectTypeHandler().getObjectType();
        } else if (parentHandler instanceof ObjectProfileSubActivityViewHandler) {
            fieldView = getObjectProfileSubActivityViewHandler().getView();
            objectType = getObjectProfileSubActivityViewHandler().getChildObjectType();
        }
        
        // Runs only when the property type resolved: it is an error if no object type was found or
        // the object type has no field with that id. The message names the field as group:name.
        if (fieldPropType!=null && (objectType==null || objectType.getField(fieldPropType.getPropertyTypeId())==null)) {
         // Validation Error:  Profile ObjectType Field doesn't exist
            validationError(getMessage("com.om.error.object.doesnot.exist", 
                                "Profile Object Type Field", attrFieldGroupName+":"+attrFieldName));
        }


        // After this call isValid is false unless the lookups, the view and the checks all
        // succeeded.
        resetOnError();
        
        if (!isValid)
            return;
        
        try {
	    // An existing order is updated in place, so a re-import changes the current entry rather
	    // than adding a second one.
	    fieldOrder = fieldView.getProfileFieldOrder(fieldPropType.getPropertyTypeId());
	    
	    // A new order is keyed only by the property type id; its settings are filled in just
	    // below.
	    if (fieldOrder == null) { 
	        fieldOrder = new ProfileFieldOrder();
		fieldOrder.setPropertyTypeId(this.fieldPropType.getPropertyTypeId());
	    } else {
	        // Only an order that already existed is reported to the parent handler, through
	        // addToPropertyTypeId or addToXMLFieldOrderIds by parent type.
	        if (parentHandler instanceof ObjectProfileViewHandler) {
	            getObjectProfileViewHandler().addToPropertyTypeId(fieldOrder.getPropertyTypeId());
	        } else if (parentHandler instanceof ObjectProfileSubActivityViewHandler) {
	            getObjectProfileSubActivityViewHandler().addToXMLFieldOrderIds(fieldOrder.getPropertyTypeId());
	        }
	    }
	    
	    // The XML values overwrite whatever the existing order held, and they fill a new order the
	    // same way.
	    fieldOrder.setObjectOrder(attrFieldDisplayOrder);
            fieldOrder.setIsReadOnly(attrIsReadOnlyField);
            fieldOrder.setColumnWidth(attrColumnWidth);
            fieldOrder.setIsCompactMode(attrIsCompactMode);
            fieldOrder.setIsVisible(attrIsVisible);
            
            // A hidden field cannot stay in compact mode: isVisible="false" with
            // isCompactMode="true" leaves compact mode false.
            if (!fieldOrder.getIsVisible()) { 
            	fieldOrder.setIsCompactMode(false);
            }

        } catch (Exception e) {
            exceptionError(
                    getMessage("com.om.error.general.exception",  e.getMessage()), e);
            
        }
        
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#save()
     */
    protected void save()
    {
         try {
              // The order is stored only when readXML produced both a view and an order; after a
              // failed read clearAll has nulled them, so nothing is written.
              if (this.fieldView!=null && this.fieldOrder!=null) {
                  this.fieldView.setField(fieldOrder);
              }
             
              // The section is looked up by name in the parent handler, by parent type; when no
              // section has that name the field is added to none.
              if (attrSectionName!=null) {
                  IObjectManagerHandler parentHandler = getParentHandler(); 
              
                  ProfileSection section = null;
                  
                  if (parentHandler instanceof ObjectProfileViewHandler) 
                      section = getObjectProfileViewHandler().getXMLSection(attrSectionName);
                  else if (parentHandler instanceof ObjectProfileSubActivityViewHandler)  
                      section = getObjectProfileSubActivityViewHandler().getXMLSection(attrSectionName);
                 
                  if (section!=null) {
                      // Adds the field's property type id to the named section's list, the list
                      // that getSectionName searches.
                      section.addPropertyTypeId(fieldOrder.getPropertyTypeId());
                  }
                  
              }
            
        } catch (Exception e) {
            exceptionError(
            getMessage("com.om.error.general.exception",  e.getMessage()), e);
        }
    
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#verifyContent()
     */
    protected void verifyContent()
    {

      // Compares what the view now holds with the attributes of the element and reports each
      // mismatch as a verification error.
      try {
          //            Make sure we've have a record first. 
            if (fieldView!=null) {
                // Re-reads the order from the view by property type id; if the view has no order
                // for this field, that is reported as unverified.
                fieldOrder = this.fieldView.getProfileFieldOrder(this.fieldPropType.getPropertyTypeId());
                if (fieldOrder==null) {
                    String[] substitutions = { 
                            "objectProfileView", XML_CONFIG_VIEW_FIELD, String.valueOf(attrFieldName) };
                    verificationError(
                            getMessage("com.om.verification.object.doesnot.verify",  substitutions));
                }
            }

            // The name and group checks run even when no order was found, as long as the lookups
            // gave a value.
            if (this.fieldPropType !=null && !fieldPropType.getName().equals(attrFieldName)) {
                String[] substitutions = { "name", fieldPropType.getName(), attrFieldName};
                verificationError(getMessage("com.om.invalid.attribute.value", substitutions));
            }

            if (this.fieldGroup !=null && !fieldGroup.getName().equals(attrFieldGroupName)) {
                String[] substitutions = { FIELD_GROUP_NAME, fieldGroup.getName(), attrFieldGroupName };
                verificationError(getMessage("com.om.invalid.attribute.value", substitutions));
            }
            
            // Each setting is compared only when an order exists, so a missing order gives one
            // error, not one per attribute.
            if (fieldOrder!=null) {
                if (fieldOrder.getObjectOrder()!=attrFieldDisplayOrder) {
                    String[] substitutions = { FIELD_DISPLAY_ORDER, String.valueOf(fieldOrder.getObjectOrder()), Integer.toString(attrFieldDisplayOrder)};
                    verificationError(getMessage("com.om.invalid.attribute.value", substitutions));
                }
            
	            //now check the readOnly settings
	            if (fieldOrder.getIsReadOnly()!=attrIsReadOnlyField) {
	                String[] substitutions = { FIELD_IS_READ_ONLY, String.valueOf(fieldOrder.getIsReadOnly()), Boolean.toString(attrIsReadOnlyField)};
	                verificationError(getMessage("com.om.invalid.attribute.value", substitutions));
	            }
	            
	            //and check the column width
	            if (fieldOrder.getColumnWidth().intValue()!=attrColumnWidth) {
	                String[] substitutions = { FIELD_COLUMN_WIDTH, String.valueOf(fieldOrder.getColumnWidth()), Integer.toString(attrColumnWidth)};
	                verificationError(getMessage("com.om.invalid.attribute.value", substitutions));
	            }
	            
	            //and this is visible
	            if (fieldOrder.getIsVisible()!=attrIsVisible) {
	                String[] substitutions = { FIELD_IS_VISIBLE, String.valueOf(fieldOrder.getIsVisible()), Boolean.toString(attrIsVisible)};
	                verificationError(getMessage("com.om.invalid.attribute.value", substitutions));
	            }
	            
	            //and now compact mode
	            if (fieldOrder.getIsCompactMode()!=attrIsCompactMode) {
	                String[] substitutions = { FIELD_IS_COMPACT_MODE, String.valueOf(fieldOrder.getIsCompactMode()), Boolean.toString(attrIsCompactMode)};
	                verificationError(getMessage("com.om.invalid.attribute.value", substitutions));
	            }
	            
            }
            
            //now check the section
            if (attrSectionName!=null && fieldView !=null 
                    && fieldPropType!=null)
            {
    
                //And find the section definition
                List<ProfileSection> profileSections = fieldView.getSections();
                
                // Stays null when no section of the view holds the field.
                String sectionName = null;
                
                try {
                    // A failed section lookup is reported here without leaving the verification;
                    // the comparison below still runs.
                    sectionName = getSectionName(profileSections, fieldPropType.getPropertyTypeId());
                } catch (Exception ex) {
                    exceptionError(getMessage("com.om.error.general.exception",  ex.getMessage()), ex);
                }
                
                // A null sectionName never equals the attribute, so a field that was listed in no
                // section reports a mismatch with null as the found value.
                if (!attrSectionName.equals(sectionName)) {
                    String[] substitutions = { SECTION_NAME, sectionName, attrSectionName};
                    verificationError(getMessage("com.om.invalid.attribute.value", substitutions));
                }
            }

     } catch (Exception ex) {
        exceptionError(getMessage("com.om.error.general.exception",  ex.getMessage()), ex);
     }

    }
    
    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#requiresValidParent()
     */
    protected boolean requiresValidParent()
    {
        // The handler is valid only under a parent element, since readXML and save take the view
        // from it.
        return true;
    }
    
    
    /**
     * Returns our ancestoral ProfileViewHandler object. 
     * 
     * We know its our ancestor because we once checked for it, just before adding our own 
     * handler into the mix.
     *
     * @return The ancestoral ProfileViewHandler object in the tree. 
     */
    public ObjectProfileViewHandler getObjectProfileViewHandler() {
        // An unchecked cast; readXML and save call it only after an instanceof test on the parent.
        return ((ObjectProfileViewHandler) getParentHandler());
    }
      
      /**
     * Returns our ancestoral ProfileSubActivityViewHandler object. 
     * 
     * We know its our ancestor because we once checked for it, just before adding our own 
     * handler into the mix.
     *
     * @return The ancestoral ProfileSubActivityViewHandler object in the tree. 
     */
    public ObjectProfileSubActivityViewHandler getObjectProfileSubActivityViewHandler() {
        // An unchecked cast like the one above, used only after the parent has been checked as a
        // sub-activity view handler.
        return ((ObjectProfileSubActivityViewHandler) getParentHandler());
    }
    
    
    /**
     * Utility method to find the section name for a given field
     * 
     * @param sections List<ProfileSection>
     * @param propTypeId PropertyTypeId
     * @return String fieldSectionName, or null if no section contains the field
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws PropertyTypeNotFoundException
     * @throws Exception
     * @throws IOException
     */
    private String getSectionName(List<ProfileSection> sections,
            PropertyTypeId propTypeId) throws OpenpagesSessionException, OpenpagesServiceException, PropertyTypeNotFoundException, Exception, IOException
    {
        // Stays null when the list is null or empty, or when no section contains the id.
        String  fieldSectionName    = null;

        // A null or empty list skips the loop and gives null.
        if ((sections != null) && (sections.size() > 0))
        {
            for (ProfileSection section : sections)
            {
                List<PropertyTypeId> propertyTypeIds = section.getPropertyTypeIds();

                // The first matching section wins: the break stops the search, so a field listed
                // in two sections reports the earlier one.
                if (propertyTypeIds.contains(propTypeId) ) {
                    fieldSectionName = section.getName();
                    break;
                }
            }
        }

        return fieldSectionName;
    }

    /**
     * reads and validates the attributes of this object from the XML file.
     * 
     * @param attrList
     */
    private void readAndValidateXMLData(Attributes attrList)
    {
        // Each current value is passed as the default, so after clearAll a missing attribute keeps
        // the reset value.
        attrFieldName         = getStringAttr(attrList, "name", attrFieldName);
        attrFieldGroupName   = getStringAttr(attrList, FIELD_GROUP_NAME, attrFieldGroupName, false, true);
        attrSectionName     = getStringAttr(attrList, SECTION_NAME, attrSectionName, true, true);
      
        // After this read, the width is brought back into range by the check below.
        attrColumnWidth       = getIntegerAttr(attrList, FIELD_COLUMN_WIDTH, attrColumnWidth, true, true, true, true);        
        attrFieldDisplayOrder = getIntegerAttr(attrList, FIELD_DISPLAY_ORDER, attrFieldDisplayOrder);
        
        attrIsReadOnlyField   = getBooleanAttr(attrList, FIELD_IS_READ_ONLY, attrIsReadOnlyField);
        attrIsVisible        = getBooleanAttr(attrList, FIELD_IS_VISIBLE, attrIsVisible, true, false);        
        attrIsCompactMode    = getBooleanAttr(attrList, FIELD_IS_COMPACT_MODE, attrIsCompactMode, true, false);
        
        // A value outside the range is replaced, not rejected: 0 or 1000 become 200, while 1 and
        // 999 are kept.
        if (attrColumnWidth<1 || attrColumnWidth>999) {
            attrColumnWidth = 200;
        }
        
        // validation run-through phase has errors.  skip actual persistence operations.
        isValid = !isInError();
    }
    
    
    /**
     * resets our attributes if an error was detected
     */
    private void resetOnError()
    {
        // The state is reset when an error has been recorded, or when readXML found no view,
        // property type or bundle type.
        if (isInError() || fieldView==null || fieldPropType == null || fieldGroup==null )
        {
            // clearAll sets isValid to true, so isValid is set false again after it to stop
            // readXML from going on.
            clearAll();
            isValid = false;
        }
    }

}
