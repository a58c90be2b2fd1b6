package com.prilaro.apps.common.tools.fastmap.reader;

import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.apps.common.tools.fastmap.logging.Dictionary;
import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;
import com.prilaro.apps.common.tools.fastmap.util.FastMapConstants;
import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.apps.common.util.UrlField;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.displaytype.Text;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.rls.FLSPropertyAccess;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/********************************************************************************* 
 * This class reads the column headers in the input template to create 
 * PropertyField objects for each column header.  The PropertyField object 
 * captures various attributes of the property, such as datatype, access 
 * information, enum values, etc, so that this information can later be used 
 * to verify that the data values set in the resource object's properties 
 * is valid.
 **********************************************************************************/
public class PropertyFieldManager implements FastMapConstants {

    private FastMapLoader fastMap;
    /**
     * Ids of properties restricted by enabled field level security rules for the current sheet's
     * content type. It stays null until initFLSPropertyList runs, and populatePropertyField calls
     * size() on it, so that method must run first.
     */
    private List<Long> rlsProperty = null;
    
    /**
     * An OpenpagesServiceException with this code from the rule lookup means there are no rules.
     * It ends FLS collection quietly instead of failing the sheet.
     */
    private static final int PERSISTENCE_OBJECT_NOT_FOUND_ERROR_CODE = -710;

    // keeps track of required properties found in the template
    List<PropertyTypeId> requiredPropertyTypes = new ArrayList<PropertyTypeId>();
    
    public PropertyFieldManager(FastMapLoader fastMap) {
        this.fastMap = fastMap;
    }
    
	/********************************************************************************* 
	 * Adds fields from the header row processed.
	 * Raises an exception if the processing fails.
	 *   @param sheet worksheet that for which fields are being created.
	 *   @param headers the first row that defines the fields.
	 *   @throws Exception
	 **********************************************************************************/
    public void addFieldsFromSheet(FMSheet sheet, RowData headers) throws Exception {
    	// The content type is looked up by worksheet name. A sheet with no mapping is logged as
    	// CT-0001 and none of its columns are read.
    	String contentType = fastMap.getOptions().getContentTypeSettings().getContentType(sheet.getName());
        if(contentType == null) {
        	// there is no content type defined for the current sheet;
        	// log it and move to the next sheet
        	OPMessage error = new OPMessage("CT-0001", sheet.getName());
        	fastMap.getOPLog().logMessage(error);
        	return;
        }            
        // This must run before any column is populated, because populatePropertyField reads
        // rlsProperty for the FLS warning.
        initFLSPropertyList(contentType);

        I18NService i18nSvc = fastMap.getSession().getI18NService();
        // The key may be null; then no column is skipped by the actor display name suffix test
        // below.
        I18NStringKey key = i18nSvc.getKey("com.fm.label.actor.display.name");

		// Ignore entries are separated by ";" and trimmed, and matching is case-insensitive. An
		// ignored header becomes null, and the blank check below then drops it.
		String[] ignoreArray = fastMap.getOptions().getInputSettings().getIgnoreColumns().split(";");
				
		// The loop index is kept as the column number even when earlier columns are skipped, so
		// numbers stay aligned with template positions.
		for(int i = 0; i < headers.getColumnValues().size(); i++) {
			String sPropertyKey = headers.getColumnValue(i);
			for(String ignore : ignoreArray){
				if(sPropertyKey.equalsIgnoreCase(ignore.trim())){
					sPropertyKey = null;
					break;
				}
			}
			if(!OPUtil.isBlank(sPropertyKey)
					// if it is a "Name" field (of a User) or a "Group Name" field 
					// of a Group - and the Location file column header
					// is in this format, then ignore this column
					&& (key == null || !sPropertyKey.endsWith("."+key.getKeyValue())) ) {
				
				PropertyField propertyField = sheet.createNewPropertyField();
				propertyField.setPropertyKey(sPropertyKey);
				propertyField.setColumnNumber(i);
				
				// A null result means the column was rejected (and usually logged), so it is not
				// added to the sheet.
				propertyField = populatePropertyField(propertyField, headers.getRowDefinition(), contentType);					
				if( propertyField != null ) {
					sheet.addPropertyField( propertyField );
				}
			}
        }
		
		// Report required fields that are missing from the sheet
		AdminService adminSvc = fastMap.getSession().getAdminService();
		MetaDataService mdSvc = fastMap.getSession().getMetaDataService();

		String profileName = fastMap.getOptions().getInputSettings().getObjectProfileName();		
		ObjectProfile profile = adminSvc.getObjectProfile(profileName);
		ContentType cType = mdSvc.getContentType(contentType);
		ProfileObjectType pObjType = profile.getObjectType(cType.getContentTypeId());
		// This runs after all columns, because populatePropertyField fills requiredPropertyTypes.
		// Only a required field with no default, outside System Fields (Description excepted) and
		// not seen in any column, is reported.
		for (PropertyTypeField field : pObjType.getFields()) {
			PropertyType pType = mdSvc.getPropertyType(field.getPropertyTypeId());

			// if we have a field that is marked required, does it have a default 
			// value (in which case it wouldn't matter that it's not declared)?
			// Is the property bundle the System Fields bundle?
			// (Name and Description are weird in that they also show up in another bundle
			// so when this bundle name filter isn't in here, then a false error is raised)
			// Do we have this field again in our list?
			if (fastMap.getOptions().getInputSettings().getShouldValidateRequiredFields() && 
				field.getRequired() && pType.getDefaultValue() == null &&
				((field.getName().equals("Description") || !field.getBundleName().equals("System Fields"))) &&
				!requiredPropertyTypes.contains(field.getPropertyTypeId())){

				// The label is taken in the session locale, while enum labels below use the
				// dictionary's locale.
				I18NPropertyTypeString pStr = (I18NPropertyTypeString)i18nSvc.getObjectString(pType.getPropertyTypeId(),
						fastMap.getSession().getLocaleId());

				fastMap.getOPLog().logMessage(
					new OPMessage("PROP-0005", pStr.getSingularLabel(), sheet.getName()), null);
			}
		}
	 }

