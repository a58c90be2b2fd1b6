/*
 * Imports and exports dateDimensionType elements, each naming one hierarchy inside a
 * dateDimensionTypeAssociation. On import, readXML looks the hierarchy up by name with a fixed
 * hierarchy type and passes its id up to the parent DateDimensionTypeAssociationHandler, which
 * files it under the current property type. In validate mode the name is instead checked against
 * earlier definitions in the same XML and against the admin service. On export, toXML writes one
 * empty element for each hierarchy id that still resolves.
 */
package com.prilaro.apps.common.tools.ObjectManager.dateDimensionTypeAssociation;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class DateDimensionTypeHandler extends AbstractObjectManagerHandler
    {

        public static final String XML_CONFIG_DATE_DIMENSION_TYPE = "dateDimensionType";
        private String dateDimensionTypeName;
        /**
         * Holds the id resolved for the element being read. It is cleared after being handed to
         * the parent, so it never carries over to the next element.
         */
        private HierarchyId hierarchyId;
        /**
         * Hierarchy type passed to every getHierarchy name lookup in this class.
         */
        private final Integer type= new Integer (8);
        
        public DateDimensionTypeHandler(ObjectManagerSession session, Locator documentLocator)
            {
            super(session, documentLocator, TYPE_OBJECT);
            }

    
        /**
         * Returns DTD of date dimension type configuration XML
         */
        public String getDTD()
            {
            StringBuffer sbDTDElements = new StringBuffer();

            sbDTDElements.append("<!ELEMENT " + XML_CONFIG_DATE_DIMENSION_TYPE + " EMPTY>" + "\r\n");
            sbDTDElements.append("<!ATTLIST " + XML_CONFIG_DATE_DIMENSION_TYPE + " name CDATA #REQUIRED>" + "\r\n");
            sbDTDElements.append("\r\n");
            return sbDTDElements.toString();
            }

        public String getDTDElement()
            {
            return XML_CONFIG_DATE_DIMENSION_TYPE;
            }

        public String getId()
            {
            return XML_CONFIG_DATE_DIMENSION_TYPE;
            }

        /**
         * Reads XML configuration file
         */
        protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
            {
            if (isVerifyMode())
                {
                // we don't need to do anything for verify mode
                // for initial pass.
                return;
                }
            if (isValidateMode())
                {
            	dateDimensionTypeValidation(qName, attrList);
                }
            else
                {
                dateDimensionTypeName = getValue(attrList, "name");

                // An invalid name is reported when bValidation is set, but the lookup still runs.
                if (bValidation && !isNameValid(dateDimensionTypeName))
                    {
                    invalidAttributeValue("name", dateDimensionTypeName);
                    }

                try
                    {
                    // A missing name attribute skips the lookup entirely, so nothing is added to
                    // the parent.
                    if (null != dateDimensionTypeName)
                        {
                        Hierarchy hierarchy = getAdminService().getHierarchy(dateDimensionTypeName,type);
                        if ( null != hierarchy)
                            {
                            hierarchyId = hierarchy.getHierarchyId();
                            }
                        else
                            {
                            // An unknown name is reported and also sets the handler status to
                            // STATUS_VALIDATION_ERROR. A lookup exception is reported with a
                            // retrieval-error message and logged, without changing the status.
                            String[] args =
                                {
                                        XML_CONFIG_DATE_DIMENSION_TYPE,
                                        dateDimensionTypeName };
                            validationError(getMessage("com.om.error.object.doesnot.exist", args));
                            setStatus(STATUS_VALIDATION_ERROR);
                            }
                        }
                    }
                catch (Exception e)
                    {
                    String[] args =
                        {
                                XML_CONFIG_DATE_DIMENSION_TYPE,
                                dateDimensionTypeName };
                    validationError(getMessage("com.om.validation.object.retrieval.error", args));
                    logException("", e);
                    }
                // The parent's addHierarchyId appends the id to the list of the property type it
                // last resolved, and the list handler ignores an id already present.
                if (null != this.hierarchyId)
                    {
                    getDateDimensionTypeAssociationHandler().addHierarchyId(hierarchyId);
                    clearAll();
                    }
                }

            }
        
        public void dateDimensionTypeValidation( String qName, Attributes attrList)
		{
			
			/** Validates the attributes and reports the results for this tag
		 	*/ 
				
				List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
				
				// Attribute results are reported only for this tag, but an invalid result stops
				// the checks below for any tag.
				if (qName.equals(XML_CONFIG_DATE_DIMENSION_TYPE)) 
				{	
				    for(ValidationResult result : results)
					sendToValidationReport(result);				
				}
				if (!isValidThroughValidation(results)) return;
				
				String dateDimensionTypeNameStr = getValue(attrList,"name");							
												
				boolean dateDimensionTypeinXML = false;
				
				// A name already defined as a hierarchy elsewhere in the same import XML counts as
				// present and is not looked up. Matching uses the name attribute and is
				// case-sensitive.
				Iterator<AttributesImpl> it = dateDimensionTypesFromXML.iterator();		
				while(it.hasNext())
				{
					AttributesImpl attrs = it.next();					
					if(attrs.getValue("name").equals(dateDimensionTypeNameStr))
					{
						dateDimensionTypeinXML = true;
						break;
					}				
				}							
				try
				{
				   Hierarchy hierarchy = null;
					if(!dateDimensionTypeinXML)
					{
						// Otherwise, a lookup that returns null or throws reports the name as an
						// invalid value, with isValid false and type -1.
						hierarchy = getAdminService().getHierarchy(dateDimensionTypeNameStr,type);
						
						if(hierarchy == null )
						{

							ValidationResult validationResult = new ValidationResult();
							validationResult.setIsValid(false);
							validationResult.setType(-1);
							validationResult.setMessage(ValidationServiceUtil.valueInvalidMessage(DateDimensionTypeHandler.XML_CONFIG_DATE_DIMENSION_TYPE, 
									                                                                 "name", dateDimensionTypeNameStr));
							sendToValidationReport(validationResult);
							return;
						}						
					}
				}
				
				catch (Exception e)
			    {
					ValidationResult validationResult = new ValidationResult();
					validationResult.setIsValid(false);
					validationResult.setType(-1);
					validationResult.setMessage(ValidationServiceUtil.valueInvalidMessage(DateDimensionTypeHandler.XML_CONFIG_DATE_DIMENSION_TYPE, 
							                                                                 "name", dateDimensionTypeNameStr));
					sendToValidationReport(validationResult);
					return;
				}
			}

        /**
         * Writes a dateDimensionType element for each hierarchy that still exists
         */
        public void toXML(List<HierarchyId> listHierarchyId, Writer xmlOutput, int padIndex)
                throws Throwable
            {
                        
            // Ids whose hierarchy no longer resolves are skipped silently. Each written element
            // carries only the name attribute, passed through getXmlEncoding and quoted, at
            // padIndex + 2.
            for(HierarchyId hierarchyId : listHierarchyId) {
                Hierarchy hierarchy = getAdminService().getHierarchyById(hierarchyId);
                
                if(hierarchy!= null) {
                    writeElementStart(xmlOutput, new StringBuilder().append(XML_CONFIG_DATE_DIMENSION_TYPE).append(" ").append("name").append(" =").append("\"")
                            .append(getXmlEncoding(hierarchy.getName())).append("\"").toString() , padIndex + 2,false);
                    writeElementEnd(xmlOutput, XML_CONFIG_DATE_DIMENSION_TYPE , padIndex + 2, false,false) ;                
                }
            }
            }
               
        /**
         * The parent handler must be a DateDimensionTypeAssociationHandler, or the cast fails.
         */
        public DateDimensionTypeAssociationHandler getDateDimensionTypeAssociationHandler()
            {
            return (DateDimensionTypeAssociationHandler) getParentHandler();
            }

        public void clearAll()
            {
            hierarchyId = null;
            }
    }
