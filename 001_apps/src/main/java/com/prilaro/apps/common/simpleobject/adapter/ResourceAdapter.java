/*
 * Maps a repository Resource to and from a SimpleAttributeMaps, both for a fixed set of resource
 * attributes registered in init and for the custom properties held in the bundles of the
 * resource's latest Version. Reading flattens each bundle property into a name/value string pair
 * under the customProperties list attribute, with keys of the form bundle.property, or
 * bundle.property.subProperty for currency parts. Writing parses those keys back and creates a
 * Version with empty bundles if the resource has none. It then converts each string to the
 * property's native type and sets the property only when compareValues finds that the value
 * differs. Resources are looked up by id through the session's repository service.
 */
package com.prilaro.apps.common.simpleobject.adapter;

import com.prilaro.apps.common.simpleobject.SimpleAttributeMaps;
import com.prilaro.apps.common.simpleobject.objects.SOAttribute;
import com.prilaro.apps.common.simpleobject.util.SimpleObjectUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.NumberUtil;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesConstants;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.Version;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implementation of ObjectAdapter for the Resource class It:
 * <ul>
 * <li>Retrieves a Resource from ApplicationSession given the internal object id</li>
 * <li>Copies Version attributes of Resource to a SimpleAttributeMap
 * <li>Copies attributes of SimpleAttributeMap to a Version attribute of Resource
 * </ul>
 */
public class ResourceAdapter extends ObjectAdapter
{
    /**
     * Joins the bundle name, the property name and any currency sub-property name into one flat
     * key such as "General.Cost.localAmount"; the write path quotes it as a regex when splitting
     * because split would otherwise treat "." as any character.
     */
    public final static String PROP_NAME_DELIMITER = ".";
    /**
     * Separates the names of the selected values of a multi-valued enumeration, so a property with
     * values A and C selected is stored as "A:C".
     */
    public final static String ENUM_VAL_DELIMITER = ":";

    /**
     * Name of the list attribute that carries every flattened custom property as a two-element
     * array of key and string value.
     */
    public final static String CUSTOM_PROPERTIES_ATTRIBUTE = "customProperties";
    /**
     * This and the next two constants name the currency sub-properties; the read path appends them
     * to keys and updatePropertyValue dispatches on them.
     */
    public final static String CURRENCY_LOCAL_AMOUNT = "localAmount";
    public final static String CURRENCY_LOCAL_CODE = "localCode";
    public final static String CURRENCY_EXCHANGE_RATE = "exchangeRate";

    /**
     * The flag is static, so the registration below runs only on the first init call made on any
     * ResourceAdapter instance in the process, and every later call returns at once.
     */
    private static boolean initialized = false;
    public static final String CONTENT_TYPE = "contentType";
    public static final String RESOURCE_TYPE = "resourceType";
    public static final String LAST_MODIFIED_BY = "lastModifiedBy";
    public static final String CREATED_BY = "createdBy";

    /**
     * Initialize the attributes to be transferred between the Resource instance and the SimpleAttributeMap instance
     */
    protected void init()
    {
        if (initialized)
            return;

        // The base attributes are registered before the resource-specific ones.
        super.init();

        includeAttribute(new SOAttribute("resourceTypeId", RESOURCE_TYPE, false));
        includeAttribute(new SOAttribute("fullPath"));
        includeAttribute(new SOAttribute("contentTypeId", CONTENT_TYPE, true));
        includeAttribute(new SOAttribute("creationDate"));
        includeAttribute(new SOAttribute("modifiedById", LAST_MODIFIED_BY, true));
        includeAttribute(new SOAttribute("creator", CREATED_BY, true));
        includeAttribute(new SOAttribute("modifiedDate"));

        initialized = true;
    }

