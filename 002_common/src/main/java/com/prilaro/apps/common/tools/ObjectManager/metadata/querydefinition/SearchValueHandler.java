package com.prilaro.apps.common.tools.ObjectManager.metadata.querydefinition;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.util.ConfigUtil;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.search.ActorInGroupCondition;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.InCondition;
import com.prilaro.sdk.search.RangeCondition;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;

import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Handler for the searchValue element of a query definition condition.
 */
public class SearchValueHandler extends AbstractObjectManagerHandler {
   
	/** XML element constant. */
    public static final String XML_SEARCHVALUE = "searchValue";
    public static final String LOGGED_IN_USER = "##{logged in user}##";
    public static final String END_USER = "End User";

    public static final String SEARCH_OPERATOR_IN = "in";
    public static final String SEARCH_OPERATOR_LIKE = "like";
    
    // Date format used for range date values
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);
    
    public SearchValueHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * @see AbstractObjectManagerHandler#getId()
     */
    public String getId() {
        return XML_SEARCHVALUE;
    }

    /**
     * @see AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement() {
        return XML_SEARCHVALUE;
    }

    /**
     * @see AbstractObjectManagerHandler#getDTD()
     */
    public String getDTD() {
        StringBuffer sbDTDContents = new StringBuffer();
        
        // The element is EMPTY and every value is an attribute. All three are optional: simple, in
        // and actor-in-group conditions read searchConditionValue, while range conditions read the
        // low and high values.
        sbDTDContents.append("<!ELEMENT " + XML_SEARCHVALUE + " EMPTY>\r\n");
        sbDTDContents.append("<!ATTLIST " + XML_SEARCHVALUE + " searchConditionValue CDATA #IMPLIED>\r\n");
        sbDTDContents.append("<!ATTLIST " + XML_SEARCHVALUE + " searchLowValue CDATA #IMPLIED>\r\n");
        sbDTDContents.append("<!ATTLIST " + XML_SEARCHVALUE + " searchHighValue CDATA #IMPLIED>\r\n");
        sbDTDContents.append("\r\n");

        return sbDTDContents.toString();
    }
    
    /**
     * @see AbstractObjectManagerHandler#readXML(String, String, String, Attributes)
     */
    protected void readXML(String nameSpaceURI, String localName, String qName, Attributes attrList) {
    	
    	// In validate mode the search values are only checked, not applied
    	 if ( isValidateMode() )  {     
    		        
    		 // In validate mode the parent condition is never touched; problems are only sent to
    		 // the validation report.
    		 searchValueValidation(qName, attrList);
            
    	 }  else {
        try {

        	ConditionHandler ch = (ConditionHandler)getParentHandler();

        	// The parent must be a ConditionHandler. Once it has marked the condition invalid, the
        	// values of this element are ignored.
        	if (!ch.getIsValid()) return;

            Condition condition = ((ConditionHandler)getParentHandler()).getCondition();
            if (condition == null) return;
            
            // The attribute is cast to PropertyTypeId. The property's data type and its bundle
            // decide how the text is converted.
            PropertyTypeId pTypeId = (PropertyTypeId)condition.getAttribute();
            PropertyType pType = getMetaDataService().getPropertyType(pTypeId);
            BundleType bType = getMetaDataService().getBundleType(pType.getBundleTypeId());
            
            if (condition instanceof SimpleCondition) {
                SimpleCondition simpleCondition = (SimpleCondition)condition;
                String searchConditionValue = this.getValue(attrList, "searchConditionValue");

                // An empty value leaves the condition's value unset.
                if (!searchConditionValue.equals("")) {
                	// For these two System Fields properties the condition holds an actor id, not
                	// a name. toXML turns the id back into a name.
                	if (bType.getName().equals("System Fields") && 
                			(
                					(pType.getName().equals("Created By")) || 
                					(pType.getName().equals("Last Modified By"))
                			)
                		) {
                		// Check to see if value specified is in the form of "##{logged in user}##"
                		// or a user name; if so, then convert value to appropriate Id value within
                		// simpleCondition value attribute
                		if (searchConditionValue.equals(END_USER) ||
                				searchConditionValue.equals(LOGGED_IN_USER)) {
                			// Both special names are stored as -1. toXML always writes -1 back as
                			// LOGGED_IN_USER, so END_USER comes back under the other name.
                			simpleCondition.setValue(-1);
                		} else {
                			// The actor id is narrowed to int, and toXML rebuilds the ActorId from
                			// that int. If the name cannot be resolved, the outer catch prints the
                			// error and the value stays unset.
                			int value = (int)getSecurityService().getActor(searchConditionValue).getActorId().getId();
                			simpleCondition.setValue(value);
                		}
                	} else {
                		// Data type 1 is parsed as int, 6 as boolean and 2 as double; anything
                		// else is stored as raw text. Text that is not a number throws and is
                		// caught below. Boolean.parseBoolean never throws: anything other than
                		// "true" (in any case) gives false.
                		if (pType.getDataType() == 1) {
                			simpleCondition.setValue(Integer.parseInt(searchConditionValue));
                		} else if (pType.getDataType() == 6) {
                			simpleCondition.setValue(Boolean.parseBoolean(searchConditionValue));
                		} else if (pType.getDataType() == 2) {
                			simpleCondition.setValue(Double.parseDouble(searchConditionValue));
                		} else {
                    		simpleCondition.setValue(searchConditionValue);
                		}
                	}

                }
            } else if (condition instanceof RangeCondition) {
                RangeCondition rangeCondition = (RangeCondition)condition;
                String searchLowValue = this.getValue(attrList, "searchLowValue");
                String searchHighValue = this.getValue(attrList, "searchHighValue");
                
                // Dates are set only when both bounds parse, so one bad date leaves the range
                // without either bound.
                if (pType.getDataType() == 4) {
                	Date dateLowValue = getDateValue(searchLowValue);
                	Date dateHighValue = getDateValue(searchHighValue);
                	if (dateLowValue != null && dateHighValue != null) {
                   		rangeCondition.setLowValue(dateLowValue);
                		rangeCondition.setHighValue(dateHighValue);
                	}
                } else if (pType.getDataType() == 1) {
                	// If only the high value fails to parse, the low bound has already been set
                	// when the exception is caught below.
                	rangeCondition.setLowValue(Integer.parseInt(searchLowValue));
                	rangeCondition.setHighValue(Integer.parseInt(searchHighValue));
                } else if (pType.getDataType() == 2) {
                	rangeCondition.setLowValue(Double.parseDouble(searchLowValue));
                	rangeCondition.setHighValue(Double.parseDouble(searchHighValue));
                } else {
	               	rangeCondition.setLowValue(searchLowValue);
	             	rangeCondition.setHighValue(searchHighValue);
                }
            } else if (condition instanceof InCondition) {
            	InCondition inCondition = (InCondition)condition;
                // Each searchValue element under an in condition appends one value. The list is
                // created on the first element.
                ArrayList<Value> conditionValues = inCondition.getValues();
                if (conditionValues == null) {
                    conditionValues = new ArrayList<Value>();
                    inCondition.setValues(conditionValues);
                }
                
                Value val;
                // Zero marks "no match" for the enum lookup below.
                int intSearchConditionValue = 0;
          		String valueName = getValue(attrList, "searchConditionValue");
          		
                // Check for missing search conditional value attribute
                if (valueName == null) { 
					Object args[] = { "searchConditionValue", (valueName == null ? "" : valueName) };
					validationError(getMessage("com.om.invalid.attribute",args));
					setStatus(STATUS_VALIDATION_ERROR);
					return;
                }
                if (pType != null) {
	                EnumType enumType = pType.getEnumType();
	                List<EnumVal> evList = (enumType == null ? null : enumType.getValues());
	                if (evList != null) {
	                	// The first enum entry whose name matches exactly (case-sensitive) and
	                	// whose number is not null wins.
	                	Iterator<EnumVal> iterEnum = evList.iterator();
	                	while (iterEnum.hasNext()) {
	                		EnumVal enumVal = iterEnum.next();
	                		String tmpEvalName = (enumVal == null ? null : enumVal.getName());
	                		if (tmpEvalName != null && valueName.equals(tmpEvalName)) {
	                			Integer tmp = enumVal.getValue();
	                			if (tmp != null) {
	                				intSearchConditionValue = enumVal.getValue().intValue();
	                				break;
	                			}
	                		}
	                	}
	                }
                }
                
                // If the search value was found in the metadata value list record it, otherwise
                // generate a validation error for later reporting 
                if (intSearchConditionValue != 0) {
            		val = new Value(intSearchConditionValue);
                    conditionValues.add(val);
                    intSearchConditionValue = 0;
                } else {
					// This element adds no value to the condition. The error is reported and the
					// status is set instead.
					Object args[] = { "searchConditionValue", valueName };
					validationError(getMessage("com.om.error.object.doesnot.exist",args));
					setStatus(STATUS_VALIDATION_ERROR);
					return;
                }
            } else if (condition instanceof ActorInGroupCondition) {
            	ActorInGroupCondition actorInGroupCondition = (ActorInGroupCondition)condition;
            	String searchConditionValue = this.getValue(attrList, "searchConditionValue");
            	// The text is stored as given; no actor lookup happens on this path.
            	if (!searchConditionValue.equals("")) {
            		actorInGroupCondition.setValue(searchConditionValue);
            	}
            }
        } catch (Exception e) {
            // Any failure here, such as an unknown actor, a bad number or missing metadata, is
            // printed and only this element is skipped.
            printException("", e);
        }
    }
}

    /**
     * Add data in XML format to the output.  This will go on as additional tags within
     *  the 'condition' tag
     *
     * @param xmlOutput XML output writer
     * @param condition SDK Condition to convert data to XML
     * @param tabCount number of tabs to prefix to each line for aesthetic formatting sake
     * @throws Throwable if a problem occurs
     */
    protected void toXML(Writer xmlOutput, Condition condition, int tabCount) throws Throwable {
    	// The same metadata lookups as in readXML, so the output takes the form readXML accepts.
    	PropertyTypeId pTypeId = (PropertyTypeId)condition.getAttribute();
        PropertyType pType = getMetaDataService().getPropertyType(pTypeId);
        BundleType bType = getMetaDataService().getBundleType(pType.getBundleTypeId());
        
    	if (condition instanceof SimpleCondition) {
    		SimpleCondition sCondition = (SimpleCondition)condition;
    		String value = null;

    		// The value is written as text and parsed back according to the property's data type
    		// on read.
    		value = sCondition.getValue().toString();
    		
			if (bType.getName().equals("System Fields") && 
        			(
        					(pType.getName().equals("Created By")) || 
        					(pType.getName().equals("Last Modified By"))
        			)
				) {
				// An id of -1 stands for the logged in user, otherwise
				// write out the user's name
				int id = Integer.parseInt(value);
				if (id != -1) {
					value = ConfigUtil.getActorName(session.getOpenpagesSession(),new ActorId(id));
				} else {
					value = LOGGED_IN_USER;
				}
			}

			this.writeElementStart(xmlOutput, XML_SEARCHVALUE, tabCount, false);
			this.writeAttribute(xmlOutput, "searchConditionValue", value, tabCount + 1);
			this.writeElementEnd(xmlOutput, XML_SEARCHVALUE, tabCount, false, false);

		} else if (condition instanceof InCondition) {
			InCondition inCondition = (InCondition)condition;
			// One searchValue element is written per stored value, each carrying the enum name. A
			// property without an enum type writes an empty name.
			Iterator iter = inCondition.getValues().iterator();
			
			while (iter.hasNext()) {
				Value value = (Value)iter.next();
				
				String stringValue = null;
				int intValue = 0;
				
				if (pType.getEnumType() != null) {
					intValue = value.getIntValue();
					EnumType enumType= pType.getEnumType();
					stringValue = enumType.getValueByValue(intValue).getName();
				} else {
					stringValue = "";
				}
				this.writeElementStart(xmlOutput, XML_SEARCHVALUE, tabCount, false);
				this.writeAttribute(xmlOutput, "searchConditionValue", stringValue, tabCount + 1);
				this.writeElementEnd(xmlOutput, XML_SEARCHVALUE, tabCount, false, false);
			}
			
		} else if (condition instanceof RangeCondition) {
			RangeCondition rCondition = (RangeCondition)condition;
			String lowValue = null;
			String highValue = null;
			
			// Dates are written with dateFormatter, which carries no zone. The text therefore
			// reflects the JVM default zone and is the first format getDateValue tries.
			if (pType.getDataType() == 4) {
				lowValue = dateFormatter.format(rCondition.getLowValue().getDateValue());
	    		highValue = dateFormatter.format(rCondition.getHighValue().getDateValue());
			} else {
				lowValue = rCondition.getLowValue().getObjectValue().toString();
	    		highValue = rCondition.getHighValue().getObjectValue().toString();
			}
			
			this.writeElementStart(xmlOutput, XML_SEARCHVALUE, tabCount, false);
			// Attribute order carries no meaning in XML, so writing high before low does not
			// matter.
			this.writeAttribute(xmlOutput, "searchHighValue", highValue, tabCount + 1);
			this.writeAttribute(xmlOutput, "searchLowValue", lowValue, tabCount + 1);
			this.writeElementEnd(xmlOutput, XML_SEARCHVALUE, tabCount, false, false);
		} else if (condition instanceof ActorInGroupCondition) {
			ActorInGroupCondition actorInGroupCondition = (ActorInGroupCondition)condition;
			String value = actorInGroupCondition.getValue().toString();
			
			this.writeElementStart(xmlOutput, XML_SEARCHVALUE, tabCount, false);
			this.writeAttribute(xmlOutput, "searchConditionValue", value, tabCount + 1);
			this.writeElementEnd(xmlOutput, XML_SEARCHVALUE, tabCount, false, false);
		}
    }

    /**
     * Checks that the users/groups or enumerated values named by a searchValue element exist
     * in the XML or in the target system, and reports missing ones.
     */
    public void searchValueValidation(String qName, Attributes attrList)  {
    	    	
    		if (qName.equals(XML_SEARCHVALUE)) {
    			boolean isUserGroupType = false;

    			//check to see if the user/groups in XML belong to either of the types within userGroupTypesFromXML list. If so, set the isUserGroupType boolean to true
    			if (userGroupTypesFromXML.contains(this.bundleTypeNameAsCondition + "#" + this.propertyTypeNameAsCondition) ) {
    				isUserGroupType = true;
    			} else {

    				 try {
    					 //if the user or group value does not belong to any of the types within the userGroupTypesFromXML, then, check against the 
    					 //display type of the user/group in the system and if it is any of the following, set the isUserGroupType boolean to true
    					 List<ObjectProfile> profiles = session.getOpenpagesSession().getAdminService().getObjectProfiles();
    					 for (ObjectProfile profile : profiles) {
    						 List<ProfileObjectType> objectTypes = profile.getObjectTypes();
    						 for (ProfileObjectType objectType : objectTypes) {
    							 List<PropertyTypeField> fields = objectType.getFields();
    							 for (PropertyTypeField field : fields) {
    								 if (field.getName().equals(this.propertyTypeNameAsCondition)) {
    									 AbstractDisplayType adType = (AbstractDisplayType) field.getDisplayType();
    									 DisplayType displayType = session.getOpenpagesSession().getAdminService().getDisplayType(adType.getDisplayTypeId());
    									 if (displayType.getName().equals("User Selector") ||
    											 displayType.getName().equals("User/Group Selector") ||
    											 displayType.getName().equals("User Dropdown") ||
    											 displayType.getName().equals("Group Selector") ||
    											 displayType.getName().equals("Multi Valued User Selector") ||
    											 displayType.getName().equals("Multi Valued User/Group Selector") ||
    											 displayType.getName().equals("Multi Valued Group Selector")
    											 ) {
    										 isUserGroupType = true;
    										 break;
    									 }
    								 }
    							 }
    						 }
    					 }
    				 } catch (OpenpagesSessionException e) {

    				 } catch (OpenpagesServiceException e) {

    				 }
    			}

    			boolean actorFound = true;

    			String searchValue = "";

    			 // These two property names are treated as actors whatever the bundle is.
    			 if(this.propertyTypeNameAsCondition.equals("Created By") || this.propertyTypeNameAsCondition.equals("Last Modified By") || isUserGroupType) {

    				 searchValue = attrList.getValue("searchConditionValue");
    				 if (searchValue == null) searchValue = "";

    				 //reporting can have multi user/group selection in the query. In that case, the values will be separated by '$;'
    				 String[] userNames = searchValue.split("\\$;");


    				 for (String userName : userNames) {
 						if (!userName.isEmpty()) {
    						 //if userName is '##{logged in user}##', it is a special name. Will not look up this actor
    						 if (!userName.equals("##{logged in user}##")) {

    							 //if userName is 'End User', it is a special name. Will not look up this actor
    							 if (!userName.equals("End User")) {

    								 //if currentConditionType is 'like' AND it has a percent sign (%) in it, it is a wild card. Will not look up this actor
    								 if (!(currentConditionType.equals("like") && userName.contains("%"))) {
    									 // The flag is reset for each name, so one missing actor
    									 // does not flag the names after it.
    									 actorFound = true;
    									 try {

    										 // A null result and ActorNotFoundException both count
    										 // as missing. Session or service errors leave
    										 // actorFound true, so nothing is reported for that
    										 // name.
    										 if ( (session.getOpenpagesSession().getSecurityService().getActor(userName)) == null)  {
    											 actorFound = false;  
    										 }

    									 } catch (ActorNotFoundException e) {
    										 actorFound = false;
    									 } catch (OpenpagesSessionException e) {

    									 } catch (OpenpagesServiceException e) {

    									 } finally {
    										 if(actorFound == false) {
    											 ValidationResult vRes = new ValidationResult();
    											 vRes.setIsValid(false);
    											 vRes.setType(-1);
    											 vRes.setMessage(ValidationServiceUtil.dependencyMissingMessage("searchValue", "searchConditionValue",userName) + ": Actor (User/Group) Missing!");
    											 sendToValidationReport(vRes);


    										 }
    									 }
    								 }
    							 }
    						 }
    					 }
    				 }

    				 // Values that name actors never reach the enum check below.
    				 return;
    			 } 
    			 
    			 // Only in conditions are checked against enum values. Values under any other
    			 // operator are not validated here.
    			 if(currentConditionType.equals("in")) {

	    	          boolean enumValueInXML = false;
	    	          boolean enumValueInTarget = false;
	    	          String enumValueString = attrList.getValue("searchConditionValue");
	    	          try {
	    	        	  //check to see if the enum value is available in XML
	    		    	String lookupKey =	this.bundleTypeNameAsCondition + "###ENUMS###" +  this.propertyTypeNameAsCondition;
	    		        // The key uses "###ENUMS###" as the separator and must match how
	    		        // enumValuesFromXML is keyed.
	    		        if (enumValuesFromXML.get(lookupKey) != null && !enumValuesFromXML.get(lookupKey).isEmpty()) {
	    		        	ArrayList<AttributesImpl> enumValues = enumValuesFromXML.get(lookupKey);
	    	
	    			        for (AttributesImpl ev : enumValues) {
	    			          if (ev.getValue("name").equals(enumValueString)) {
	    			          enumValueInXML = true;
	    			          }
	    			        }
	    		         }
	    		        // This return still runs the finally block below, but nothing is reported
	    		        // because enumValueInXML is true.
	    		        if (enumValueInXML) {
	    		        	//if the enum is available in XML, do not check if it is available in the target system
	    		        	return;
	    		        }
	    		        //if the enum is not available in the XML, check to see if it is available in the target system
	    		        
	    		        //Initialize bundleTypeId, propertyType and enumValues variables.
	    		          BundleTypeId bundleTypeId = session.getOpenpagesSession().getMetaDataService().getBundleTypeId(this.bundleTypeNameAsCondition);
	    		          PropertyType propertyType = session.getOpenpagesSession().getMetaDataService().getPropertyType(bundleTypeId, this.propertyTypeNameAsCondition);
	    		          ArrayList<EnumVal> enumValues = (propertyType.getEnumType() == null ? null : propertyType.getEnumType().getValues());

	    		        if (enumValues != null && !enumValues.isEmpty()) {	    		          
	    		          //Check to see if the required enum exists in the list of enumvalues (fetched from the openpages system)
	    		          for (EnumVal enumValue : enumValues) {
	    		            if (enumValue.getName().equals(enumValueString)) {
	    		            enumValueInTarget = true;
	    		            break;
	    		            }
	    		          }	    		        
    	          }
	    		          
    	         } catch (OpenpagesSessionException e) {
	    	        } 	    	        catch (OpenpagesServiceException e) {

	    	        } 	    	        catch (BundleTypeNotFoundException e) {

	    	        } 	    	          catch (PropertyTypeNotFoundException e) {

	    	        }		    	        finally {
	    	         	// If a lookup throws, enumValueInTarget stays false, so the value is
	    	         	// reported as missing.
	    	         	if (!enumValueInXML && !enumValueInTarget) {
	    	        	ValidationResult vRes = new ValidationResult();
	    	        	vRes.setIsValid(false);
	    	        	vRes.setType(-1);
	    	        	vRes.setMessage(ValidationServiceUtil.dependencyMissingMessage("searchValue", "searchConditionValue",enumValueString) + ": Enumerated Value Missing!");
	    	        	sendToValidationReport(vRes);
	    	        	}
	    	        } 
	    	        
	    	       
	    	 } 
   
    			}
    }    	

    /**
     * Returns null after reporting a validation error when neither pattern parses. readXML then
     * leaves the range unset.
     */
    private Date getDateValue(String dateString) {
    	// Try the current date format first
    	Date value = null;
    	try {
    		value = dateFormatter.parse(dateString);
    	} catch (ParseException e) {
    		// Fall back to the older format that carries a timezone; the parsed
    		// date is shifted by the difference between that timezone offset
    		// and the default one
    		try {
    			SimpleDateFormat pre73Formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
    			value = pre73Formatter.parse(dateString);
    			// delta is the parsed zone's offset minus the default zone's. For example, an
    			// offset of +3600000 ms with a default of 0 gives +3600000, which moves the date
    			// forward an hour so the wall-clock time reads the same in the default zone.
    			int delta = pre73Formatter.getTimeZone().getOffset(value.getTime()) - TimeZone.getDefault().getOffset(value.getTime());
    			value = new Date(value.getTime() + delta);
    		} catch (ParseException pre73e) {
    			// Neither date format works, so issue error & return null for value
        		validationError("Invalid date value (" + dateString + ") specified.");
    		}
    	}
    	
    	return value;
    }
    
}
