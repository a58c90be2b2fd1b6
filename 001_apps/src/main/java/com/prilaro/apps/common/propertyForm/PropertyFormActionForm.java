package com.prilaro.apps.common.propertyForm;

import com.prilaro.apps.common.fielddependency.FieldDependencyUtil;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Common properties and methods for all classes that need to handle a group of PropertyActionForms.
 *
 */
public class PropertyFormActionForm extends ResourceSummaryActionForm
{
  // Instance data
  private Resource _resource = new Resource();
  private String _formKey = null;
  private ContentType _objectType = null;
  /**
   * A TreeMap keeps the forms sorted by key, so getPropertyActionForms() and
   * getPropertyActionForm(int) both follow key order, not insertion order.
   */
  private TreeMap<String, PropertyActionForm> _propertyActionFormsHashMap = new TreeMap<String, PropertyActionForm>();
  private String _comment = "";
  private boolean _isAutoNamed = false;
  private boolean _isAutoNamedReadOnly = false;
  private int _level = -1;
  private DetailTableLayout _detailTableLayout = new DetailTableLayout();
  protected String _parentObjectTypeName = "";
  private ResourceId _parentResourceId = null;
  private boolean _isAssociatedObject = false;
  private boolean _fileUpload = false;
  /**
   * One-shot switch read by reset(); see setClearEnumsOnReset.
   */
  private boolean _clearEnumsOnReset = true;
  private String _tableTitleKey = null;
  private Object[] _tableTitleArguments = null;
  private boolean _hasFieldDependencies = false;
  /**
   * Whether the page includes a 'Draft' field; saving as draft is only allowed when it does.
   */
  private boolean _hasDraftField = false;

  /**
   * Form file wrapper whose input stream returns the gunzipped content of the wrapped file and whose
   * file size can be set independently of the wrapped file.
   */
  static class GzipFormFile implements FormFile, Serializable
  {

    FormFile fileItem;
    private int size;

    /**
     * @param fileItem
     *        the gzipped form file to wrap
     */
    public GzipFormFile(FormFile fileItem)
    {
      this.fileItem = fileItem;
    }

    public String getContentType()
    {
      return fileItem.getContentType();
    }

    public void setContentType(String contentType)
    {
      // The content type and file name always come from the wrapped file.
      throw new UnsupportedOperationException("The setContentType() method is not supported.");
    }

    public int getFileSize()
    {
      // Starts at 0 and reflects only what setFileSize stored, never the wrapped file's size.
      return size;
    }

    public void setFileSize(int filesize)
    {
      this.size = filesize;
    }

    public String getFileName()
    {
      return fileItem.getFileName();
    }

    public void setFileName(String fileName)
    {
      throw new UnsupportedOperationException("The setFileName() method is not supported.");
    }

    public byte[] getFileData() throws FileNotFoundException, IOException
    {
      return fileItem.getFileData();
    }

    public InputStream getInputStream() throws FileNotFoundException, IOException
    {
      // Each call opens a new gunzipping stream over a new wrapped stream. It throws IOException
      // if the content is not gzip data.
      return new GZIPInputStream(fileItem.getInputStream());
    }

    public void destroy()
    {
      fileItem.destroy();
    }

    /**
     * Returns the base file name without path info. Some clients send the file name with the path prefixed,
     * so the path is removed here.
     *
     * @param filePath
     *        The full file name (can contain a path)
     * @return String The file name with out any path info
     */
    protected String getBaseFileName(String filePath)
    {
      // On a server whose separator is '/', File.getName leaves Windows paths whole, and they are
      // trimmed below. For example, "C:\dir\a.txt" has a colon at 1 and its last backslash at 6,
      // giving "a.txt". The string "\\server\share\a.txt" also gives "a.txt", while "dir\a.txt"
      // has neither marker and is kept as is.
      String fileName = (new File(filePath)).getName();

      // Must have a colon or two backslashes followed by a backslash
      int colonIndex = fileName.indexOf(":");

      if (colonIndex == -1)
      {
        // The Java literal is two backslash characters, the start of a UNC path.
        colonIndex = fileName.indexOf("\\\\");
      }

      // Get last backslash because it must exist if it is a path case
      int backslashIndex = fileName.lastIndexOf("\\");

      // If path case, we need to remove the drive and path stuff.
      if ((colonIndex > -1) && (backslashIndex > -1))
      {
        fileName = fileName.substring(backslashIndex + 1);
      }

      return fileName;
    }

