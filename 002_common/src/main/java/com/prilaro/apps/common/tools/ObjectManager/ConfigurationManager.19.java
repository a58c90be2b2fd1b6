package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.service.util.ObjectProfileUtil;
import com.prilaro.aurora.common.I18n;
import com.prilaro.aurora.common.objectid.BundleDefTypeId;
import com.prilaro.aurora.service.common.ResourcePropertyHelper;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class converts between numeric codes and display names for metadata and object profile
 * entities. The lookup maps are filled by populateObjectStringInfoMaps.
 */
public class ConfigurationManager extends DefaultHandler
{
  private BundleType bundleType = null;
  private ArrayList  propertyTypes = null;
  private PropertyType propertyType = null;
  private EnumType enumType = null;
  private ArrayList  enumValues = null;

  private ProfileObjectTypeId  objectTypeId = null;

  private HashMap hmFieldStringFieldGroupInfoMap = null;
  private HashMap hmEnumValueStringFieldGroupInfoMap = null;

  private HashMap hmEnumValueStringFieldInfoMap = null;

  private HashMap<ProfileObjectTypeId, ObjectProfileId> hmObjectTypeProfileInfoMap = null;
  private HashMap<ProfileViewId, ProfileObjectTypeId> hmViewObjectTypeInfoMap = null;

  private HashMap<ProfileSectionId, ProfileViewId>hmSectionViewInfoMap = null;
  private HashMap<ProfileSectionId,String> hmSectionNameIdInfoMap = null;

  /**
   * These services are shared by all instances and must be set before any lookup method runs.
   */
  static MetaDataService          metaDataService;
  static AdminService             adminService;

  /**
   * The code-to-label pairs must stay in step with the overload below, getBundleTypeType and
   * getBundleTypeTypeId. An unlisted id becomes "Unknown (ID: n)", which the reverse methods do
   * not recognize.
   */
  private String getBundleTypeTypeString(long typeId)
  {
    if (typeId == 3L)
    {
      return "Content Type";
    }
    else if (typeId == 4L)
    {
      return "Job";
    }
    else if (typeId == 2L)
    {
      return "File Type";
    }
    else if (typeId == 1L)
    {
      return "System";
    }
    else if (typeId == 5L)
    {
      return "Template";
    }
    else if (typeId == 6L)
    {
      return "Nested";
    }
    return "Unknown (ID: " + typeId + ")";
  }
  private String getBundleTypeTypeString(BundleDefTypeId bundleTypeTypeId)
  {
    if (bundleTypeTypeId.getId() == 3L)
    {
      return "Content Type";
    }
    else if (bundleTypeTypeId.getId() == 4L)
    {
      return "Job";
    }
    else if (bundleTypeTypeId.getId() == 2L)
    {
      return "File Type";
    }
    else if (bundleTypeTypeId.getId() == 1L)
    {
      return "System";
    }
    else if (bundleTypeTypeId.getId() == 5L)
    {
      return "Template";
    }
    else if (bundleTypeTypeId.getId() == 6L)
    {
      return "Nested";
    }
    return "Unknown (ID: " + bundleTypeTypeId.getId() + ")";
  }

  /**
   * Unrecognized text returns null, not an id.
   */
  private BundleDefTypeId getBundleTypeType(String bundleTypeTypeString)
  {
    BundleDefTypeId bundleTypeType = null;

    if (bundleTypeTypeString.equals("Content Type"))
    {
      bundleTypeType = new BundleDefTypeId(3L);
    }
    else if (bundleTypeTypeString.equals("Job"))
    {
      bundleTypeType = new BundleDefTypeId(4L);
    }
    else if (bundleTypeTypeString.equals("File Type"))
    {
      bundleTypeType = new BundleDefTypeId(2L);
    }
    else if (bundleTypeTypeString.equals("System"))
    {
      bundleTypeType = new BundleDefTypeId(1L);
    }
    else if (bundleTypeTypeString.equals("Template"))
    {
      bundleTypeType = new BundleDefTypeId(5L);
    }
    else if (bundleTypeTypeString.equals("Nested"))
    {
      bundleTypeType = new BundleDefTypeId(6L);
    }
    return bundleTypeType;
  }

