/*
 * Runs a FastMap import against an application session. The constructor refuses to run when a
 * registry flag is set; otherwise it sets up the log, resolves the writer and reads the row limit,
 * and startProcess wraps the loader in a FastMapProcess that the platform runs. For each workbook,
 * processFile copies the Definition sheet into the input settings. initialize then builds the
 * localized dictionary and loads content types, aliases and property synonyms from the object
 * profile. Extra aliases from the Synonyms sheet are applied before the base reading step. Custom
 * reader and writer classes named in the settings are loaded by reflection, with the built-in ones
 * as fallback.
 */
package com.prilaro.apps.common.tools.fastmap;

import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.tools.fastmap.configuration.ContentTypeSettings;
import com.prilaro.apps.common.tools.fastmap.configuration.InputSettings;
import com.prilaro.apps.common.tools.fastmap.logging.Dictionary;
import com.prilaro.apps.common.tools.fastmap.logging.OPLog;
import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResource;
import com.prilaro.apps.common.tools.fastmap.process.FastMapProcess;
import com.prilaro.apps.common.tools.fastmap.reader.FMSheet;
import com.prilaro.apps.common.tools.fastmap.reader.FastMapReader;
import com.prilaro.apps.common.tools.fastmap.reader.RowData;
import com.prilaro.apps.common.tools.fastmap.util.FastMapAppStrings;
import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.apps.common.tools.fastmap.writer.FastMapWriter;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.common.IllegalOperationException;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NKeyOptions;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FastMapLoader extends FastMapBase
{
  private OPAppSession session;
  private boolean isInitialized = false;
  /**
   * Upper limit on a workbook's row count. The constructor replaces it with the registry value
   * when that value parses as an integer; otherwise 1000000 stays.
   */
  private int maxrows = 1000000;

  public FastMapLoader(InputSettings settings, OPAppSession session)
    throws Exception
  {
    super(settings);

    // When this registry flag is true the loader does not start and throws
    // IllegalOperationException with the parameter FastMap.
    if(Registry.getBooleanValue("/OpenPages/Platform/System Administration", false))
    {
        List<String> params = new ArrayList();
        params.add("FastMap");
        throw new IllegalOperationException(-8, params);
    }
    
    this.session = session;
    this.session.setContextParameters();

    // The logger comes first, as the writer override below may log CUSTOM-0002.
    OPLog logger = new OPLog();
    logger.initialize();
    setLogger(logger);

    // The base writer is still null here, so the override below resolves a custom or built-in
    // writer. Storing it makes every later call return this same instance, which carries the
    // session.
    FastMapWriter writer = getFastMapWriter();
    writer.setSession(this.session);
    setFastMapWriter(writer);

    // The base constructor gave the options fresh InputSettings. This replaces them with the
    // caller's settings, so the options and this.settings refer to one object.
    getOptions().setInputSettings(settings);

    try
    {
      // A missing or non-numeric entry throws before the assignment, so the default stays.
      String maxObjects = session.getAdminService().getEntryValue("/OpenPages/Applications/GRCM/FastMap/Maximum Workbook Rows", Integer.toString(this.maxrows));
      this.maxrows = Integer.parseInt(maxObjects);
    }
    catch (Exception e)
    {
    }
  }

  public FastMapLoader(InputSettings settings, HttpServletRequest request)
    throws Exception
  {
    this(settings, HttpContext.getOpenpagesSession(request));
  }

  public ProcessId startProcess()
    throws Exception
  {
    return startProcess(null);
  }

  public ProcessId startProcess(String description)
    throws Exception
  {
    try
    {
    	// The timeout is 0 when transactions are disabled; otherwise it is read for the FastMap
    	// registry path.
    	int timeout = 0;
        if( !this.getOptions().getInputSettings().getDisableTransaction() )
        {
          timeout = ProcessUtil.getTransactionTimeout( "/OpenPages/Applications/GRCM/FastMap" );
        }
      ProcessId processId;
      // A null description becomes a single space. The process gets the current context token and
      // this loader, and its id is read after the platform has started it.
      FastMapProcess process = new FastMapProcess(OpenpagesContext.getContext().getToken(), description == null ? " " : description,  timeout , this);
      ProcessUtil.startProcess(process);
      processId = process.getProcessId();

      return processId;
    }
    catch (Exception e)
    {
      LoggerFactory.getLogger().error("Exception starting FastMap process.", e);
      throw e;
    }
  }

  /**
   * Must run after the Definition sheet has set its parameters, because the locale, the
   * suppress-warnings flag and the object profile come from the settings. isInitialized becomes
   * true even when loadContentTypes returns early after logging a profile error.
   */
  @SuppressWarnings("unchecked")
protected void initialize()
    throws Exception
  {
    try
    {
      initDictionary();
      getOPLog().setDictionary(getOptions().getDictionary());
      getOPLog().setSuppressWarnings(getOptions().getInputSettings().getSuppressWarnings());
      loadContentTypes();
      this.isInitialized = true;
    }
    catch (Exception e)
    {
      LoggerFactory.getLogger().error("Exception initializing FastMap.", e);
      throw e;
    }
  }

  @SuppressWarnings( { "unchecked", "deprecation" })
private void initDictionary()
    throws Exception
  {
    // Keys whose text contains .exception. go into the error map under the code FastMapAppStrings
    // derives from the key. All other keys go into the label map under their key value. Keys with
    // no translation for the locale are skipped.
    Dictionary dictionary = getOptions().getDictionary();

    I18NService i18nSrv = this.session.getI18NService();

    String localeCode = getOptions().getInputSettings().getLocale();
    OpenpagesLocale locale = null;
    // An unknown locale code is logged as TEMPLATE-0006. Like an empty code, it falls back to the
    // session's locale below.
    if ((localeCode != null) && (localeCode.length() > 0))
    {
      try
      {
        locale = i18nSrv.getLocale(localeCode);
      }
      catch (LocaleNotFoundException ex) {
        OPMessage error = new OPMessage("TEMPLATE-0006", localeCode);
        getOPLog().logMessage(error);
      }

    }

    if (locale == null)
    {
      LocaleId localeId = this.session.getLocaleId();
      locale = i18nSrv.getLocale(localeId);
    }

    // loadContentTypes later uses this locale code to look up translated labels.
    dictionary.setLocale(locale.getLocaleCode());

    Map errorMap = new HashMap();
    Map labelMap = new HashMap();

    KeyCategory cat = i18nSrv.getKeyCategory("FastMap");

    I18NKeyOptions options = new I18NKeyOptions();
    options.setLocaleId(locale.getLocaleId());
    options.setCategoryId(cat.getKeyCategoryId());

    List<I18NStringKey> strKeys = i18nSrv.getKeys(options);
    for (I18NStringKey strKey : strKeys)
    {
      I18NApplicationString locStr = i18nSrv.getApplicationString(strKey.getKeyId(), locale.getLocaleId());
      if (locStr != null) {
        String value = locStr.getTranslatedString();

        if (locStr.getKey().indexOf(".exception.") > -1) {
          String errorCode = FastMapAppStrings.getErrorCode(locStr.getKey());
          errorMap.put(errorCode, value);
        }
        else {
          labelMap.put(strKey.getKeyValue(), value);
        }

      }

    }

    dictionary.setErrorStrings(errorMap);
    dictionary.setDictionaryStrings(labelMap);
  }

  @SuppressWarnings("unchecked")
private void loadContentTypes()
    throws Exception
  {
    MetaDataService mdSvc = this.session.getMetaDataService();
    I18NService i18nSvc = this.session.getI18NService();
    AdminService adminSvc = this.session.getAdminService();

    // When no profile is named, the user's preferred profile is used and written back into the
    // settings. If there is none, PROFILE-0001 is logged and no content types are loaded.
    String profileName = this.settings.getObjectProfileName();
    if ((profileName == null) || (profileName.length() == 0)) {
      SecurityService secSvc = this.session.getSecurityService();
      Actor actor = secSvc.getActor(this.session.getInfo().getUserName());
      ObjectProfile profile = adminSvc.getPreferredObjectProfile(actor.getActorId());
      if (profile != null) {
        profileName = profile.getName();
        this.settings.setObjectProfileName(profileName);
      }
      else {
        OPMessage error = new OPMessage("PROFILE-0001", profileName);
        getOPLog().logMessage(error);
        return;
      }
    }

    List<ContentTypeSummary> contentTypes = new ArrayList();
    ObjectProfile profile = null;
    try
    {
      profile = adminSvc.getObjectProfile(profileName);
      List<ProfileObjectType> objTypes = profile.getObjectTypes();
      for (ProfileObjectType objType : objTypes)
        contentTypes.add(mdSvc.getContentType(objType.getContentTypeId()));
    }
    catch (ProfileNotFoundException e)
    {
      OPMessage error = new OPMessage("PROFILE-0001", profileName);
      getOPLog().logMessage(error, null);

      return;
    }

    Dictionary dictionary = getOptions().getDictionary();

    LocaleId localeId = i18nSvc.getLocale(dictionary.getLocale()).getLocaleId();
    ContentTypeSettings ctSettings = getOptions().getContentTypeSettings();
    Map pTranslations = new HashMap();
    for (ContentTypeSummary ctSummary : contentTypes)
    {
      ctSettings.addContentType(ctSummary.getName(), ctSummary.getRootFolderPath());
      ctSettings.setSelfContained(ctSummary.getName(), ObjectTypeUtil.isSelfContainedOrMasterObjectType(ctSummary));

      I18NContentTypeString ctStr = (I18NContentTypeString)i18nSvc.getObjectString(ctSummary.getContentTypeId(), localeId);
      // Both translated labels become aliases. When removing invalid name characters changes a
      // label, the cleaned form is added as well, so a template can name a type by any of these
      // forms.
      ctSettings.addContentTypeAlias(ctStr.getSingularLabel(), ctSummary.getName());
      ctSettings.addContentTypeAlias(ctStr.getPluralLabel(), ctSummary.getName());

      String cleanedLabel = OPUtil.removeInvalidNameChars(ctStr.getSingularLabel());
      if (!cleanedLabel.equals(ctStr.getSingularLabel()))
      {
        ctSettings.addContentTypeAlias(cleanedLabel, ctSummary.getName());
      }

      cleanedLabel = OPUtil.removeInvalidNameChars(ctStr.getPluralLabel());
      if (!cleanedLabel.equals(ctStr.getPluralLabel()))
      {
        ctSettings.addContentTypeAlias(cleanedLabel, ctSummary.getName());
      }

      ContentType cType = mdSvc.getContentType(ctSummary.getContentTypeId());
      Map ctPTranslations = new HashMap();
      // The outer map is keyed by content type name. Each inner map goes from a trimmed translated
      // label to a property name. Profile fields are added first and enum properties from every
      // bundle type after them, so an enum property with the same label replaces the field's
      // entry.
      pTranslations.put(cType.getName(), ctPTranslations);

      ProfileObjectType pObjType = profile.getObjectType(ctSummary.getContentTypeId());
      List<PropertyTypeField> pFields = pObjType.getFields();
      for (PropertyTypeField pField : pFields) {
        I18NPropertyTypeString pStr = (I18NPropertyTypeString)i18nSvc.getObjectString(pField.getPropertyTypeId(), localeId);
        ctPTranslations.put(pStr.getSingularLabel().trim(), pField.getName());
      }

      List<BundleType> bTypes = cType.getBundleTypes();
      for (BundleType bType : bTypes) {
        List<PropertyType> pTypes = bType.getPropertyTypes();
        for (PropertyType pType : pTypes) {
          if (ObjectPropertyUtil.isEnumMetadataType(pType)) {
            I18NPropertyTypeString pStr = (I18NPropertyTypeString)i18nSvc.getObjectString(pType.getPropertyTypeId(), localeId);
            ctPTranslations.put(pStr.getSingularLabel().trim(), pType.getName());
          }
        }
      }
    }

    // Content types are reordered by OPUtil.sortContentTypes only after all of them are
    // registered.
    OPUtil.sortContentTypes(ctSettings.getContentTypes(), mdSvc);

    dictionary.setPropertyTypeSynonyms(pTranslations);
  }

  @SuppressWarnings("unchecked")
@Override
protected FastMapReader getReader(File f)
  {
    // A configured reader class must extend FastMapReader and have a public constructor taking
    // this loader class and the file path string. On any failure CUSTOM-0001 is logged and the
    // built-in reader is used.
    String readerClass = this.settings.getReader();

    FastMapReader reader = null;
    if ((readerClass != null) && (readerClass.length() > 0)) {
      try {
        Class clazz = Class.forName(readerClass, false, FastMapLoader.class.getClassLoader()).asSubclass(FastMapReader.class);
        Class[] parameterTypes = new Class[2];
        parameterTypes[0] = FastMapLoader.class;
        parameterTypes[1] = String.class;

        Constructor constructor = clazz.getConstructor(parameterTypes);
        Object[] params = new Object[2];
        params[0] = this;
        params[1] = f.getAbsolutePath();

        reader = (FastMapReader)constructor.newInstance(params);
      }
      catch (Exception e) {
        OPMessage error = new OPMessage("CUSTOM-0001", readerClass);
        getOPLog().logMessage(error, e);
      }

    }

    if (reader == null) {
      reader = new FastMapReader(this, f.getAbsolutePath());
    }

    return reader;
  }

  @SuppressWarnings("unchecked")
@Override
public FastMapWriter getFastMapWriter()
  {
    // Once the constructor has stored a writer, that writer is returned. The lookup below runs
    // only while none is stored, and its result is not stored here.
    FastMapWriter writer = (FastMapWriter)super.getFastMapWriter();

    if (writer == null) {
      String writerClass = this.settings.getWriter();

      if ((writerClass != null) && (writerClass.length() > 0)) {
        try {
          // A custom writer needs a public no-argument constructor and must extend FastMapWriter.
          // On failure CUSTOM-0002 is logged and the built-in writer is used.
          Class clazz = Class.forName(writerClass, false, FastMapLoader.class.getClassLoader()).asSubclass(FastMapWriter.class);

          writer = (FastMapWriter)clazz.newInstance();
        }
        catch (Exception e) {
          OPMessage error = new OPMessage("CUSTOM-0002", writerClass);
          getOPLog().logMessage(error, e);
          writer = new FastMapWriter();
        }

      }
      else {
        writer = new FastMapWriter();
      }

    }

    return writer;
  }

  public OPAppSession getSession()
  {
    return this.session;
  }

  public int generateResource(OPResource resource)
    throws Exception
  {
    // Generates a single resource through the writer, using the shared manager and options, and
    // returns the writer's int result.
    return getFastMapWriter().generateResource(resource, getResourceManager(), getOptions());
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void processFile(FastMapReader reader, File f)
    throws Exception
  {
    FMSheet definition = null;
    FMSheet synonyms = null;
    boolean processFile = true;

    // A workbook over the row limit logs FILE-0005 and is not read. Neither sheet is looked up and
    // the base step is skipped, but initialization still runs.
    if (reader.getRowCount() > this.maxrows) {
      OPMessage msg = new OPMessage("FILE-0005", Integer.toString(this.maxrows));
      getOPLog().logMessage(msg, null, false);

      processFile = false;
    }
    else {
      try {
        List<FMSheet> sheets = reader.getSheets();
        for (FMSheet sheet : sheets) {
          // Sheet names must match exactly; when a name occurs twice, the later sheet is used.
          if ("Definition".equals(sheet.getName())) {
            definition = sheet;
          }
          else if ("Synonyms".equals(sheet.getName())) {
            synonyms = sheet;
          }
        }
      }
      catch (Exception e)
      {
        // A failure while listing sheets logs FILE-0004 and skips the base step for this file.
        LoggerFactory.getLogger().error("Exception reading Excel File.", e);
        OPMessage msg = new OPMessage("FILE-0004", "");
        getOPLog().logMessage(msg);

        processFile = false;
      }
    }

    if (definition != null) {
      boolean reinit = false;
      while (definition.hasNext()) {
        RowData rowData = definition.next();
        // Each Definition row holds a key in column 0 and a value in column 1. When
        // getOverrideDefinition is true, a row applies only if the key is still at its default, so
        // values set earlier take precedence.
        String key = rowData.getColumnValue(0);

        if ((key != null) && (key.length() > 0)
            && ((!this.settings.getOverrideDefinition()) || (this.settings.isParameterDefault(key)))) {
          String value = rowData.getColumnValue(1);
          if (value == null) {
            value = "";
          }

          // The delimiter is unescaped: backslash r and backslash n become CR and LF. Any other
          // backslash pair drops the backslash and keeps the next character, and a trailing
          // backslash stays. For example, a\nb (four characters) becomes a, LF, b, and \| becomes
          // |.
          if (key.equals("multiSelectDelim"))
          {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
              if ((value.length() > i + 1) && (value.charAt(i) == '\\'))
              {
                if (value.charAt(i + 1) == 'r') {
                  builder.append('\r');
                  i++;
                }
                else if (value.charAt(i + 1) == 'n') {
                  builder.append('\n');
                  i++;
                }
              }
              else
              {
                builder.append(value.charAt(i));
              }

            }

            value = builder.toString();
          }

          this.settings.setParameter(key, value);
        }

        // Every row, including a skipped one, triggers reinitialization, so the dictionary and
        // content types reflect the new parameters.
        reinit = true;
      }

      if (reinit) {
        initialize();
      }

    }

    // Without a Definition sheet, initialization still runs once per loader before the first file
    // is read.
    if (!this.isInitialized) {
      initialize();
    }

    if (synonyms != null)
    {
      ContentTypeSettings ctSettings = getOptions().getContentTypeSettings();

      // The header row is searched for the first column titled with the synonyms locale. Column 0
      // holds the content type name, so a match there, or no match at all (-1), stops the loop
      // below and no aliases are added.
      int localeColumn = -1;
      if (synonyms.hasNext()) {
        RowData headerData = synonyms.next();

        for (int i = 0; i < headerData.getColumnValues().size(); i++) {
          String header = headerData.getColumnValue(i);

          if ((!OPUtil.isBlank(header)) && (header.equals(this.settings.getSynonymsLocale())))
          {
            localeColumn = i;
            break;
          }
        }

      }

      while ((synonyms.hasNext()) && (localeColumn > 0))
      {
        RowData rowData = synonyms.next();

        String contentTypeName = rowData.getColumnValue(0);

        // Rows whose content type name is unknown, or whose alias cell is blank, are skipped.
        if ((contentTypeName == null) || (!ctSettings.isValidContentType(contentTypeName))) {
          continue;
        }

        String alias = rowData.getColumnValue(localeColumn);
        if (OPUtil.isBlank(alias)) {
          continue;
        }

        ctSettings.addContentTypeAlias(alias, contentTypeName);
      }

    }

    // Even after Definition and Synonyms have been applied, the base step reads the file only if
    // no error has been logged.
    if (processFile)
      super.processFile(reader, f);
  }
}