    /**
     * @see Object#toString()
     */
    public String toString()
    {
      return this.getFileName();
    }
  }

  @Override
  public String getResourceId()
  {
    // Returns null when there is no resource or it has no id. Unlike getObjectTypeName, it does
    // not fall back to the superclass.
    if (getResource() != null && getResource().getResourceId() != null)
    {
      return getResource().getResourceId().toString();
    }
    
    return null;
  }

  @Override
  public void setResourceId(String resourceId)
  {
    // This stores the value in the superclass, while getResourceId reads from the Resource, so a
    // value set here is not what the getter returns.
    super.setResourceId(resourceId);
  }

  @Override
  public String getContentTypeId()
  {
    if (_objectType == null)
    {
      return null;
    }
    return getObjectType().getContentTypeId().toString();
  }

  @Override
  public void setContentTypeId(String contentTypeId)
  {
    super.setContentTypeId(contentTypeId);
  }

  @Override
  public String getObjectTypeName()
  {
    // Before an object type is set, the name stored in the superclass is used.
    if (_objectType == null)
    {
      return super.getObjectTypeName();
    }
    
    return getObjectType().getName();
  }

  @Override
  public void setObjectTypeName(String objectTypeName)
  {
    super.setObjectTypeName(objectTypeName);
  }

  public Resource getResource()
  {
    return _resource;
  }

  public void setResource(Resource resource)
  {
    _resource = resource;
  }

  public ContentType getObjectType()
  {
    return _objectType;
  }

  public void setObjectType(ContentType objectType)
  {
    _objectType = objectType;
  }

  public Collection<PropertyActionForm> getPropertyActionForms()
  {
    return _propertyActionFormsHashMap.values();
  }

  public TreeMap<String, PropertyActionForm> getPropertyActionFormsHashMap()
  {
    // This is the live map, so changes made through it change the form. clear() replaces the map,
    // so references obtained earlier no longer track the form.
    return _propertyActionFormsHashMap;
  }

  public void setPropertyActionFormsHashMap(TreeMap<String, PropertyActionForm> propertyActionFormsHashMap)
  {
    _propertyActionFormsHashMap = propertyActionFormsHashMap;
  }

  public PropertyActionForm getPropertyActionForm(int index)
  {
    // The values are copied to a new array on each call. The index follows key order, and an index
    // outside 0..size-1 throws ArrayIndexOutOfBoundsException.
    Object[] propertyActionFormsArray = _propertyActionFormsHashMap.values().toArray();
    return (PropertyActionForm) propertyActionFormsArray[index];
  }

  /**
   * Reads the name from the system 'Name' property form when present, otherwise from the superclass.
   */
  @Override
  public String getName()
  {
    PropertyActionForm namePropertyActionForm = PropertyFormUtil.getPropertyActionForm("Name",
                                                                                       "System Fields",
                                                                                       this);
    if (namePropertyActionForm != null)
    {
      return namePropertyActionForm.getValue();
    }
    else
    {
      String name = super.getName();
      if (name == null)
      {
        // The superclass fallback never returns null; a missing name becomes "".
        name = "";
      }
      return name;
    }
  }

  /**
   * Writes the name to the system 'Name' property form when present, otherwise to the superclass.
   */
  @Override
  public void setName(String name)
  {
    PropertyActionForm namePropertyActionForm = PropertyFormUtil.getPropertyActionForm("Name",
                                                                                       "System Fields",
                                                                                       this);
    
    if (namePropertyActionForm != null)
    {
      namePropertyActionForm.setValue(name);
      // The original value is set too, so value and original value are equal after this call.
      namePropertyActionForm.setOriginalValue(name);
    }
    else
    {
      super.setName(name);
    }
  }

  public String getComment()
  {
    return _comment;
  }

  public void setComment(String comment)
  {
    _comment = comment;
  }

  public boolean getIsAutoNamed()
  {
    return _isAutoNamed;
  }

  public void setIsAutoNamed(boolean isAutoNamed)
  {
    _isAutoNamed = isAutoNamed;
  }