  /**
   * Unrecognized text returns 0, which matches none of the listed ids.
   */
  private long getBundleTypeTypeId(String bundleTypeTypeString)
  {
    long bundleTypeType = 0;

    if (bundleTypeTypeString.equals("Content Type"))
    {
      bundleTypeType = 3L;
    }
    else if (bundleTypeTypeString.equals("Job"))
    {
      bundleTypeType = 4L;
    }
    else if (bundleTypeTypeString.equals("File Type"))
    {
      bundleTypeType = 2L;
    }
    else if (bundleTypeTypeString.equals("System"))
    {
      bundleTypeType = 1L;
    }
    else if (bundleTypeTypeString.equals("Template"))
    {
      bundleTypeType = 5L;
    }
    else if (bundleTypeTypeString.equals("Nested"))
    {
      bundleTypeType = 6L;
    }
    return bundleTypeType;
  }

  /**
   * This must stay paired with getContentTypeCategory. An unlisted code becomes "Unknown (ID: n)",
   * and that label maps back to null.
   */
  private String getContentTypeCategoryString(Integer contentTypeCategoryId)
  {
    if (contentTypeCategoryId.intValue() == 4)
    {
      return "System";
    }
    else if (contentTypeCategoryId.intValue() == 8)
    {
      return "Master";
    }
    else if (contentTypeCategoryId.intValue() == 12)
    {
      return "Compliance";
    }

    else if (contentTypeCategoryId.intValue() == 20)
    {
      return "Secondary Compliance";
    }
    else if (contentTypeCategoryId.intValue() == 24)
    {
      return "Viz Diagram";
    }
    else if (contentTypeCategoryId.intValue() == 16)
    {
      return "Custom Form";
    }

    return "Unknown (ID: " + contentTypeCategoryId.intValue() + ")";
  }

  private Integer getContentTypeCategory(String contentTypeCategoryString)
  {
    Integer contentTypeCategory = null;

    // A null or unrecognized category string returns null.
    if (contentTypeCategoryString != null)
    {
      if (contentTypeCategoryString.equals("System"))
      {
        contentTypeCategory = new Integer(4);
      }
      else if (contentTypeCategoryString.equals("Master"))
      {
        contentTypeCategory = new Integer(8);
      }
      else if (contentTypeCategoryString.equals("Compliance"))
      {
        contentTypeCategory = new Integer(12);
      }
      else if (contentTypeCategoryString.equals("Secondary Compliance"))
      {
        contentTypeCategory = new Integer(20);
      }
      else if (contentTypeCategoryString.equals("Viz Diagram"))
      {
        contentTypeCategory = new Integer(24);
      }
      else if (contentTypeCategoryString.equals("Custom Form"))
      {
        contentTypeCategory = new Integer(16);
      }
    }
    return contentTypeCategory;
  }

  private Object getDataTypeObject(Integer dataType,
                                   String  data)
  {
    Object object = null;

    // Null, empty or whitespace-only data returns null without calling the helper.
    if (data != null && data.trim().length() > 0)
    {
      object = ResourcePropertyHelper.getObjectValue(dataType,data);
    }
    return object;
  }

  /**
   * Every code listed here must stay paired with getPropertyTypeDataType. Codes with no entry
   * produce an "Unknown (ID: n)" label, which does not convert back.
   */
  private String getPropertyTypeDataTypeString(Integer dataType)
  {
    final String RESOURCE_NAME = "com.prilaro.aurora.locale.metadata.Metadata";

    if (dataType.intValue() == 1)
    {
      return I18n.getMessage(RESOURCE_NAME,"integer.type", null);
    }
    else if (dataType.intValue() == 2)
    {
      return I18n.getMessage(RESOURCE_NAME,"float.type", null);
    }
    else if (dataType.intValue() == 3)
    {
      return I18n.getMessage(RESOURCE_NAME,"string.type", null);
    }
    else if (dataType.intValue() == 4)
    {
      return I18n.getMessage(RESOURCE_NAME,"date.type", null);
    }
    else if (dataType.intValue() == 5)
    {
      return I18n.getMessage(RESOURCE_NAME,"currency.type", null);
    }
    else if (dataType.intValue() == 6)
    {
      return I18n.getMessage(RESOURCE_NAME,"boolean.type", null);
    }
    else if (dataType.intValue() == 7)
    {
      return I18n.getMessage(RESOURCE_NAME,"enum.type", null);
    }
    else if (dataType.intValue() == 8)
    {
      return I18n.getMessage(RESOURCE_NAME,"reference.type", null);
    }
    else if (dataType.intValue() == 10)
    {
      return I18n.getMessage(RESOURCE_NAME,"report.type", null);
    }
    else if (dataType.intValue() == 12)
    {
      return I18n.getMessage(RESOURCE_NAME,"classifier.type", null);
    }
    else if (dataType.intValue() == 11)
    {
      return I18n.getMessage(RESOURCE_NAME,"long.string.type", null);
    }

    return "Unknown (ID: " + dataType.intValue() + ")";
  }