    /**
     * Copy CustomProperty attributes of Resource to SimpleAttributeMap
     */
    public void copyCustomProperties(SimpleAttributeMaps toObject, AbstractObject fromObject, OPAppSession session)
    {
        // The adapter must be handed a Resource; any other AbstractObject subtype throws
        // ClassCastException here, outside the try block.
        Resource resource = (Resource) fromObject;
        // Only the latest version is read, so a resource without a version gets no
        // customProperties attribute.
        Version version = resource.getLatestVersion();

        if (version != null)
        {
            try
            {
                // Collects one [key, value] pair for each property that has something to write,
                // ordered by bundle and then by property.
                List<String[]> simpleProps = new ArrayList<String[]>();
                List<Bundle> bundles = version.getBundles();

                for (Bundle bundle : bundles)
                {
                    List<Property> properties = bundle.getProperties();

                    for (Property property : properties)
                    {
                        String[] simpleProp = null;
                        // For example, bundle type "General" and property "Cost" give the key
                        // "General.Cost".
                        String propName = bundle.getBundleType().getName() + PROP_NAME_DELIMITER + property.getName();

                        PropertyType pType = property.getPropertyType();
                        Object value = property.getValue();

                        // If this property is a currency, we need to handle the
                        // sub-properties separately as they can have values,
                        // even if the composite currency property may not have
                        // a value (e.g local amount)
                        if (pType.getDataType() == 5)
                        {
                            CurrencyProperty cProp = (CurrencyProperty) property;

                            // The local code and the exchange rate are emitted only inside this
                            // block, so they appear only when the local amount has a value; a
                            // currency with a code and a rate but no amount produces no pairs.
                            Property laProp = cProp.getLocalAmountProperty();
                            if (laProp != null && laProp.getValue() != null)
                            {
                                simpleProp = new String[2];
                                simpleProp[0] = propName + PROP_NAME_DELIMITER + CURRENCY_LOCAL_AMOUNT;
                                simpleProp[1] = laProp.getValue().toString();
                                simpleProps.add(simpleProp);

                                Property lcProp = cProp.getLocalCodeProperty();
                                if (lcProp != null && lcProp.getValue() != null)
                                {
                                    simpleProp = new String[2];
                                    simpleProp[0] = propName + PROP_NAME_DELIMITER + CURRENCY_LOCAL_CODE;
                                    // The local code is stored as an Integer currency id and is
                                    // turned into the currency's ISO code through the admin
                                    // service; the write path resolves that code back to an id.
                                    simpleProp[1] = session.getAdminService().getCurrency(new CurrencyId(((Integer) lcProp.getValue()).longValue())).getIsoCode();
                                    simpleProps.add(simpleProp);
                                }

                                Property erProp = cProp.getExchangeRateProperty();
                                if (erProp != null && erProp.getValue() != null)
                                {
                                    simpleProp = new String[2];
                                    simpleProp[0] = propName + PROP_NAME_DELIMITER + CURRENCY_EXCHANGE_RATE;
                                    simpleProp[1] = erProp.getValue().toString();
                                    simpleProps.add(simpleProp);
                                }

                            }

                            // Process next property
                            continue;
                        }

                        // Process any property that isn't a currency property
                        // value will be a simple attribute

                        if (value != null)
                        {
                            // A pair is created only for non-null values, so a property without a
                            // value is left out of the list rather than mapped to an empty string.
                            simpleProp = new String[2];
                            simpleProp[0] = propName;

                            // Enumeration values are stored as Integer ids and are written out as
                            // their names.
                            if (pType.getDataType() == 7)
                            {
                                EnumType eType = pType.getEnumType();
                                List<EnumVal> vals = eType.getValues();
                                StringBuilder builder = new StringBuilder();
                                // Because the loop walks the enum type's values, a multi-valued
                                // result follows the enum's value order, and stored ids that match
                                // no value are dropped; e.g. values A=1, B=2, C=3 with stored [3,
                                // 1] give "A:C".
                                for (EnumVal val : vals)
                                {
                                    if (pType.getIsMultiValued())
                                    {
                                        @SuppressWarnings("unchecked")
                                        List<Integer> enumIds = (List<Integer>) value;
                                        if (enumIds.contains(val.getValue()))
                                        {
                                            if (builder.length() > 0)
                                                builder.append(ENUM_VAL_DELIMITER);
                                            builder.append(val.getName());
                                        }
                                    }
                                    else
                                    {
                                        // A single-valued enum stops at the first match; if
                                        // nothing matches, the builder stays empty and the value
                                        // is written as "".
                                        if (val.getValue().equals((Integer) value))
                                        {
                                            builder.append(val.getName());
                                            break;
                                        }
                                    }
                                }

                                simpleProp[1] = builder.toString();
                            }
                            else if (OpenpagesConstants.STRING_TYPES.contains(pType.getDataType()))
                            {
                                // simple attribute, put it as String
                                simpleProp[1] = (String) value;
                            }
                            else if (value instanceof Number)
                            {
                                // Number, formatted with NumberUtil
                                simpleProp[1] = NumberUtil.numberToString((Number) value);
                            }
                            else if (value instanceof Boolean || value instanceof ObjectId)
                            {
                                // simple attribute, put it directly
                                simpleProp[1] = value.toString();
                            }
                            else
                            {
                                // Dates use the shared SimpleObjectUtil pattern, the same pattern
                                // the write path parses with; for any other type not handled
                                // above, simpleProp[1] stays null and the pair is still added.
                                if (pType.getDataType() == 4)
                                {
                                    SimpleDateFormat formatter = new SimpleDateFormat(SimpleObjectUtil.DATE_FORMAT);
                                    simpleProp[1] = formatter.format(value);
                                }
                            }
                            simpleProps.add(simpleProp);
                        }
                    }
                }

                // An empty list is not added, so a resource with no valued properties leaves the
                // attribute absent rather than empty.
                if (simpleProps.size() > 0)
                {
                    toObject.addListAttribute(CUSTOM_PROPERTIES_ATTRIBUTE, simpleProps);
                }
            }
            catch (Exception e)
            {
                // A failure while reading is printed and otherwise swallowed; the pairs already
                // collected are lost and the map gets no customProperties attribute.
                e.printStackTrace();
            }
        }

    }