  public boolean getIsAutoNamedReadOnly()
  {
    return _isAutoNamedReadOnly;
  }

  public void setIsAutoNamedReadOnly(boolean isAutoNamedReadOnly)
  {
    _isAutoNamedReadOnly = isAutoNamedReadOnly;
  }

  public boolean isFileUpload()
  {
    return _fileUpload;
  }

  public void setFileUpload(boolean fileUpload)
  {
    _fileUpload = fileUpload;
  }

  public Object[] getTableTitleArguments()
  {
    return _tableTitleArguments;
  }

  public void setTableTitleArguments(Object[] tableTitleArguments)
  {
    _tableTitleArguments = tableTitleArguments;
  }

  public String getTableTitleKey()
  {
    return _tableTitleKey;
  }

  public void setTableTitleKey(String tableTitleKey)
  {
    _tableTitleKey = tableTitleKey;
  }

  // Reset the fields to their default values
  public void clear()
  {
    super.clear();
    _resource = new Resource();
    _objectType = null;
    _propertyActionFormsHashMap = new TreeMap<String, PropertyActionForm>();
    _comment = "";
    _isAutoNamed = false;
    _level = 0;
    _detailTableLayout = new DetailTableLayout();
    _parentObjectTypeName = "";
    _parentResourceId = null;
    _isAssociatedObject = false;
    _fileUpload = false;
    _clearEnumsOnReset = true;
    _tableTitleKey = null;
    _tableTitleArguments = null;
    _hasFieldDependencies = false;
    _hasDraftField = false;
    _formKey = null;
  }

  public boolean getHasFieldDependencies()
  {
    return _hasFieldDependencies;
  }

  public void setHasFieldDependencies(boolean hasFieldDependencies)
  {
    _hasFieldDependencies = hasFieldDependencies;
  }

  public boolean getHasDraftField()
  {
    return _hasDraftField;
  }

  /**
   * Bean introspection sees this as property 'hasDraftValue', separate from the 'hasDraftField'
   * read by getHasDraftField.
   */
  public void setHasDraftValue(boolean hasDraftField)
  {
    _hasDraftField = hasDraftField;
  }

  // Validate the field values upon submitting
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
  {
    ActionErrors errors = new ActionErrors();

    // Back and cancel return an empty error list without validating anything.
    if ("back".equals(getSubmitAction()) || "cancel".equals(getSubmitAction()))
    {
      return errors;
    }

    validatePropertyForms(_propertyActionFormsHashMap.values(), mapping, request, errors);
    validateFieldDependencies(mapping, request, errors);
    return errors;
  }

