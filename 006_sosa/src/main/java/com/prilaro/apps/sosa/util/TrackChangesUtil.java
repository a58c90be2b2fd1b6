package com.prilaro.apps.sosa.util;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceLogActionForm;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.ObjectFieldTrackChangesActionForm;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LogOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.PropertyLog;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceDescriptionLog;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLocationLog;
import com.prilaro.sdk.repository.ResourceLog;
import com.prilaro.sdk.repository.ResourceNameLog;
import com.prilaro.sdk.repository.VersionLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the track-changes view of one field of a resource: the versions in which the field
 * changed, and the field's value in the two versions being compared.
 */
public final class TrackChangesUtil
{
   private TrackChangesUtil()
   {
   }

   /**
    * Builds the form for the given field. The version list holds the versions in which the field
    * changed, newest first, followed by the field's initial value. The new value is the field's
    * value in newVersionId. An oldVersionId of 0 means none was given, and the old value is then
    * the value the field had just before newVersionId; otherwise it is the value in oldVersionId.
    * Name, Description and Location are taken from their own logs, every other field from the
    * property changes of each version. A field the user may not read shows the confidential label
    * as both values.
    */
   public static ObjectFieldTrackChangesActionForm setupTrackChangesForm(long resourceId, long propertyTypeId, long newVersionId,
                                                                          long oldVersionId, boolean showHtmlSource,
                                                                          HttpServletRequest request) throws Exception
   {
      ObjectFieldTrackChangesActionForm form = new ObjectFieldTrackChangesActionForm();
      form.setResourceId(resourceId);
      form.setPropertyTypeId(propertyTypeId);
      form.setNewVersionId(newVersionId);
      form.setOldVersionId(oldVersionId);
      form.setShowHtmlSource(showHtmlSource);

      MetaDataService metaDataService = HttpContext.getMetadataService(request);
      PropertyType type = metaDataService.getPropertyType(new PropertyTypeId(propertyTypeId));

      LabelId labelId = ResourceClient.getReportingPeriodSelection(request);
      ResourceId id = new ResourceId(resourceId);
      Resource resource = ResourceClient.getResource(id, labelId, request);
      // Large text values are materialized, since these are the fields whose changes are shown
      // here.
      ResourceLog resourceLog = ResourceClient.getResourceLog(id, labelId, null, null, null, true, new LogOptions(), request);

      BundleTypeId systemBundleTypeId = metaDataService.getBundleTypeId("System Fields");
      String systemField = null;
      if (isField(metaDataService, systemBundleTypeId, "Name", propertyTypeId))
      {
         systemField = "Name";
      }
      else if (isField(metaDataService, systemBundleTypeId, "Description", propertyTypeId))
      {
         systemField = "Description";
      }
      else if (isField(metaDataService, systemBundleTypeId, "Location", propertyTypeId))
      {
         systemField = "Location";
      }

      // One change per log, each holding the version id and the values before and after it.
      List<FieldChange> changes = new ArrayList<FieldChange>();
      List logList = new ArrayList();
      if (systemField == null)
      {
         Iterator versionIter = resourceLog.getVersionLog().iterator();
         while (versionIter.hasNext())
         {
            VersionLog versionLog = (VersionLog) versionIter.next();
            Iterator propertyIter = versionLog.getPropertyLog().iterator();
            while (propertyIter.hasNext())
            {
               PropertyLog log = (PropertyLog) propertyIter.next();
               if (log.getPropertyTypeId().getId() == propertyTypeId)
               {
                  logList.add(versionLog);
                  changes.add(new FieldChange(versionLog.getObjectId().getId(), log.getOldValue(), log.getValue()));
                  break;
               }
            }
         }
      }
      else
      {
         List systemLogs = null;
         if ("Name".equals(systemField))
         {
            systemLogs = resourceLog.getNameLog();
         }
         else if ("Description".equals(systemField))
         {
            systemLogs = resourceLog.getDescriptionLog();
         }
         else
         {
            systemLogs = resourceLog.getLocationLog();
         }

         if (systemLogs != null)
         {
            for (Object log : systemLogs)
            {
               logList.add(log);
               if (log instanceof ResourceNameLog)
               {
                  ResourceNameLog nameLog = (ResourceNameLog) log;
                  // Names are shown without their file extension, as in the audit trail.
                  changes.add(new FieldChange(nameLog.getVersionId().getId(), StringUtil.removeExtension(nameLog.getOldName()),
                                              StringUtil.removeExtension(nameLog.getName())));
               }
               else if (log instanceof ResourceDescriptionLog)
               {
                  ResourceDescriptionLog descriptionLog = (ResourceDescriptionLog) log;
                  changes.add(new FieldChange(descriptionLog.getVersionId().getId(), descriptionLog.getOldDescription(),
                                              descriptionLog.getDescription()));
               }
               else
               {
                  ResourceLocationLog locationLog = (ResourceLocationLog) log;
                  changes.add(new FieldChange(locationLog.getVersionId().getId(), locationLog.getOldParentFolder(),
                                              locationLog.getParentFolder()));
               }
            }
         }
      }

      // Newest first: version ids grow with each new version.
      Collections.sort(logList, new Comparator()
      {
         public int compare(Object o1, Object o2)
         {
            long id1 = getVersionId(o1);
            long id2 = getVersionId(o2);
            return (id1 < id2) ? 1 : ((id1 == id2) ? 0 : -1);
         }
      });
      Collections.sort(changes, new Comparator<FieldChange>()
      {
         public int compare(FieldChange c1, FieldChange c2)
         {
            return (c1.versionId < c2.versionId) ? 1 : ((c1.versionId == c2.versionId) ? 0 : -1);
         }
      });

      form.setupRevisionWithLogs(resource, logList, request);

      Object newValue = valueAt(changes, newVersionId);
      Object oldValue;
      if (oldVersionId == 0)
      {
         FieldChange change = changeOf(changes, newVersionId);
         oldValue = (change != null) ? change.oldValue : newValue;
      }
      else
      {
         oldValue = valueAt(changes, oldVersionId);
      }

      if (systemField == null && !canRead(resource, type, request))
      {
         String labelConfidential = I18NClient.getApplicationText("com.acl.confidential", request);
         form.setOldValue(labelConfidential);
         form.setNewValue(labelConfidential);
      }
      else if (systemField == null)
      {
         form.setOldValue(format(type, oldValue, request));
         form.setNewValue(format(type, newValue, request));
      }
      else
      {
         form.setOldValue((oldValue != null) ? oldValue.toString() : "");
         form.setNewValue((newValue != null) ? newValue.toString() : "");
      }

      return form;
   }