    /**
     * Copy custom property attributes of SimpleAttributeMap to Resource instance
     */
    @SuppressWarnings("unchecked")
    public void copyCustomProperties(AbstractObject toObject, SimpleAttributeMaps fromObject, OPAppSession session)
    {
        Resource resource = (Resource) toObject;
        // Each entry is expected to be a [key, value] array in the format produced by the read
        // method above.
        List<String[]> customProps = fromObject.getListAttribute(CUSTOM_PROPERTIES_ATTRIBUTE);

        // A null or empty list leaves the resource untouched, and no version is created.
        if (customProps != null && customProps.size() > 0)
        {
            try
            {
                MetaDataService mdSvc = session.getMetaDataService();

                // CustomProperties are stored in the latest Version
                // of the Resource. If the Resource doesn't already
                // have a version object, we need to create one.
                Version version = resource.getLatestVersion();
                if (version == null)
                {
                    // The new version is set as the resource's only version.
                    ArrayList<Version> versions = new ArrayList<Version>();
                    version = new Version();
                    versions.add(version);
                    resource.setVersions(versions);

                    // Get ContentType so we can create bundles that belong to this resource

                    ContentType cType = mdSvc.getContentType(resource.getContentTypeId());

                    // One empty bundle is created for each bundle type of the resource's content
                    // type, except the one named "System Fields", so the lookups by bundle type id
                    // below find a bundle to update.
                    ArrayList<BundleType> bTypes = cType.getBundleTypes();

                    for (BundleType bType : bTypes)
                    {
                        if (bType.getName().equals("System Fields"))
                        {
                            continue;
                        }
                        else
                        {
                            version.addBundle(BundlePropertyUtil.createBundle(bType));
                        }
                    }

                }

                for (String[] nvPair : customProps)
                {
                    // For example, "General.Cost.localAmount" splits into bundle "General",
                    // property "Cost" and extension "localAmount"; a key with no delimiter has no
                    // second part, so reading nameParts[1] throws, and that exception reaches the
                    // catch below.
                    String[] nameParts = nvPair[0].split(Pattern.quote(PROP_NAME_DELIMITER));
                    String bundleName = nameParts[0];
                    String propName = nameParts[1];
                    String ext = null;
                    
                    //A third name part means that we likely have a currency property (e.g. id, localCode, exchangeRate sub property
                    if(nameParts.length == 3)
                        ext = nameParts[2];                    
                    
                    String value = nvPair[1];

                    // The bundle type is resolved by name, and the version's bundle is then found
                    // by that type's id.
                    BundleType bType = mdSvc.getBundleType(bundleName);
                    Bundle bundle = version.getBundle(bType.getBundleTypeId());

                    //Actually updating the property
                    updatePropertyValue(bundle, propName, value, ext, session);                    
                }
            }
            catch (Exception e)
            {
                // Unlike the read direction, write failures are printed and then rethrown wrapped
                // in a RuntimeException; values already set from earlier pairs remain set on the
                // in-memory objects.
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Retrieve the Resource from OPenPages
     */
    public AbstractObject retrieveAbstractObject(Long id, OPAppSession session)
    {
        AbstractObject resource = null;
        try
        {
            // The simple object's objectId is the resource id.
            resource = session.getRepositoryService().getResource(new ResourceId(id));
        }
        catch (Exception e)
        {
            // Ignored; null is returned when the Resource can't be retrieved
        }
        return resource;
    }
    
    /*
     * Update a property with a new value
     */
    private boolean updatePropertyValue(Bundle bundle, String name, String value, String extension, OPAppSession session) throws Exception
    {
        // The method returns true only when a new value was set; because it starts as false, an
        // unrecognised currency extension changes nothing.
        boolean propertyChanged = false;
        
        // The property is found by name in the given bundle; the currency branch requires it to be
        // a CurrencyProperty.
        Property oldProp = bundle.getProperty(name);
        
        if(extension != null)
        {
            //Processing a currency property
            CurrencyProperty oldCurrencyProp = (CurrencyProperty)oldProp;
            
            if(extension.equals(CURRENCY_EXCHANGE_RATE))
            {
                // Exchange rate and local amount strings are parsed as BigDecimal, so a
                // non-numeric string throws NumberFormatException up to the caller's catch.
                BigDecimal newValue = new BigDecimal(value);
                // compareValues matches numbers by their string form, so an old rate of 1.5 and a
                // new "1.50" count as different and the rate is rewritten.
                if(!compareValues(oldCurrencyProp.getExchangeRateProperty().getValue(), newValue))
                {
                    oldCurrencyProp.setExchangeRate(newValue);
                    propertyChanged = true;
                }
            }
            else if(extension.equals(CURRENCY_LOCAL_AMOUNT))
            {
                BigDecimal newValue = new BigDecimal(value);
                if(!compareValues(oldCurrencyProp.getLocalAmountProperty().getValue(), newValue))
                {
                    oldCurrencyProp.setLocalAmount(newValue);
                    propertyChanged = true;
                }
            }                
            else if(extension.equals(CURRENCY_LOCAL_CODE))
            {
                //need to get the local code by the name (USD, EUR, etc)
                AdminService admSvc = session.getAdminService();
                // The ISO code from the map is resolved to a currency, whose id is converted to
                // the Integer form kept in the local code property, mirroring the read path.
                Currency currency = admSvc.getCurrency(value);
                Integer newValue = new Integer(currency.getCurrencyId().toString());
                
                if(!compareValues(oldCurrencyProp.getLocalCodeProperty().getValue(), newValue))
                {
                    oldCurrencyProp.setLocalCode(newValue);
                    propertyChanged = true;
                }
            } 
        }
        else
        {
            // The value starts as the raw string, which is kept for data types that are not
            // converted below.
            Object realValue = value;
            PropertyType pType = oldProp.getPropertyType();

            //For single/multi-valued enumerations, we need to map from the
            //name of the enum value (as stored in CustomProperties) to the actual 
            //value for the enum value
            if(pType.getDataType() == 7)
            {
                EnumType enumType = pType.getEnumType();
                List<EnumVal> vals = enumType.getValues();

                if(pType.getIsMultiValued())
                {                
                    //For multi-valued enums, the value should be a colon
                    //delimited list of values
                    List<Object> values = new ArrayList<Object>(Arrays.asList(value.split(ENUM_VAL_DELIMITER)));
                    
                    // Each enum value's name is replaced by its id at its first position, and
                    // unmatched names stay Strings; e.g. "A:C" with A=1 and C=3 becomes [1, 3].
                    for(EnumVal val : vals)
                    {
                        int idx = values.indexOf(val.getName());
                        if(idx >= 0)
                           values.set(idx, val.getValue());
                    }
                    realValue = values;
                }
                else //single-valued enums
                {
                    // If no name matches, realValue stays the original string.
                    for(EnumVal val : vals)
                    {
                       if(value.equals(val.getName())) 
                       {
                           realValue = val.getValue();
                           break;
                       }
                    }
                }
            }
            else if(pType.getDataType() == 4)
            {
                //String value is Date type - need to convert to timestamp for server
                SimpleDateFormat formatter = new SimpleDateFormat(SimpleObjectUtil.DATE_FORMAT);                    
                // A string that doesn't fit SimpleObjectUtil.DATE_FORMAT throws a ParseException,
                // which propagates to the caller.
                Date date = formatter.parse(value);
                // The parsed instant is wrapped in a Timestamp before it is compared and set.
                realValue = new Timestamp(date.getTime());
            }
            else if(pType.getDataType() == 2)
            {
                // Values of data type 2 are parsed as a Double; an empty or non-numeric string
                // throws NumberFormatException.
                realValue = new Double(value);
            }  
           
            // The property is written only when its value differs, so unchanged pairs leave it
            // untouched.
            propertyChanged = !compareValues(oldProp.getValue(), realValue);
            
            if(propertyChanged)
                oldProp.setValue(realValue);
        }
            
        return propertyChanged;
    }
    
    @SuppressWarnings("unchecked")
    private boolean compareValues(Object oldValue, Object newValue)
    {
        // The method returns true when the values count as equal; the branch is chosen by the old
        // value's runtime type, and a null old value falls to the last branch.
        boolean equality = true;
        
        // For lists, equality means that every new element appears in the old list and every old
        // element appears in the new list. Order and duplicates are ignored.
        if(oldValue instanceof List)
        {
            //Comparing a list of values - order not relevant
            for(Object newVal : (List<Object>)newValue)
            {
               if(!((List<Object>)oldValue).contains(newVal))
               {
                  equality = false;
                  break;
               }
            }
            // This second pass only changes the result if the first pass found no missing element.
            for(Object oldVal : (List<Object>)oldValue)
            {
               if(equality && !((List<Object>)newValue).contains(oldVal))
               {
                  equality = false;
                  break;
               }
            }
        }
        else if(oldValue instanceof String)
        {
            //Null and empty String are treated as equal
            if(oldValue != null && ((String)oldValue).length() != 0)
            {
                // A non-empty old string needs an exactly equal new value.
                equality = oldValue.equals(newValue);
            }
            else
            {
                // An empty old string matches a new value that is null or empty.
                equality = (newValue == null || ((String)newValue).length() == 0);
            }
        }
        else if(oldValue instanceof Number)
        {
            // Numbers are compared by their toString forms, so Integer 3 and Double 3.0 give "3"
            // and "3.0" and count as unequal.
            if(oldValue == null)
                equality = (newValue == null);
            else
                equality = (newValue == null) ? false : oldValue.toString().equals(newValue.toString());
        }
        else
        {
            // An empty new string is treated as null here, so old null and new "" compare as equal
            // and produce no change.
            if(newValue instanceof String && ((String)newValue).length() == 0)
                newValue = null;
            
            // A null old value matches only a null new value, so old null with a new list counts
            // as changed; otherwise the old value's equals decides.
            equality = (oldValue == null) ? (newValue == null) : oldValue.equals(newValue);
        }            
        return equality;
    }    
}