  /**
   * Validates regular property forms, special property forms (e.g. file upload, URL display type, actor selector dropdown display type,
   * etc.)
   * and system field property forms (Name, Description, and Comment) for the passed-in collection of property action forms
   *
   * @param propertyActionForms
   *        - collection of property action forms representing the fields on the page.
   * @param mapping
   * @param request
   * @param errors
   */
  protected void validatePropertyForms(Collection<PropertyActionForm> propertyActionForms,
                                       ActionMapping mapping,
                                       HttpServletRequest request,
                                       ActionErrors errors)
  {
    // Read once, so every form in this pass uses the same draft decision.
    boolean isDraft = isDraftValue();
    boolean checkForRequired;
    // Display-type checks and property-name checks are two separate chains, so one form can go
    // through both. For example, a URL field in a custom bundle gets validateURL and then its own
    // validate().
    for (PropertyActionForm propertyForm : propertyActionForms)
    {
      checkForRequired = true;
      String propertyDisplayType = propertyForm.getDisplayType();

      // Check special types first
      if (propertyDisplayType.equalsIgnoreCase("URL"))
      {
        validateURL(errors, propertyForm);
      }
      // Actor selector fields get no individual required field validation
      else if (propertyDisplayType.equals("User Selector") ||
               propertyDisplayType.equals("User/Group Selector") ||
               propertyDisplayType.equals("Group Selector") ||
               propertyDisplayType.equals("Multi Valued User Selector") ||
               propertyDisplayType.equals("Multi Valued User/Group Selector") ||
               propertyDisplayType.equals("Multi Valued Group Selector"))
      {
        if (!isDraft)
        {
          validateActorSelectorDisplayTypeFields(errors, propertyForm, request);
        }
        checkForRequired = false;
      }

      // Check special property forms
      if (propertyForm.getPropertyName().equals("Name"))
      {
        validateName(request, errors);
        checkForRequired = false;
      }
      else if (propertyForm.getPropertyName().equals("Description"))
      {
        validateSystemFieldDescription(errors, propertyForm, request);
      }
      else if (propertyForm.getPropertyName().equals("Comment") &&
          propertyForm.getBundleName().equals("System Fields"))
      {
        // Only the system field 'Comment' is checked against the 2048 character limit here
        validateSystemFieldComment(errors, propertyForm, request);
      }
      else if (propertyForm instanceof FileUploadActionForm)
      {
        validateFileUpload(errors, (FileUploadActionForm) propertyForm, mapping, request);
        checkForRequired = false;
      }
      else if (propertyForm.getDataType() == 11 &&
               (propertyDisplayType.equals("On Demand") || propertyDisplayType.equals("On Demand Rich Text")))
      {
        // On Demand long string fields only get the required check
        validateLongStringPopup(errors, propertyForm, request);
        checkForRequired = false;
      }
      // Validate fields completely custom (does not validate 'System Fields' property forms, that requires above)
      else if (!propertyForm.getBundleName().equals("System Fields"))
      {
        // A custom field's own validate() receives the draft flag and handles required itself, so
        // the generic required check is skipped for it.
        errors.add(propertyForm.validate(isDraft, mapping, request));
        checkForRequired = false;
      }

      // All property forms get validated for required, unless the isDraft flag is true
      if (checkForRequired && !isDraft)
      {
        errors.add(propertyForm.validateRequired(mapping, request));
      }
    }
  }
  