  private Integer getPropertyTypeDataType(String dataTypeString)
  {
    final String RESOURCE_NAME = "com.prilaro.aurora.locale.metadata.Metadata";

    Integer dataType = null;

    // Matching uses the localized labels, so the input must come from
    // getPropertyTypeDataTypeString under the same locale. Unmatched text, including an "Unknown
    // (ID: n)" label, returns null.
    if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"integer.type", null)))
    {
      dataType = new Integer(1);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"float.type", null)))
    {
      dataType = new Integer(2);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"string.type", null)))
    {
      dataType = new Integer(3);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"date.type", null)))
    {
      dataType = new Integer(4);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"currency.type", null)))
    {
      dataType = new Integer(5);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"boolean.type", null)))
    {
      dataType = new Integer(6);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"enum.type", null)))
    {
      dataType = new Integer(7);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"reference.type", null)))
    {
      dataType = new Integer(8);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"report.type", null)))
    {
      dataType = new Integer(10);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"classifier.type", null)))
    {
      dataType = new Integer(12);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"long.string.type", null)))
    {
      dataType = new Integer(11);
    }
    return dataType;
  }

  private String getContentTypeName(com.prilaro.sdk.metadata.ContentTypeId contentTypeId)
  {
    String contentTypeName = null;

    // Any failure is turned into null, so callers cannot tell a missing content type from a failed
    // lookup.
    try
    {
      contentTypeName = metaDataService.getContentTypeNameForId(contentTypeId);
    }
    catch(Exception e)
    {
      contentTypeName = null;
    }
    return contentTypeName;
  }

  private String getPropertyTypeName(PropertyTypeId propertyTypeId)
  {
    String propertyTypeName = null;
    // Any failure, including a lookup that returns no property type, is reported as null.
    try
    {
      PropertyType propertyType = metaDataService.getPropertyType(propertyTypeId);
      propertyTypeName = propertyType.getName();
    }
    catch(Exception e)
    {
      propertyTypeName = null;
    }
    return propertyTypeName;
  }

  /**
   * Unlike the other name lookups, failures here propagate to the caller.
   */
  private String getEnumValName(EnumValId enumValId) throws Exception
  {
    String enumValName = null;
    EnumVal enumVal = metaDataService.getEnumVal(enumValId);
    enumValName = enumVal.getName();
    return enumValName;
  }

  private IProfileView getProfileView(ObjectProfileId profileId, ProfileViewId viewId) throws Exception
  {
    String viewName = null;
    IProfileView view = adminService.getObjectProfileView(profileId, viewId);

    return view;
  }

  private IProfileView getProfileView(ObjectProfile profile, String objectTypeName, String profileViewName,String objectContext) throws Exception
  {
    IProfileView profileView = null;
    String viewName = null;

    // With a non-empty context the child hierarchy view name is tried first. The plain
    // profileViewName is used when isNameValid rejects that derived name.
    if(objectContext!=null && objectContext.length()>0)
    {
      String objectContextIds = convertObjectContextNameToIdString(profile,objectContext);
      viewName = getViewNameFromObjectContext(profileViewName,objectContextIds);
    }

    if(!isNameValid(viewName))
    {
        viewName = profileViewName;
    }
    ProfileObjectType objectType = ObjectProfileUtil.getProfileObjectType(profile, objectTypeName);
    List<IProfileView> objectTypeViews = objectType.getViews();
    // Standard view names are matched against the view type name. Any other name is matched
    // against the view's own name, and only among the view types listed below. The first match
    // wins, and null is returned when nothing matches.
    for(IProfileView view : objectTypeViews)
    {
      if(!isActivityView(viewName))
      {
        if(view.getViewTypeName().equals(viewName))
        {
          profileView  = view;
          break;
        }
      }
      else
      {
        if("MOE Top".equals(view.getViewTypeName()) || "Grid".equals(view.getViewTypeName()) || "Sub-Hierarchy View".equals(view.getViewTypeName()) || "Sub-List View".equals(view.getViewTypeName()) || "Creation".equals(view.getViewTypeName()))
        {
          if(view.getName().equals(viewName))
          {
            profileView  = view;
            break;
          }
        }
      }
    }
    return profileView;
  }

  private boolean isActivityView(String viewString)
  {
    boolean isActivityView = false;
    // Any name outside these seven standard view type names counts as an activity view, including
    // null.
    if(!("Detail".equals(viewString) || "List".equals(viewString) || "Folder".equals(viewString) || "Filtered List".equals(viewString) || "Context".equals(viewString) || "Home Page".equals(viewString) || "Overview".equals(viewString)))
    {
      isActivityView = true;
    }
    return isActivityView;
  }

  // Builds a child view name of the form "<topViewName>-ChildHier-<objectContext>"
  private String getViewNameFromObjectContext(String topViewName,String objectContext) throws Exception
  {
    // For example, "Risk Top" with context "101.205" gives "Risk Top-ChildHier-101.205".
    // getTopMOEView and getObjectContextFromViewName parse this exact layout, so any change here
    // must be matched there.
    StringBuffer viewName = new StringBuffer(topViewName);
    viewName.append("-");
    viewName.append("ChildHier");
    viewName.append("-");
    viewName.append(objectContext);
    return viewName.toString();
  }

  /**
   * This cache maps a profile name to that profile's object type name-to-id map. It is filled
   * lazily by convertObjectContextNameToIdString.
   */
  private Map<String,Map<String,ProfileObjectTypeId>> profileObjectTypeInfo = new HashMap<String,Map<String,ProfileObjectTypeId>>();


  /**
   * Converts an object context of the form "Issue.Testing" to Id format i.e ObjTypeId.ObjTypeId
   */
  private String convertObjectContextNameToIdString(ObjectProfile profile, String objectContext) throws Exception
  {
    String profileName = profile.getName();

    // Object type maps are cached by profile name for the life of this instance. Renaming or
    // adding object types in a profile is not seen once that profile has been cached.
    Map<String,ProfileObjectTypeId> objectTypeInfo = profileObjectTypeInfo.get(profileName);
    if(objectTypeInfo == null)
    {
      objectTypeInfo = com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile.ObjectProfileUtil.getObjectTypesMap(profile);
      profileObjectTypeInfo.put(profileName, objectTypeInfo);
    }

    StringBuffer contextIdString = new StringBuffer();
    // Each dot-separated name must be a key in the profile's object type map. For example,
    // "Issue.Testing" with ids 101 and 205 becomes "101.205", in the same order.
    List contextstrings = StringUtil.split(objectContext,".");
    int size = contextstrings.size();
    for (int i=0; i < size; i++)
    {
      if (i !=0)
      {
        contextIdString.append(".");
      }
      String objectTypeName = (String)contextstrings.get(i);
      ProfileObjectTypeId objectTypeId = objectTypeInfo.get(objectTypeName);
      contextIdString.append(String.valueOf(objectTypeId.getId()));
    }
    return contextIdString.toString();
  }

  /**
   * Strips the child suffix to recover the top view name; "ChildHier" is checked before
   * "ChildList". For example, "Risk Top-ChildHier-101.205" gives "Risk Top", because the cut at
   * the marker's index minus 1 also drops the hyphen before it.
   */
  private String getTopMOEView(String childViewName)
  {
    String subString = null;
    if(childViewName.contains("ChildHier"))
    {
      subString = "ChildHier";
    }
    else if(childViewName.contains("ChildList"))
    {
      subString = "ChildList";
    }
    int subStringIndex = childViewName.lastIndexOf(subString);
    String topMOEName = childViewName.substring(0,subStringIndex-1);
    return topMOEName;
  }
  /**
   * Converts the object type ids at the end of a child view name to an object context e.g Issue.Testing
   */
  private String getObjectContextFromViewName(ObjectProfileId profileId,String childViewName) throws Exception
  {
    StringBuffer objectContext = new StringBuffer();
    String subString = null;
    // Only the text after the last hyphen is read as the context, so the ids must be numeric and
    // dot-separated. For example, "Risk Top-ChildHier-101.205" is read as 101 and 205, and each id
    // is resolved to its object type name in the given profile. Any non-numeric segment makes
    // Long.parseLong throw NumberFormatException.
    int lastIndexHyphenChar = childViewName.lastIndexOf("-");
    String context = childViewName.substring(lastIndexHyphenChar+1);
    List contextStrings = StringUtil.split(context,".");
    int size = contextStrings.size();
    for(int i=0; i<size; i++)
    {
      if(i!=0)
      {
        objectContext.append(".");
      }
      long id = Long.parseLong((String)contextStrings.get(i));
      ProfileObjectTypeId objectTypeId = new ProfileObjectTypeId(id);
      ProfileObjectType objectType = adminService.getObjectProfileObjectType(profileId, objectTypeId);
      String objectTypeName = objectType.getName();
      objectContext.append(objectTypeName);
    }
    return objectContext.toString();
  }

  private ProfileObjectType getObjectType(ProfileViewId viewId) throws Exception
  {
    ProfileObjectType objectType = null;

    // This depends on populateObjectStringInfoMaps having run, because these maps are null until
    // then. The result is null when the view or its object type is not in the maps.
    ProfileObjectTypeId objectTypeId = hmViewObjectTypeInfoMap.get(viewId);
    ObjectProfileId profileId = hmObjectTypeProfileInfoMap.get(objectTypeId);

    if(objectTypeId!=null && profileId!=null)
    {
        objectType = adminService.getObjectProfileObjectType(profileId, objectTypeId);
    }
    return objectType;
  }

  private ObjectProfile getProfile(ProfileObjectTypeId objectTypeId) throws Exception
  {
    String viewName = null;

    // An object type missing from the map gives a null profile id, which is passed to
    // getObjectProfile as is.
    ObjectProfileId profileId = hmObjectTypeProfileInfoMap.get(objectTypeId);
    ObjectProfile profile = adminService.getObjectProfile(profileId);

    return profile;
  }

  /**
   * All lookup maps are replaced on every call, so entries from an earlier call never linger.
   * Later puts overwrite earlier ones for the same id.
   */
  private void populateObjectStringInfoMaps()
  {
    hmFieldStringFieldGroupInfoMap = new HashMap();
    hmEnumValueStringFieldGroupInfoMap = new HashMap();
    hmEnumValueStringFieldInfoMap = new HashMap();
    hmObjectTypeProfileInfoMap = new HashMap();
    hmViewObjectTypeInfoMap = new HashMap();
    hmSectionViewInfoMap = new HashMap();
    hmSectionNameIdInfoMap = new HashMap();

    ArrayList bundleTypes = null;
    try
    {
      bundleTypes = metaDataService.getBundleTypeList();
    }
    catch(Exception e)
    {
      bundleTypes = null;
    }
    // If the bundle type list cannot be read, the field and enum maps stay empty and the profile
    // maps are still built.
    if (bundleTypes != null && bundleTypes.size() > 0)
    {
      for (int i = 0; i < bundleTypes.size(); i++)
      {
        BundleType   bundleType = (BundleType)bundleTypes.get(i);
        ArrayList propertyTypes = bundleType.getPropertyTypes();

        if (propertyTypes != null && propertyTypes.size() > 0)
        {
          for (int j= 0; j < propertyTypes.size();j++)
          {
            PropertyType propertyType = (PropertyType)propertyTypes.get(j);

            hmFieldStringFieldGroupInfoMap.put(propertyType.getPropertyTypeId(),bundleType.getBundleTypeId());

            EnumType enumType=propertyType.getEnumType();
            if (enumType != null)
            {
              ArrayList enumValues = enumType.getValues();
              if (enumValues != null && enumValues.size() >0)
              {
                for (int k=0; k < enumValues.size(); k++)
                {
                  EnumVal enumValue = (EnumVal)enumValues.get(k);
                  hmEnumValueStringFieldGroupInfoMap.put(enumValue.getEnumValId(),bundleType.getBundleTypeId());
                  hmEnumValueStringFieldInfoMap.put(enumValue.getEnumValId(),propertyType.getPropertyTypeId());
                }
              }
            }
          }
        }
      }
    }
    try
    {
      List<ObjectProfile>profiles = adminService.getObjectProfiles();
      for(ObjectProfile profile : profiles)
      {
        List<ProfileObjectType>profileObjectTypes = profile.getObjectTypes();
        for(ProfileObjectType objectType : profileObjectTypes)
        {
          hmObjectTypeProfileInfoMap.put(objectType.getObjectTypeId(),profile.getObjectProfileId());
          List<IProfileView> views = objectType.getViews();
          for(IProfileView view : views)
          {
            // Every field view is mapped to its object type, but sections are recorded only for
            // Detail, MOE Top and Sub-Hierarchy View views.
            if (view instanceof FieldView)
            {
              FieldView fieldView = (FieldView) view;
                String viewTypeName = fieldView.getViewTypeName();
                hmViewObjectTypeInfoMap.put(fieldView.getViewId(),objectType.getObjectTypeId());

              if("Detail".equals(viewTypeName) || "MOE Top".equals(viewTypeName) || "Sub-Hierarchy View".equals(viewTypeName))
              {
                List<ProfileSection> sections = fieldView.getSections();
                for(ProfileSection section : sections)
                {
                  hmSectionViewInfoMap.put(section.getProfileSectionId(), fieldView.getViewId());
                  hmSectionNameIdInfoMap.put(section.getProfileSectionId(), section.getName());
                }
              }
            }
          }
        }
      }
    }
    catch(Exception e)
    {
      bundleTypes = null;
    }
  }

  private String getBundleTypeNameFromPropertyType(PropertyTypeId propertyTypeId)
  {
    String bundleTypeName = null;
    // A property type not seen by populateObjectStringInfoMaps gives a null bundle type id here.
    // Any failure of the lookup yields a null name.
    BundleTypeId  bundleTypeId = (BundleTypeId)hmFieldStringFieldGroupInfoMap.get(propertyTypeId);
    BundleType bundleType = null;
    try
    {
      bundleType = metaDataService.getBundleType(bundleTypeId);
    }
    catch(Exception e)
    {
      bundleType = null;
    }
    if (bundleType != null)
    {
      bundleTypeName = bundleType.getName();
    }
    return bundleTypeName;
  }

  private String getBundleTypeNameFromEnumVal(EnumValId enumValId)
  {
    String bundleTypeName = null;
    BundleTypeId  bundleTypeId = (BundleTypeId)hmEnumValueStringFieldGroupInfoMap.get(enumValId);
    BundleType bundleType = null;

    // An enum value not seen by populateObjectStringInfoMaps returns null before any lookup.
    if (bundleTypeId == null)
    {
      return bundleTypeName;
    }
    else
    {
      try
      {
        bundleType = metaDataService.getBundleType(bundleTypeId);
      }
      catch(Exception e)
      {
        bundleType = null;
      }
      if (bundleType != null)
      {
        bundleTypeName = bundleType.getName();
      }
      return bundleTypeName;
    }
  }

  private String getPropertyTypeNameFromEnumVal(EnumValId enumValId)
  {
    String propertyTypeName = null;
    PropertyTypeId propertyTypeId = (PropertyTypeId)hmEnumValueStringFieldInfoMap.get(enumValId);
    PropertyType propertyType = null;

    try
    {
      propertyType = metaDataService.getPropertyType(propertyTypeId);
    }
    catch(Exception e)
    {
      propertyType = null;
    }
    if (propertyType != null)
    {
      propertyTypeName = propertyType.getName();
    }
    return propertyTypeName;
  }
}
