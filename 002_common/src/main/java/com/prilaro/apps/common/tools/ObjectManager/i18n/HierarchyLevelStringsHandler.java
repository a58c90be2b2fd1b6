/*
 * Reads and writes the translated name of one hierarchy level for one locale, as an empty element
 * that carries the hierarchy name, the level name and the value. On import, readXML resolves the
 * hierarchy through DataModelUtil using the type of the enclosing hierarchy strings handler. It
 * then resolves the level and the application string stored under com.hierarchylevel. plus the
 * level id, and hands a copy holding the new value to the parent LocaleStringsHandler. In validate
 * mode it only checks the same chain and reports the results. On export, toXML writes one element
 * per level when its hierarchy is included.
 */
package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.i18n.LocaleId;

import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/** 
 * <p>
 * HierarchyLevelStringsHandler provides functionalities to read and write hierarchy level strings.
 * </p>
 */
public class HierarchyLevelStringsHandler extends AbstractObjectManagerHandler
{
    public static final String XML_CONFIG_HIERARCHY_LEVEL_STRING        = "hierarchyLevelString";
    
    /**
     * Element names returned by getId, chosen by the hierarchy type of the enclosing handler.
     */
    public static final String XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS        = "dateDimensionTypeStrings";
    
    public static final String XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS        = "objectTypeDimensionStrings";
    
    public static final String XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS        = "recursiveHierarchyStrings";
    
    
    // Attributes
    public static final String HIERACHY_NAME = "hierarchyName";
    
    public static final String VALUE = "value";
    
    
    public HierarchyLevelStringsHandler(ObjectManagerSession session,
            Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }
    