   /**
    * Escapes the text for use inside a double-quoted JSON or script string: quotes, backslashes,
    * slashes and control characters are escaped. Null gives an empty string.
    */
   public static String forJSON(String text)
   {
      if (text == null)
      {
         return "";
      }

      StringBuilder result = new StringBuilder(text.length() + 16);
      for (int i = 0; i < text.length(); i++)
      {
         char c = text.charAt(i);
         switch (c)
         {
            case '"':
               result.append("\\\"");
               break;
            case '\\':
               result.append("\\\\");
               break;
            case '/':
               result.append("\\/");
               break;
            case '\b':
               result.append("\\b");
               break;
            case '\f':
               result.append("\\f");
               break;
            case '\n':
               result.append("\\n");
               break;
            case '\r':
               result.append("\\r");
               break;
            case '\t':
               result.append("\\t");
               break;
            default:
               // Other control characters, and the two line separators that end a script string,
               // are written as unicode escapes.
               if (c < 0x20 || c == '\u2028' || c == '\u2029')
               {
                  result.append(String.format("\\u%04x", (int) c));
               }
               else
               {
                  result.append(c);
               }
               break;
         }
      }
      return result.toString();
   }

   private static boolean isField(MetaDataService metaDataService, BundleTypeId bundleTypeId, String name, long propertyTypeId)
                  throws Exception
   {
      return metaDataService.getPropertyType(bundleTypeId, name).getPropertyTypeId().getId() == propertyTypeId;
   }

   private static long getVersionId(Object log)
   {
      if (log instanceof VersionLog)
      {
         return ((VersionLog) log).getObjectId().getId();
      }
      else if (log instanceof ResourceNameLog)
      {
         return ((ResourceNameLog) log).getVersionId().getId();
      }
      else if (log instanceof ResourceDescriptionLog)
      {
         return ((ResourceDescriptionLog) log).getVersionId().getId();
      }
      return ((ResourceLocationLog) log).getVersionId().getId();
   }

   private static FieldChange changeOf(List<FieldChange> changes, long versionId)
   {
      for (FieldChange change : changes)
      {
         if (change.versionId == versionId)
         {
            return change;
         }
      }
      return null;
   }

   /**
    * The value after the newest change made in or before the given version. A version older than
    * every change, such as the initial-value row, gives the value before the oldest change. With
    * no changes at all the value is null.
    */
   private static Object valueAt(List<FieldChange> changes, long versionId)
   {
      for (FieldChange change : changes)
      {
         if (change.versionId <= versionId)
         {
            return change.newValue;
         }
      }
      if (changes.isEmpty())
      {
         return null;
      }
      return changes.get(changes.size() - 1).oldValue;
   }

   /**
    * Readability comes from the property in the latest version's bundles, as in the audit trail.
    */
   private static boolean canRead(Resource resource, PropertyType type, HttpServletRequest request) throws Exception
   {
      String bundleTypeName = BundlePropertyUtil.getBundleType(type.getBundleTypeId(), request).getName();
      Property property = BundlePropertyUtil.getProperty(bundleTypeName, type.getName(), resource.getLatestVersion().getBundles(),
                                                         type, true, request);
      return property.getCanRead();
   }

   /**
    * Formats a logged property value for display, in the same way as the audit trail.
    */
   private static String format(PropertyType type, Object value, HttpServletRequest request) throws Exception
   {
      if (value == null)
      {
         return "";
      }
      if (type.getIsMultiValued())
      {
         return ResourceLogActionForm.formatValues(BundlePropertyUtil.formatPropertyValues(type, value, null, 2, null, request));
      }
      return BundlePropertyUtil.formatPropertyValue(type, value, null, 2, null, request);
   }

   /**
    * One logged change of the field: the version it was made in, with the values before and after.
    */
   private static final class FieldChange
   {
      final long versionId;
      final Object oldValue;
      final Object newValue;

      FieldChange(long versionId, Object oldValue, Object newValue)
      {
         this.versionId = versionId;
         this.oldValue = oldValue;
         this.newValue = newValue;
      }
   }
}
