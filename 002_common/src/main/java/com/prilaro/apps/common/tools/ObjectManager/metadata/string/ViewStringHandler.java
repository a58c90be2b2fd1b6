/*
 * Validates viewString elements of an ObjectManager XML import, and only in validate mode. Each
 * viewString must sit inside a locale context and pass the generic ValidationServiceManager
 * checks. It must also name an objectType and a profile that exist either among those read earlier
 * from the same XML or on the target system. The locale name and the XML-declared content types
 * and profiles come from inherited state, so that state must be filled before viewString elements
 * arrive. Every problem goes to the validation report instead of being thrown.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class ViewStringHandler extends AbstractObjectManagerHandler 
{	public static final String XML_VIEWSTRING = "viewString";

	public ViewStringHandler(ObjectManagerSession session, Locator documentLocator) 
	{	super(session, documentLocator, TYPE_OBJECT);
	}
	
	public String getId() 
	{	return "";	
	}

	public String getDTDElement() 
	{	return "";
    } 
	
	public String getDTD() 
	{	return "";
    }		
    
    /**
     * Outside validate mode the element is ignored by this handler.
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) 
    {	if(!isValidateMode())	{	return;}
    	viewStringValidation(qName, attrList); 
	}//readXML()

	public void viewStringValidation(String qName, Attributes attrList)
	{	if (qName.equals(XML_VIEWSTRING)) 
		{	ValidationResult localeResult = new ValidationResult();
			// A missing or blank locale name means no enclosing localeStrings context was seen, so
			// the error is reported and every later check is skipped.
			if (currentLocaleName == null || currentLocaleName.trim().equals("")) 
			{	localeResult.setIsValid(false);
				localeResult.setType(-1);
				localeResult.setMessage(ValidationServiceUtil.parentTagMissingMessage(XML_VIEWSTRING, "name", attrList.getValue("name"), "localeStrings"));
				sendToValidationReport(localeResult);		
			}		
			if (localeResult.getIsValid()) 
			{	List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
				for (ValidationResult result : results)
				{	sendToValidationReport(result);
				}
				
				String thisObjectTypeName = attrList.getValue("objectType");
				String thisProfileName = attrList.getValue("profile");
				// A dependency counts as found if it is declared in this XML or exists on the
				// target. The flags start false, so any lookup that is skipped or throws leaves
				// the dependency counted as missing.
				boolean inXMLObjectTypeName = false;
				boolean inTargetObjectTypeName = false;
				boolean inXMLProfileName = false;
				boolean inTargetProfileName = false;
				
				try 
				{	if (isValidThroughValidation(results)) 
					{	// TODO: Does ContentTypeSummary have a key/id value that we could sort with?
						for (AttributesImpl attrs : this.contentTypesFromXML)
						{	if (attrs.getValue("name").equals(thisObjectTypeName))
							{	inXMLObjectTypeName = true;
							}
						}
						
						// The target system is only queried when the XML itself does not declare
						// the object type.
						if (!inXMLObjectTypeName)
						{	List<ContentTypeSummary> targetContentTypes = session.getOpenpagesSession().getMetaDataService().getContentTypeList();
							for (ContentTypeSummary ct : targetContentTypes)
							{	if (ct.getName().equals(thisObjectTypeName))
								{	inTargetObjectTypeName = true;
									break;
								}
							}//for targetContentTypes
						}//if (!inXMLObjectTypeName)
						
						// TODO: Again, is there are key/id value that we could use to sort/hash with?
						for (AttributesImpl attrs : this.profilesFromXML)
						{	if (attrs.getValue("name").equals(thisProfileName))
							{	inXMLProfileName = true;
							}
						}
						
						// The profile is resolved the same way: XML declarations first, then the
						// target's object profiles.
						if (!inXMLProfileName)
						{	List<ObjectProfile> targetProfiles = (ArrayList<ObjectProfile>)session.getOpenpagesSession().getAdminService().getObjectProfiles();
							for (ObjectProfile op : targetProfiles)
							{	if (op.getName().equals(thisProfileName))
								{	inTargetProfileName = true;
									break;
								}
							}//for targetProfiles
						}//if (!inXMLProfileName)
					}
				
				} catch (OpenpagesSessionException e) 
				{	// missing dependencies are reported in finally
				} catch (OpenpagesServiceException e)
				{	// missing dependencies are reported in finally
				} finally 
				{	ValidationResult result = new ValidationResult();
					if (!(inXMLObjectTypeName || inTargetObjectTypeName))
					{	result.setIsValid(false);
						result.setType(-1);
						result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_VIEWSTRING, "objectType", thisObjectTypeName));
						sendToValidationReport(result);
					}
					if (!(inXMLProfileName || inTargetProfileName))
					{	result.setIsValid(false);
						result.setType(-1);
						result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_VIEWSTRING, "profile", thisProfileName));
						sendToValidationReport(result);
					}							
				}
			}//if (localeResult.getIsValid())
		}//if XML_VIEWSTRING
	}//viewStringValidation()
}//class