    /**
     * All three attributes are required and the element has no children, which matches the single
     * element that toXML writes.
     */
    public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();        
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_HIERARCHY_LEVEL_STRING +" EMPTY>" + "\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_HIERARCHY_LEVEL_STRING + " " + HIERACHY_NAME + " CDATA #REQUIRED>" + "\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_HIERARCHY_LEVEL_STRING + " " + "name" + " CDATA #REQUIRED>" + "\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_HIERARCHY_LEVEL_STRING + " " + VALUE + " CDATA #REQUIRED>" + "\r\n");
        sbDTDElements.append("\r\n");        
        return sbDTDElements.toString();
    }
       
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement()
    {
        return XML_CONFIG_HIERARCHY_LEVEL_STRING;
    }
    
    
    public boolean isShowProcessing()
    {
        return true;
    }
    
    public String getId()
    {   
        // The parent handler must be a LocaleStringsHandler whose app string handler is an
        // AbstractHierarchyStringsHandler, or the casts throw ClassCastException. Type 8, the
        // value DateDimensionTypeStringsHandler returns, gives the date dimension name; any type
        // other than 8, 12 or 4 falls back to this element's own name.
        int type = ((AbstractHierarchyStringsHandler)getLocaleStringsHandler().getAppStringHandler()).getType();
        if (type == 8)
        {
            return XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS;
        }
        else if (type == 12)
        {
            return XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS;
        }
        else if (type == 4)
        {
            return XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS;
        }
        else
        
        return XML_CONFIG_HIERARCHY_LEVEL_STRING;
    }
    
    public LocaleStringsHandler getLocaleStringsHandler()
    {
        return (LocaleStringsHandler) getParentHandler();
    }

    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        if( isValidateMode( ) )
        {
            hierarchyLevelStringValidation(qName,attrList);
        }
        else
        {
            // The bValidation checks only report an invalid attribute; processing goes on with the
            // same value.
            String hierarchyName = getValue(attrList,HIERACHY_NAME);
            if (bValidation)
            {
                if (!isValidValue(hierarchyName))
                {
                    invalidAttributeValue(HIERACHY_NAME,hierarchyName);
                }
            }
             
            String name = getValue(attrList,"name");
            if (bValidation)
            {
                if (!isValidValue(name))
                {
                    invalidAttributeValue("name",name);
                }
            }
            
            String value = getValue(attrList,VALUE);
            if (bValidation)
            {
                if (!isValidValue(value))
                {
                    invalidAttributeValue(VALUE, value);
                }
            }
        
            HierarchyId hierarchyId = null;
            
            try
            {
                // A failed hierarchy lookup leaves hierarchyId null, which skips the level lookup
                // below.
                int type = ((AbstractHierarchyStringsHandler)getLocaleStringsHandler().getAppStringHandler()).getType();
                Hierarchy hierarchy = DataModelUtil.getHierarchy(getAdminService(), type, hierarchyName);
                hierarchyId = hierarchy.getHierarchyId();
            }
            catch (Exception e)
            {
                String[] args = new String[]{HIERACHY_NAME, hierarchyName};
                validationError(getMessage("com.om.error.object.doesnot.exist",args));
                logException("", e);
                setStatus(STATUS_VALIDATION_ERROR);
            }
            
            HierarchyLevel level = null;
            if (hierarchyId != null)
            {
                try
                {
                    // DataModelUtil.getHierarchyLevel returns null, rather than throwing, when no
                    // level of the hierarchy has this name.
                    level = DataModelUtil.getHierarchyLevel(getAdminService(), hierarchyId, name);
                }
                catch (Exception e)
                {
                    String[] args = new String[]{"name", name};
                    validationError(getMessage("com.om.error.object.doesnot.exist",args));
                    logException("", e);
                    setStatus(STATUS_VALIDATION_ERROR);
                }
            }
            
            try
            {                
                LocaleId localeId = getLocaleStringsHandler().getLocaleId();
                // If either lookup failed, level is null here and the resulting exception is
                // caught below, so the error reported is the missing locale key message.
                String key = "com.hierarchylevel." + level.getHierarchyLevelId();
                KeyId keyId = getI18NService().getKey(key).getKeyId();
                I18NApplicationString appString = getI18NService().getApplicationString( keyId, localeId );
                
                // The copy receives the new translated text, so setTranslatedString is applied to
                // it rather than to the object the service returned.
                appString = (I18NApplicationString) appString.clone();
                appString.setTranslatedString( value );
                
                // Hands the copy to the parent locale handler instead of updating the service from
                // here.
                getLocaleStringsHandler().addString( appString );
                
            }
            catch (Exception e)
            {
                validationError(getMessage("com.om.error.locale.key.not.found"));
                logException("", e);
                setStatus(STATUS_VALIDATION_ERROR);
            } 
        }
    }
    
    /**
     * Runs in validate mode in place of the import path and does not set the handler status; each
     * problem goes to the validation report as an invalid result with type -1. It uses
     * parentDataModelType, which DateDimensionTypeStringsHandler sets in validate mode, instead of
     * reading the type through the locale handler.
     */
    public void hierarchyLevelStringValidation(String qName, Attributes attrList)
    {
      
       // Attribute rules from the validation service are applied only when the element is
       // hierarchyLevelString; the lookups below run for any element name.
       if (qName.equals(XML_CONFIG_HIERARCHY_LEVEL_STRING))
       {
           List<ValidationResult> results = ValidationServiceManager.validateForObjectManager( qName, attrList );
           for (ValidationResult result:results)
           {
               sendToValidationReport(result);
           }
       }
        
        String hrName = getValue(attrList,HIERACHY_NAME);
        String name = getValue(attrList,"name");
        HierarchyId hierarchyId = null;
        //validation of hierarchyName attribute of string
        HierarchyLevel level = null;
        try
        {
            // Unlike the import path, a null hierarchy is checked here, and a null result skips
            // the later checks without sending any report.
            Hierarchy hierarchy = DataModelUtil.getHierarchy(getAdminService(), parentDataModelType, hrName);
            if (hierarchy != null)
            {
                hierarchyId = hierarchy.getHierarchyId(); 
            }
        }
        catch (Exception e)
        {
            ValidationResult hierarchyStringValidationresult = new ValidationResult();
            hierarchyStringValidationresult.setIsValid(false);
            hierarchyStringValidationresult.setType(-1);
            hierarchyStringValidationresult.setMessage(ValidationServiceUtil.valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVEL_STRING, HIERACHY_NAME, hrName));
            sendToValidationReport(hierarchyStringValidationresult);
        }
      //Validation of name attribute of the string
        if (hierarchyId != null)
        {
            try
            {
                level = DataModelUtil.getHierarchyLevel(getAdminService(), hierarchyId, name);
            }
            catch (Exception e)
            {
                ValidationResult hierarchyStringValidationresult = new ValidationResult();
                hierarchyStringValidationresult.setIsValid(false);
                hierarchyStringValidationresult.setType(-1);
                hierarchyStringValidationresult.setMessage(ValidationServiceUtil.valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVEL_STRING, "name", name));
                sendToValidationReport(hierarchyStringValidationresult);
            }
        }
       
        
        // A level name that matches no level of the hierarchy gives a null level, so the key check
        // is skipped and nothing is reported for it.
        if (level != null)
        {
            try
            {
                String key = "com.hierarchylevel." + level.getHierarchyLevelId();
                KeyId keyId = getI18NService().getKey(key).getKeyId();
                // Only checks that the key and a string for parentLocaleId can be fetched; the
                // returned string is discarded.
                getI18NService().getApplicationString( keyId, parentLocaleId );
            }
            catch (Exception e)
            {
                ValidationResult hierarchyStringValidationresult = new ValidationResult();
                hierarchyStringValidationresult.setIsValid(false);
                hierarchyStringValidationresult.setType(-1);
                hierarchyStringValidationresult.setMessage(ValidationServiceUtil.valueInvalidMessage(XML_CONFIG_HIERARCHY_LEVEL_STRING, "name", name));
                sendToValidationReport(hierarchyStringValidationresult);
            } 
        }
    }

    /**
     * DateDimensionTypeStringsHandler sets parentDataModelName to its id in toXML before
     * writeStrings calls this, so inclusion is decided from that id, for example
     * dateDimensionTypeStrings, together with the hierarchy name.
     */
    protected void toXML(Writer writer,LocaleId localeId, Hierarchy hierarchy, HierarchyLevel hierarchyLevel, int padIndex) throws Throwable
    {
        //check if hierarchyLevelString element to be included
        if (session.getBOMUtil().isIncluded(parentDataModelName,XML_CONFIG_HIERARCHY_LEVEL_STRING, new String[]{HIERACHY_NAME, hierarchy.getName()}))
        {
            // Export fetches the string by the key text, while import and validation first resolve
            // a KeyId; all three build the same key from the level id.
            String key = "com.hierarchylevel." + hierarchyLevel.getHierarchyLevelId();
            I18NApplicationString appString = getI18NService().getApplicationString( key, localeId );
            writeElementStart(writer, XML_CONFIG_HIERARCHY_LEVEL_STRING, padIndex,false);
            writeAttribute(writer, HIERACHY_NAME,hierarchy.getName(), padIndex);
            writeAttribute(writer, "name",hierarchyLevel.getName(), padIndex);
            // Only the translated string is written, and on import it replaces the translated text
            // of the existing application string.
            writeAttribute(writer, VALUE,appString.getTranslatedString(), padIndex);
            writeElementEnd(writer, XML_CONFIG_HIERARCHY_LEVEL_STRING, padIndex,false,false);
        }
    }
    
   }