	/********************************************************************************* 
	 * Populate the property field obtained from the template with additional
	 * Property metadata info 
     * We use the following properties:
	 * 1) Data type of the property (i. e. Text, Date, etc)
	 * 2) Display Type of the property (e.g. Textbox, TextArea, Dropdown etc)
	 * 3) Default value of the property
	 * 4) Range info of the property (min and max value)
	 * 5) Max length for Text properties
     * 6) Hidden Enum Values
     * 7) Required Info from object profile
	 * 
	 *   @param propertyField the object to be populated with metadata info
	 *   @param definition the row definition of the header row
	 *   @param contentType the content type of the sheet
	 *   @return the populated field, or null if the column is to be skipped
	 *   @throws Exception
	 **********************************************************************************/
	protected PropertyField populatePropertyField(PropertyField propertyField, RowDefinition definition, String contentType) throws Exception {
		Dictionary dictionary = fastMap.getOptions().getDictionary();
		// Reserved columns are recognised either by the raw header or by its dictionary
		// translation.
		String sPropertyKey = propertyField.getPropertyKey();
		// set the field's type to match the type of resource
		// being processed
		propertyField.setContentType(contentType);
		// make sure that the display name is at least what is being displayed
		// in the column header
		propertyField.setDisplayName(sPropertyKey);				
		// are we using any 'specific' persistent property fields?
		if(isNonContentSpecificColumn(sPropertyKey)
			|| isNonContentSpecificColumn(dictionary.getTranslationKey(sPropertyKey)) ) {
			// ... if so, then remember that this is not a User Defined property
			propertyField.setIsReservedField(true);
		    // The key is replaced by the translation only when the translation itself is reserved,
		    // so a raw reserved header keeps its text.
		    if(isNonContentSpecificColumn(dictionary.getTranslationKey(sPropertyKey))) {
		        // then use the non-translated version of the property
		    		propertyField.setPropertyKey(dictionary.getTranslationKey(sPropertyKey));
		   }
		    
		} else {
		
			MetaDataService mdSvc = fastMap.getSession().getMetaDataService();
			ContentType cType = mdSvc.getContentType(contentType);
			PropertyType pType = null;
			String sPropkeyfirst = null;
			String sPropkeylast = null;
			String propExt = null;
			String sPropkey = sPropertyKey;

			// Synonyms are keyed by header text, with any currency extension removed, and give the
			// property name used when system names are off.
			Map<String, String> pTranslations = dictionary.getPropertyTypeSynonyms(contentType);

			// column headers have the form "Bundle.Property", currency fields
			// may carry an additional extension ("Bundle.Property.baseAmount")
			boolean isCurrencyField = false;

			// A header without "." leaves sPropkeyfirst and sPropkeylast null. With system names
			// on, propName then stays null and the column is logged as TEMPLATE-0001.
			if(sPropkey.contains(".")){
				// get the name assuming that there is no extension
				// and assuming that the name is the last part of the property -- 
				// this may be modified below if we have a currency extension or 
				// if we consult the dictionary for other possible
				// translations of the field name
				sPropkeylast = sPropkey.substring(sPropertyKey.lastIndexOf(".") + 1, sPropkey.length());
				if(!fastMap.getOptions().getInputSettings().getUseSystemNames()) {
					// With system names on, the last part is used untranslated, so the currency
					// extension test sees the raw text.
					sPropkeylast = fastMap.getOptions().getDictionary().getTranslationKey(sPropkeylast);
				}
				// get the bundle name assuming there is no extension
				sPropkeyfirst = sPropkey.substring(0,sPropertyKey.lastIndexOf("."));
				
				// if we think we have a currency field then determine
				// whether we have a currency field and whether
				// that property should be set -- we get to this up here 
				// because we need to know what to do with sPropkeyFirst
				if ("baseAmount".equals(sPropkeylast)
				    || "baseCode".equals(sPropkeylast)
				    || "exchangeRate".equals(sPropkeylast)
				    || "localAmount".equals(sPropkeylast)
				    || "localCode".equals(sPropkeylast)) {
				    // we have a currency-type field
				    isCurrencyField = true;
				    // if we found an identifier in the dictionary for the string
				    // we have, then treat this like a normal property -- 
				    // if not then this is a currency field
				    if (pTranslations.get(sPropkey) == null) {
				        // Example: "Loss.Amount.baseAmount" is looked up as "Loss.Amount" with
				        // extension "baseAmount". If the full header is a synonym, propExt stays
				        // null, but isCurrencyField is still true.
				        sPropkey = sPropkeyfirst; // drop off the normal extension
				        propExt = sPropkeylast; // setup the currency extension
				    }
				}
			}

			// we may have been passed the system name of the field (or the
			// bundle name)
			String bundleName = null;
			String propName = null;
			
			if(fastMap.getOptions().getInputSettings().getUseSystemNames()){
				// Example: "Loss.Amount.baseAmount" gives bundle "Loss" and property "Amount".
				if(isCurrencyField && sPropkeyfirst.contains(".")) {
					// remove the currency extension from the bundle name
					bundleName = sPropkeyfirst.substring(0, sPropkeyfirst.lastIndexOf("."));
					// establish the property name
					propName = sPropkeyfirst.substring(sPropkeyfirst.lastIndexOf(".")+1, sPropkeyfirst.length());					
				} else {
					// example: "Research Paper Currency Type.Name" or "Research Paper Currency Type.baseCode"
					bundleName = sPropkeyfirst;
					propName = sPropkeylast;
				}				
				// Name and Description of the type itself live in the System Fields bundle
				if(propertyField.getContentType().equals(bundleName) && (propName.equals("Name") || propName.equals("Description"))){
					// A bundle named like the content type holding Name or Description is mapped
					// to the System Fields bundle, where those properties live.
					bundleName = "System Fields";
				}
			} else {
				// we need to use the name of the property, not the system name
				propName = pTranslations.get(sPropkey);
			}

        	// no property name could be resolved for this column
			if (propName == null || propName.length() == 0) {
				// log property not found
				fastMap.getOPLog().logMessage(new OPMessage("TEMPLATE-0001", sPropertyKey, definition.getDataType(), propertyField));
				return null;
		    }

			// System Fields is searched last when system names are off, and it also limits which
			// system properties are accepted below.
			BundleType sfBType = mdSvc.getBundleType("System Fields");
			
			AdminService adminSvc = fastMap.getSession().getAdminService();
			String profileName = fastMap.getOptions().getInputSettings().getObjectProfileName();
			ObjectProfile profile = adminSvc.getObjectProfile(profileName);
			ProfileObjectType pObjType = profile.getObjectType(cType.getContentTypeId());
			// The Detail view is the default. Its field orders decide whether a property is on the
			// profile and whether it is read-only.
			FieldView view = (FieldView) pObjType.getView("Detail");
			// If a view other than Detail is configured, use it; when the view
			// belongs to another object type, use its child view for this type
			
			if(fastMap.getOptions().getInputSettings().getViewName() != null){
				if(!fastMap.getOptions().getInputSettings().getViewName().equalsIgnoreCase("Detail")){
					if(!contentType.equals(fastMap.getOptions().getInputSettings().getViewObjectType())){
						ContentType vCType = mdSvc.getContentType(fastMap.getOptions().getInputSettings().getViewObjectType()); 
						ProfileObjectType viewObjType = profile.getObjectType(vCType.getContentTypeId());
						FieldView parentView = (FieldView) ObjectProfileUtil.getView(fastMap.getOptions().getInputSettings().getViewName(), viewObjType);
						if(parentView != null){
							// The first child view whose object type matches this sheet's type
							// wins. If none matches, or the named view is not found, Detail stays
							// in use.
							for(Iterator iterator = parentView.getChildViewIds().iterator(); iterator.hasNext();) {
								ProfileViewId vid = (ProfileViewId)iterator.next();
								FieldView childView = (FieldView) adminSvc.getObjectProfileView(profile.getObjectProfileId(), vid);
								if(childView.getObjectTypeId().equals(pObjType.getObjectTypeId())){
									view = childView;
									break;
								}
							}
						}
					}else{
						FieldView namedView = (FieldView) ObjectProfileUtil.getView(fastMap.getOptions().getInputSettings().getViewName(), pObjType);
						if(namedView != null){
							view = namedView;
						}
					}
				}
			}
			ProfileFieldOrder fieldOrder = null;
			
			// The content type's bundles are tried in order, then System Fields. The first bundle
			// where the property exists and is on the view (or is an enum metadata type) wins.
			if(!fastMap.getOptions().getInputSettings().getUseSystemNames()){
				List<BundleType> bTypes = new ArrayList<BundleType>(); 
				bTypes.addAll(cType.getBundleTypes());
				bTypes.add(sfBType);
				for (BundleType bType: bTypes) {
					try {
						pType = mdSvc.getPropertyType(bType.getBundleTypeId(), propName);
						fieldOrder = view.getProfileFieldOrder(pType.getPropertyTypeId());
						if(fieldOrder != null || ObjectPropertyUtil.isEnumMetadataType(pType)) {
							//Reset the name
							propertyField.setPropertyKey(bType.getName()+"."+propName+((propExt==null)?"":("."+propExt)));
							break;
						}
					} catch (PropertyTypeNotFoundException e) {
						// A property missing from one bundle is expected; the search goes on with
						// the next bundle.
						continue;
					}				
				}
			} else {
				// Any lookup failure here is reported as TEMPLATE-0001. A null bundle leaves pType
				// null, so the column is dropped below without a message.
				try {
					BundleType bType = mdSvc.getBundleType(bundleName);
					if(bType != null){
						pType = mdSvc.getPropertyType(bType.getBundleTypeId(), propName);
						fieldOrder = view.getProfileFieldOrder(pType.getPropertyTypeId());
						propertyField.setPropertyKey(bType.getName()+"."+propName+((propExt==null)?"":("."+propExt)));
					}
				} catch (Exception e) {
					// log property not found
					fastMap.getOPLog().logMessage(new OPMessage("TEMPLATE-0001", sPropertyKey, definition.getDataType(), propertyField));
					return null;
				}
			}
			// Data type 11 is accepted only with length qualifier 1; otherwise the column is
			// logged as PROP-0025 and dropped.
			if( pType != null && pType.getDataType() == 11 && pType.getLengthQualifier() != 1) {
			    // the property is BIGTEXT type, but we do not support it, since
			    // it is not on-demand
			    fastMap.getOPLog().logMessage(new OPMessage("PROP-0025", sPropertyKey, definition.getDataType(),
			            propertyField));
			    return null;
			}
			// we should always see something unless we have a buggy template
			if( pType != null && (fieldOrder != null  || ObjectPropertyUtil.isEnumMetadataType(pType))) { // have the field in the profile for the corresponding key
				// of the System Fields bundle only Name and Description are used
				if(!pType.getBundleTypeId().equals(sfBType.getBundleTypeId()) || ( pType.getName().equals("Name") || pType.getName().equals("Description"))){
					// computed properties are skipped, except those of data type 12
					if(!(pType.getIsComputed() && pType.getDataType() != 12)) {
						// hidden price properties should not be marked as errors in the template if listed
						// we make this decision prior to creating the field object and just return a null in
						// this case
						if(pType.getDataType() == 5 && ("baseAmount".equals(propExt) || "baseCode".equals(propExt))){
							// This column is dropped without any message.
							return null;
						}
						if(!ObjectPropertyUtil.isEnumMetadataType(pType)) {
							// fieldOrder is non-null here, because only enum metadata types may
							// pass the check above without it.
							PropertyTypeField pField = (PropertyTypeField) pObjType.getField(fieldOrder.getFieldId());
							// This must run before the URL check, which reads the display type set
							// here.
							setDisplayType(propertyField, pField);
							//  validate the Launcher (URL) values
							if ("url".equals(propertyField.getDisplayType()) && UrlField.isLauncher(pType, "URL")){
								// we are not importing these (at this point) so we should just
								// reject the row
								return null;
							}
						}
						propertyField.setDataType(pType.getDataType());
						propertyField.setLookupTable(pType.getLookupTable());
						propertyField.setLookupColumn(pType.getLookupColumn());
						
						// validate enum values
						EnumType enumType = pType.getEnumType();
						if (enumType != null) {
							List<EnumVal> vals = enumType.getValues();
							I18NService i18nSvc = fastMap.getSession().getI18NService();
							// Enum labels use the dictionary's locale, so they match the labels
							// used in the template.
							LocaleId localeId = i18nSvc.getLocale(fastMap.getOptions().getDictionary().getLocale()).getLocaleId();
							List<String> defStrs = new ArrayList<String>();
							List<String> locStrs = new ArrayList<String>();
							List<String> hiddenStrs = new ArrayList<String>();
							for (EnumVal val: vals) {
								I18NEnumValString evStr =(I18NEnumValString) i18nSvc.getObjectString(val.getEnumValId(), localeId);
								// Hidden values are recorded by both system name and label, so
								// either form in a cell is recognised.
								if(val.getIsHidden()){
									hiddenStrs.add(val.getName());
									hiddenStrs.add(evStr.getLabel());
								}
								defStrs.add(val.getName());
								locStrs.add(evStr.getLabel());
								// For a multi-valued property the default is a List of values.
								// Each matching value overwrites the default, so only the label of
								// the last match in enum order is kept.
								if (pType.getDefaultValue() != null 
									&& ((pType.getIsMultiValued() && ((List)pType.getDefaultValue()).contains(val.getValue()))
											|| val.getValue().equals(pType.getDefaultValue()))) {
									propertyField.setDefaultValue(evStr.getLabel());
								}
							}
							propertyField.setHiddenEnumValues(hiddenStrs);
							propertyField.setValidEnumValues(defStrs);
							propertyField.setValidLocalizedEnumValues(locStrs);
						}else if(pType.getDefaultValue() != null){
							propertyField.setDefaultValue(pType.getDefaultValue().toString());
						}

						if(!ObjectPropertyUtil.isEnumMetadataType(pType)) {
							PropertyTypeField pField = (PropertyTypeField) pObjType.getField(fieldOrder.getFieldId());
							// The profile field's required flag and the platform property's
							// required flag are kept separately.
							propertyField.setIsRequired(pField.getRequired());
							propertyField.setIsPlatformRequired(pType.getIsRequired());
			
							// GET MIN AND MAX VALUES
							if (pType.getMinValue() != null || pType.getMaxValue() != null)
								propertyField.setRange(((pType.getMinValue() != null) ? pType.getMinValue() : " ") + ":"
										+ ((pType.getMaxValue() != null) ? pType.getMaxValue() : " "));
			
							// is this property required from a field on the edit page perspective? 
							if (pField.getRequired() && !requiredPropertyTypes.contains(pField.getPropertyTypeId())) {
								// keep track of this required field
								requiredPropertyTypes.add(pField.getPropertyTypeId());
							}
							// read-only fields are skipped (the Name of the System Fields bundle excepted);
							// a warning is logged unless read-only warnings are ignored
							if(fieldOrder.getIsReadOnly()) {
								// Read-only columns are dropped, except Name of the System Fields
								// bundle. The warning is only suppressed by
								// ignoreReadOnlyWarnings; the column is dropped either way.
								if(!pType.getBundleTypeId().equals(sfBType.getBundleTypeId()) || !pType.getName().equals("Name")) {
									// check whether the option ignoreReadOnlyWarnings is set
									boolean ignoreReadOnlyWarning = fastMap.getOptions().getInputSettings().getIgnoreReadOnlyWarnings();
									// if we would not ignore the warning, then let's log it
		                            if(!ignoreReadOnlyWarning) {
										OPMessage warn = new OPMessage("TEMPLATE-0005", sPropertyKey, definition.getDataType(), propertyField);
										warn.setIsWarning(true);
										fastMap.getOPLog().logMessage(warn, null);
		                            }
									return null;
								}
							} else if("exchangeRate".equals(propExt)) {
								// A read-only exchange rate only warns; unlike other read-only
								// fields, the column is kept.
								if(OPUtil.isExchangeRateReadOnly(fastMap, propertyField)) {
									// if read only and we are not ignoring read only warnings, log a warning
									if(!fastMap.getOptions().getInputSettings().getIgnoreReadOnlyWarnings()){
										OPMessage warn = new OPMessage("TEMPLATE-0005", sPropertyKey, definition.getDataType(), propertyField);
										warn.setIsWarning(true);
										fastMap.getOPLog().logMessage(warn, null);
									}
								}
							}
							
							//GET MAX LENGTH
							IDisplayType dType = pField.getDisplayType();
							// Max length is set only for Text display types; other types leave it
							// unset.
							if (dType instanceof Text) {
								propertyField.setMaxFieldLength(((Text) dType).getMaxLength());
							}
						}

                        // warn when the property is restricted by field level security
                    	if (rlsProperty.size() > 0  && rlsProperty.contains(pType.getPropertyTypeId().getId())) {
							// FLS is matched by the numeric property type id. It only warns and
							// keeps the column; the list is empty for a super user.
							OPMessage warn = new OPMessage("TEMPLATE-0007", sPropertyKey, definition.getDataType());
							warn.setIsWarning(true);
							fastMap.getOPLog().logMessage(warn, null);
                    	}						
					} else {
						return null;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		// Reserved columns return here with only content type, display name, reserved flag and
		// possibly a translated key set.
		return propertyField;
	 }

	/********************************************************************************* 
	 * Checks whether the column is a reserved column that does not map to a
	 * property of the content type.
	 * 
	 *   @param sPropertyKey the column header
	 *   @return true if the column is reserved
	 **********************************************************************************/
	protected boolean isNonContentSpecificColumn(String sPropertyKey) {
		// A null key returns false, since the dictionary translation passed in may be null.
		if( sPropertyKey == null )
			return false;
		// The Entity Level and Subfolder Level headers match by prefix; all other reserved names
		// must match exactly, case included.
		if( sPropertyKey.startsWith("Parent.Entity Level") )
			return true;
		if( sPropertyKey.startsWith("Child.Entity Level") )
			return true;
		if( sPropertyKey.startsWith("Parent.Subfolder Level") )
			return true;
		if( sPropertyKey.startsWith("Child.Subfolder Level") )
			return true;
		if( sPropertyKey.equals("Parent Objects") )
			return true;
		if( sPropertyKey.equals("Parent Object Types") )
			return true;
		if( sPropertyKey.equals("Parent Path") )
			return true;
		if( sPropertyKey.equals("Delete") )
			return true;
		if( sPropertyKey.equals("Folder Path") )
			return true;
		if( sPropertyKey.equals("Add/Update") )
			return true;
		if( sPropertyKey.equals("Remove Association") )
			return true;
				
		return false;
	}

	/*********************************************************************************
	 * Sets the display type of the property field from the display type of
	 * the profile field.
	 * 
	 *   @param property the property field to update
	 *   @param pField the profile field
	 *   @throws Exception
	 **********************************************************************************/
	private void setDisplayType(PropertyField property, PropertyTypeField pField) throws Exception {
			
		String displayType = null; 
		IDisplayType profileDisplayType = pField.getDisplayType();		
		AdminService adminSvc = fastMap.getSession().getAdminService();
		// The display type is resolved by id to get its name. Names match case-sensitively, and an
		// unmatched name leaves the display type null.
		DisplayType dType = adminSvc.getDisplayType(profileDisplayType.getDisplayTypeId());
		
         if(dType.getName().equals("User Dropdown")) {
			 displayType = "userdropdown";
         }
         else if(dType.getName().equals("User Selector")) {
			 displayType = "userlist";
		 }
         else if(dType.getName().equals("Multi Valued User Selector")) {
			 displayType = "multivalueduserselector";
		 }
         else if(dType.getName().equals("Multi Valued User Selector")) {
             displayType = "userlist";
         }         
         else if(dType.getName().equals("User/Group Selector")) {
			 displayType = "usergroupselector";
         }
         else if(dType.getName().equals("Multi Valued User/Group Selector")) {
			 displayType = "multivaluedusergroupselector";
		 }
         else if(dType.getName().equals("Group Selector")) {
			 displayType = "groupselector";
		 }
         else if(dType.getName().equals("Multi Valued Group Selector")) {
			 displayType = "multivaluedgroupselector";
		 }
		 else if(dType.getName().equals("Business Entity Selector")) {
			 displayType = "businessentityselector";
		 }
		 else if(dType.getName().equals("Currency")) {
		 	displayType = "currency";
			// is this the "exchangeRate" property
			StringTokenizer st = new StringTokenizer(property.getPropertyKey(), ".");
			if (st.countTokens() == 3) {
				st.nextToken();
				st.nextToken();
				String curProp = st.nextToken();
				if(curProp.equals("exchangeRate") || curProp.equals("localAmount")){
					displayType = "decimal";
				}
			}
		 }
		 else if(dType.getName().equals("Date")) {
		 	displayType = "date";
		 }
		 else if(dType.getName().equals("Decimal")) {
			displayType = "decimal";
		}
		else if(dType.getName().equals("Integer")) {
		 	displayType = "integer";
		 } 
		 else if(dType.getName().equals("Text Area") || dType.getName().equals("On Demand")) {
			displayType = "textarea";
		 }
		 else if(dType.getName().equals("Text")) {
			displayType = "textbox";
		 }
		 else if(dType.getName().equals("URL")) {
			 displayType = "url";
		 }
		 else if(dType.getName().equals("Rich Text") || dType.getName().equals("On Demand Rich Text")) {
			displayType = "rtf";
		 }
		 else if(dType.getName().equals("Boolean")) {
			displayType = "boolean";
		 }
		 else if( dType.getName().equals("List") || dType.getName().equals("Radio Button/Checkbox")) {
            // List and Radio Button/Checkbox become multiselect only when the property is
            // multi-valued.
            MetaDataService mdSvc = fastMap.getSession().getMetaDataService();
            PropertyType pType = mdSvc.getPropertyType(pField.getPropertyTypeId());
			if( pType.getIsMultiValued() ) {
				displayType = "multiselect";
			}
			else {
				displayType = "dropdown";
			}
		 }
		 property.setDisplayType(displayType);	
	}
	
	/********************************************************************************* 
	 * Collects the properties restricted by enabled field level security rules
	 * of the content type; nothing is collected for a super user.
	 * 
	 *   @param contentType
	 *   @throws Exception
	 **********************************************************************************/
	private void initFLSPropertyList(String contentType) throws Exception {
		
		// The list is rebuilt for every sheet, so rules for an earlier content type never carry
		// over.
		rlsProperty = new ArrayList<Long>();

		// get user id
		ActorId userId = new ActorId(fastMap.getSession().getAuroraSession().getUserId().getId());	
		
		// get the super user flag
		boolean isSuperUser = fastMap.getSession().getSecurityService().isSuperUser(userId);
		
		// A super user gets an empty list, so no FLS warnings are logged.
		if (isSuperUser){
			return;
		}
		// get content type
		MetaDataService mdSvc = fastMap.getSession().getMetaDataService();
		ContentTypeId contentTypeId  = mdSvc.getContentTypeId(contentType);
				
		try	{
			// get the user RLS

			RLSContentTypeRules rules = fastMap.getSession().getAdminService().getRLSRules(contentTypeId);
			// Null rules leave the list empty.
			if (rules != null ){
				List<FLSRule> flsRules = rules.getFlsRules();
				for (int i=0; i < flsRules.size(); i++ ){
					FLSRule flsrule = flsRules.get(i);
					// Disabled rules restrict nothing and are skipped.
					if(!flsrule.getEnabled())
						continue;
					List<FLSPropertyAccess> fields = flsrule.getAccess();
					for (int j=0; j < fields.size(); j++)	{
						FLSPropertyAccess field = fields.get(j);
						PropertyTypeId fieldId = field.getProperty();
						// Ids are kept unique even when several rules name the same property.
						if (!rlsProperty.contains(fieldId.getId()))
							rlsProperty.add(fieldId.getId());
					}
				}
			}
		}
		catch (Exception e) {
			// Only the "not found" code ends quietly, keeping whatever was collected so far; every
			// other failure propagates and stops the sheet.
			if (e instanceof OpenpagesServiceException) {
				int code = ((OpenpagesServiceException) e).getCode();
				if (code == PERSISTENCE_OBJECT_NOT_FOUND_ERROR_CODE) 
					return;
				else
					throw e;
			}
			else 
				throw e;
		} 
	}
}