  protected void validateFieldDependencies(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
  {
    // Drafts skip required dependency checks entirely.
    if (isDraftValue())
    {
      return; // Draft state, do not validate required dependencies
    }
    
    ContentTypeId objectTypeId = StringUtil.stringToContentTypeId(getContentTypeId());
    // With no content type id, no dependency is checked.
    if (objectTypeId == null)
    {
      return;
    }
    
    List<Dependency> requiredDependencies = null;
    try
    {
      // 16: required field dependencies
      requiredDependencies = HttpContext.getMetadataService(request).getDependencies(objectTypeId, 16);
    }
    catch (Exception e)
    {
      // Any lookup failure becomes a GenericRuntimeException, so validate() throws instead of
      // returning errors.
      throw new GenericRuntimeException("Unable to get required field dependencies for object type " + objectTypeId);
    }
    
    for (Dependency dependency : requiredDependencies)
    {
      // Disabled dependencies are skipped first. evaluate() runs only when the dependent field is
      // empty, because of short-circuit evaluation.
      if (!dependency.getIsDisabled() &&
          !FieldDependencyUtil.dependentFieldHasValue(dependency, this, request) &&
           FieldDependencyUtil.evaluate(dependency, getResource(), this, request))
      {
        PropertyActionForm dependentActionForm =
          PropertyFormUtil.getPropertyActionForm(dependency.getPropertyTypeId(), this);
        if (dependentActionForm != null)
        {
          if (!dependentActionForm.getIsRedacted()) // Redacted fields get no required error
          {
            // Do not add error if already exists for the field
            if (!doesRequiredErrorAlreadyExist(errors, dependentActionForm))
            {
              PropertyFormUtil.addRequiredErrorMsg(dependentActionForm, mapping, request, errors);            
            }
          }
        }
        else
        {
          // The dependency names a property that has no form on this page. The arguments are the
          // property type id, then the dependency id.
          String[] args = new String[]{dependency.getPropertyTypeId().toString(), 
                                       dependency.getDependencyId().toString()};
          ErrorHandler.handleError(-15060, errors, false, args, null, request);
        }
      }
    }
  }

  /**
   * Validates the system field 'Description' property form
   *
   * @param errors
   * @param propertyForm
   * @param request
   */
  public static void validateSystemFieldDescription(ActionErrors errors, PropertyActionForm propertyForm, HttpServletRequest request)
  {
    String value = propertyForm.getValue();
    if (StringUtil.isGood(value))
    {
      // The message arguments are the character length, the encoded length and the 2048 limit, so
      // both lengths can be shown.
      if (!ValidationUtil.isValidLength(value, 2048))
      {
        Object[] args = new Object[] { new Integer(value.length()), new Integer(ValidationUtil.getEncodedStringLength(value)),
            new Integer(2048) };
        ErrorHandler.addErrorForProperty(errors,
                                         propertyForm.getFormElementId(),
                                         "com.validation.resource.description.length",
                                         args);
      }
    }
  }

  /**
   * Validates the system field 'Comment' property form
   *
   * @param errors
   * @param propertyForm
   * @param request
   */
  public static void validateSystemFieldComment(ActionErrors errors, PropertyActionForm propertyForm, HttpServletRequest request)
  {
    String value = propertyForm.getValue();
    if (StringUtil.isGood(value))
    {
      // Check the 2048 character limit for system field 'Comment'
      if (!ValidationUtil.isValidLength(value, 2048))
      {
        Object[] args = new Object[] { new Integer(value.length()), new Integer(ValidationUtil.getEncodedStringLength(value)),
            new Integer(2048) };
        ErrorHandler.addErrorForProperty(errors, propertyForm.getFormElementId(), "task.comment.length", args);
      }
    }
  }

  // Validate the value of the field
  public static void validateURL(ActionErrors errors, PropertyActionForm propertyForm)
  {
    String value = propertyForm.getValue();
    if (!StringUtil.isGood(value))
    {
      return;
    }

    // Create a regex expression based on available prefixes
    RE re = null;
    String filter = "http://\\S+\\.\\S+|" + "https://\\S+\\.\\S+|" + "ftp://\\S+\\.\\S+|" + "file://\\S+\\.\\S+|" + "Notes://\\S+";

    try
    {
      re = new RE(filter);
    }
    catch (RESyntaxException rese)
    {
      // report that the pattern syntax is bad
      ErrorHandler.addErrorForProperty(errors,
                                       propertyForm.getFormElementId(),
                                       "exception.url.invalid",
                                       value);
    }

    // Check that the url has a valid url prefix
    boolean accept = re.match(value);

    // Checks if Notes protocol to exclude from java.net.URL validation
    boolean isNotesURL = value.toLowerCase().startsWith("notes:");

    // Try to create a new url to check if url is formatted right
    try
    {
      if (!isNotesURL)
      {
        if (accept)
        {
          // The URL is built only so that a MalformedURLException is thrown for a badly formed
          // value; the object is discarded.
          new URL(value);
        }
        else
        {
          ErrorHandler.addErrorForProperty(errors,
                                           propertyForm.getFormElementId(),
                                           "exception.url.invalid",
                                           value);
        }
      }
    }
    catch (MalformedURLException e)
    {
      ErrorHandler.addErrorForProperty(errors,
                                       propertyForm.getFormElementId(),
                                       "exception.url.invalid",
                                       e.getLocalizedMessage());
    }
  }

  /**
   * @param errors
   * @param propertyForm
   * @param request
   */
  public static void validateActorSelectorDisplayTypeFields(ActionErrors errors, PropertyActionForm propertyForm, HttpServletRequest request)
  {
    String value = propertyForm.getValue();
    String displayName = propertyForm.getDisplayName();

    // A selector that is required, has a value and has an empty display name is reported as
    // missing.
    if (!StringUtil.isGood(displayName) && StringUtil.isGood(value) && propertyForm.getIsRequired())
    {
      ErrorHandler.addErrorForProperty(errors,
                                       propertyForm.getFormElementId(),
                                       "com.exception.property.required",
                                       BundlePropertyUtil.getPropertyTypeLabel(propertyForm.getProperty().getPropertyType(), request));
    }
  }

  /**
   * @param errors
   * @param propertyForm
   * @param request
   */
  public static void validateLongStringPopup(ActionErrors errors, PropertyActionForm propertyForm, HttpServletRequest request)
  {
    // Optional on-demand fields are never checked here.
    if (!propertyForm.getIsRequired())
    {
      return;
    }

    boolean isMissingRequiredValue = false;

    // The no-value token is judged by PropertyFormUtil; any other value must pass isValueValid().
    if ("$NO_VALUE$".equals(propertyForm.getValue()))
    {
      isMissingRequiredValue = !PropertyFormUtil.validateRequiredForNullValueToken(propertyForm, request);
    }
    else if (!propertyForm.isValueValid())
    {
      isMissingRequiredValue = true;
    }

    if (isMissingRequiredValue)
    {
      ErrorHandler.addErrorForProperty(errors,
                                       propertyForm.getFormElementId(),
                                       "com.exception.property.required",
                                       BundlePropertyUtil.getPropertyTypeLabel(propertyForm.getProperty().getPropertyType(), request));
    }
  }

  // Validate the fileUpload field
  public void validateFileUpload(ActionErrors errors, FileUploadActionForm propertyForm, ActionMapping mapping, HttpServletRequest request)
  {
    // Back and cancel skip this check even when it is called directly rather than through
    // validate().
    if ("back".equals(getSubmitAction()) || "cancel".equals(getSubmitAction()))
    {
      return;
    }

    FormFile formFile = propertyForm.getFormFile();

    if (propertyForm.isGzipEnabled() && formFile != null)
    {
      // The wrap happens before the null check, so a missing file is never wrapped.
      formFile = new GzipFormFile(formFile);
      propertyForm.setFormFile(formFile);

      // Use the original (uncompressed) file size
      formFile.setFileSize((int) propertyForm.getOriginalFileSize());
    }

    if (formFile == null)
    {
      // No file was received
      ErrorHandler.addError(errors, FileClient.getMaxFileSizeErrorMsg(request));
      return;
    }

    if (!"create".equals(getSubmitAction())
        && 0 == formFile.getFileSize())
    {
      // 'File Upload' is required when creating resource, but optional if updating
      return;
    }

    try
    {
      String fileName = formFile.getFileName();
      // Only the first failing check adds an error, in this order: empty file, name length, name
      // characters, name mismatch, extension.
      if (0 == formFile.getFileSize())
      {
        ErrorHandler.addError(errors, "com.validation.file.upload.empty");
      }
      else if (!ValidationUtil.isValidLength(fileName, 252))
      {
        // Arguments are the character length, the encoded length and the 252 limit; for example, a
        // 260-character name gives 260, its encoded length, and 252.
        Object[] args = new Object[] { new Integer(fileName.length()), new Integer(ValidationUtil.getEncodedStringLength(fileName)),
            new Integer(252) };
        ErrorHandler.addError(errors, "com.validation.file.name.length", args);
      }
      else if (!ValidationUtil.isUploadFileNameValid(fileName))
      {
        ErrorHandler.addError(errors, "com.validation.resource.name.invalid");
      }
      else if (getResource() != null && StringUtil.isGood(getResource().getName()) && !fileName.equals(getResource().getName()))
      {
        String[] args = new String[] { getResource().getName() };
        ErrorHandler.addError(errors, "com.validation.file.upload.mismatch", args);
      }
      else if (!ObjectTypeUtil.isValidFileExtension(getResource().getContentTypeId(), fileName, request))
      {
        // Cannot upload file with extension X to ObjectType Y
        String fileExt = StringUtil.getExtension(fileName);
        ErrorHandler.handleError(-1089, errors, false, fileExt, request);
      }
    }
    catch (Exception e)
    {
      throw new GenericRuntimeException("Unable to validate uploaded file " + formFile.getFileName() + ": " + e);
    }
  }

  /**
   * Returns the value or the empty string if the passed-in property (from the passed-in bundle) could not be found.
   *
   * @return Returns the value or the empty string if the passed-in property (from the passed-in bundle) could not be found.
   */
  public String getPropertyValue(String bundleName, String propertyName)
  {
    if (bundleName == null || propertyName == null)
    {
      return "";
    }

    PropertyActionForm propertyForm = PropertyFormUtil.getPropertyActionForm(propertyName, bundleName, this);
    if (propertyForm != null)
    {
      return propertyForm.getValue();
    }

    return "";
  }

  /**
   * Returns the label or the empty string if the passed-in property (from the passed-in bundle) could not be found.
   *
   * @return Returns the label or the empty string if the passed-in property (from the passed-in bundle) could not be found.
   */
  protected String getPropertyLabel(String bundleName, String propertyName)
  {
    if (bundleName == null || propertyName == null)
    {
      return "";
    }

    PropertyActionForm propertyForm = PropertyFormUtil.getPropertyActionForm(propertyName, bundleName, this);
    if (propertyForm != null)
    {
      String label = propertyForm.getLabel();
      // Only one trailing colon is removed: "Owner:" becomes "Owner".
      if (label.endsWith(":"))
      {
        label = label.substring(0, label.length() - 1);
      }
      return label;
    }

    return "";
  }

  public boolean isDraftValue()
  {
    String submitAction = getSubmitAction();
    if (StringUtil.isGood(submitAction))
    {
      // Draft needs both a draft submit action and a 'Draft' field on the page; any other case,
      // including an empty action, is not a draft.
      if ("updateDraft".equals(submitAction) || "createDraft".equals(submitAction))
      {
        // Draft is only allowed if the 'Draft' field exist on the creation or edit page
        return getHasDraftField();
      }
      else
      {
        return false;
      }
    }
    else
    {
      return false;
    }
  }

  /**
   * Clears the values of editable enum fields, unless clearing was turned off for this one reset.
   *
   * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
   */
  public void reset(ActionMapping mapping, HttpServletRequest request)
  {
    if (_clearEnumsOnReset)
    {
      TreeMap<String, PropertyActionForm> propertyForms = getPropertyActionFormsHashMap();
      Set<String> keySet = propertyForms.keySet();
      // put() below replaces the value under a key that already exists, which does not change the
      // map's structure, so the key set can still be iterated safely.
      for (String key : keySet)
      {
        PropertyActionForm propertyActionForm = propertyForms.get(key);
        if (propertyActionForm.getDataType() == 7 && !propertyActionForm.getIsReadOnly())
        {
          // Only forms of data type 7 that are not read-only are emptied; read-only ones keep
          // their values.
          propertyActionForm.setValues(new String[0]);
          propertyForms.put(key, propertyActionForm);
        }
      }
    }
    else
    {
      // Turning clearing off applies to one reset only; the flag returns to true here, so the next
      // reset clears again.
      _clearEnumsOnReset = true;
    }
  }

  public int getLevel()
  {
    return _level;
  }

  public void setLevel(int level)
  {
    _level = level;
  }

  public DetailTableLayout getDetailTableLayout()
  {
    return _detailTableLayout;
  }

  public void setDetailTableLayout(DetailTableLayout detailTableLayout)
  {
    _detailTableLayout = detailTableLayout;
  }

  public String getParentObjectTypeName()
  {
    return _parentObjectTypeName;
  }

  public void setParentObjectTypeName(String parentObjectTypeName)
  {
    _parentObjectTypeName = parentObjectTypeName;
  }

  public ResourceId getParentResourceId()
  {
    return _parentResourceId;
  }

  public void setParentResourceId(ResourceId parentResourceId)
  {
    _parentResourceId = parentResourceId;
  }

  public boolean getIsAssociatedObject()
  {
    return _isAssociatedObject;
  }

  public void setIsAssociatedObject(boolean isAssociatedObject)
  {
    _isAssociatedObject = isAssociatedObject;
  }

  public void setClearEnumsOnReset(boolean clearEnumsOnReset)
  {
    _clearEnumsOnReset = clearEnumsOnReset;
  }

  public String getFormKey()
  {
    return _formKey;
  }

  public void setFormKey(String formKey)
  {
    _formKey = formKey;
  }

  private boolean doesRequiredErrorAlreadyExist(ActionErrors errors, PropertyActionForm dependentActionForm)
  {
    boolean isErrorAlreadyExists = false;
    // With no errors at all, the iteration is skipped.
    if (errors.size() > 0)
    {
      String formElement = dependentActionForm.getFormElementId();
      String errorMessage = "org.apache.struts.action.GLOBAL_MESSAGE";
      Iterator iterator = errors.properties();
      while (iterator != null && iterator.hasNext())
      {
        // Only property keys are compared, so a message stored under the global key never matches
        // a form element id.
        errorMessage = (String) iterator.next();
        if (errorMessage.equals(formElement))
        {
          isErrorAlreadyExists = true;
          break;
        }
      }
    }
    return isErrorAlreadyExists;
  }
  
}
