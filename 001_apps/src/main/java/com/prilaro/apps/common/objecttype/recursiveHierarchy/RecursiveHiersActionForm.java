/*
 * Holds the recursive hierarchy page's state: per-hierarchy sub-forms, the table's column list,
 * three flags kept as StringConstants TRUE or FALSE strings, and the object type's content type
 * id. validate skips add, delete, associate and disassociate submits, drops new entries left
 * wholly blank, then checks each remaining entry's name, description, root path and levels.
 * validateName decides whether later messages for an entry quote the hierarchy name. Name and root
 * path are checked only for SOXBusEntity, while description and level rules apply to every type.
 * Every error is attached to the entry's form element id.
 */
package com.prilaro.apps.common.objecttype.recursiveHierarchy;

import com.prilaro.apps.common.objecttype.AbstractObjectTypeActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class RecursiveHiersActionForm extends AbstractObjectTypeActionForm
{
  /**
   * Sub-forms in display order; validate may remove entries from this list, so it can shrink
   * between load and apply.
   */
  private List<RecursiveHierActionForm> _recursiveHierarchies = new ArrayList<RecursiveHierActionForm>();
  private List<String>                  _attributeList        = new ArrayList<String>();

  /**
   * The loader sets this to TRUE only for SOXBusEntity, which may have several hierarchies.
   */
  private String                        _canHaveMultipleHierarchies         = StringConstants.FALSE;
  /**
   * The loader sets this to TRUE after an add, a delete, a level add or remove, or an edit submit
   * that came back with errors; clear resets it.
   */
  private String                        _dataChanged                        = StringConstants.FALSE;
  private String                        _existingHierarchyModified          = StringConstants.FALSE;
  /**
   * Null until the loader sets it from the page parameters; populateActionForm filters the listing
   * by it, and new hierarchies and their levels are stamped with it.
   */
  private ContentTypeId                 _contentTypeId                      = null;

  /**
   * Limits for hierarchy and level names, root paths and descriptions, passed to
   * ValidationUtil.isValidLength and echoed back in the error arguments.
   */
  private static int MAXIMUM_NAME_LENGTH = 256;
  private static int MAXIMUM_ROOTPATH_LENGTH = 1024;
  private static int MAXIMUM_DESCRIPTION_LENGTH = 2048;

  public RecursiveHiersActionForm()
  {
  }

  /**
   * Clear form attributes.
   */
  @Override
  public void clear()
  {
    // New lists are created instead of clearing the old ones, so a list handed out earlier by a
    // getter is left as it was.
    _recursiveHierarchies = new ArrayList<RecursiveHierActionForm>();
    _attributeList = new ArrayList<String>();
    _canHaveMultipleHierarchies = StringConstants.FALSE;
    _dataChanged = StringConstants.FALSE;
    _existingHierarchyModified = StringConstants.FALSE;
    _contentTypeId = null;
    super.clear();
  }

  public List<RecursiveHierActionForm> getRecursiveHierarchies()
  {
    return _recursiveHierarchies;
  }

  /**
   * Plain indexed access; an index outside the list throws IndexOutOfBoundsException.
   */
  public RecursiveHierActionForm getRecursiveHierActionForm(int index)
  {
    return _recursiveHierarchies.get(index);
  }

  /**
   * Keeps the given list itself, so later changes to that list show up on this form.
   */
  public void setRecursiveHierachies(ArrayList<RecursiveHierActionForm> recursiveHierarchies)
  {
    _recursiveHierarchies = recursiveHierarchies;
  }

  public List<String> getAttributeList()
  {
    return _attributeList;
  }

  public void setAttributeList(List<String> attributeList)
  {
    _attributeList = attributeList;
  }

  public String getCanHaveMultipleHierarchies()
  {
    return _canHaveMultipleHierarchies;
  }

  public void setCanHaveMultipleHierarchies(String canHaveMultipleHierarchies)
  {
    _canHaveMultipleHierarchies = canHaveMultipleHierarchies;
  }

  public String getDataChanged()
  {
    return _dataChanged;
  }

  public void setDataChanged(String dataChanged)
  {
    _dataChanged = dataChanged;
  }

  public String getExistingHierarchyModified()
  {
    return _existingHierarchyModified;
  }

  public void setExistingHierarchyModified(String existingHierarchyModified)
  {
    _existingHierarchyModified = existingHierarchyModified;
  }

  public void setContentTypeId(ContentTypeId contentTypeId)
  {
    _contentTypeId = contentTypeId;
  }

  public ContentTypeId getContentTypeId()
  {
    return _contentTypeId;
  }

  /**
   * Returns the errors for every remaining entry plus those of the superclass, and as a side
   * effect removes blank new entries from the list.
   */
  @Override
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
  {
    ActionErrors errors = new ActionErrors();
    String objectTypeName = getObjectTypeName();
    String submitAction = request.getParameter("submitAction");
    if ("add".equals(submitAction) ||
        "delete".equals(submitAction) ||
        "associate".equals(submitAction) ||
        "disassociate".equals(submitAction))
    {
      // Skip validation - otherwise a "empty *" error would be displayed
      return errors;
    }
    // Iterate backwards by index so that removing an entry does not skip the next one
    rhLoop:
      for (int i = getRecursiveHierarchies().size() - 1; i >= 0; i--)
      {
        RecursiveHierActionForm rhActionForm = getRecursiveHierarchies().get(i);
        // Only entries without an id can be removed here.
        if (rhActionForm.getHierarchyId() == null)
        {
          // Remove the <b>new</b> hierarchy objects that have no data at all on the 
          // UI display while not discarding an <b>existing</b> hierarchy object
          // that happens to be empty
          if (!StringUtil.isGood(rhActionForm.getHierarchyName()) && 
              !StringUtil.isGood(rhActionForm.getHierarchyDescription()) && 
              !StringUtil.isGood(rhActionForm.getRootPath()))
          {
            // An entry counts as blank only if no level has a good name either; one named level
            // keeps it.
            boolean blank = true;
            for (I18NHierarchyLevel hLevel : rhActionForm.getLevels())
            {
              if (StringUtil.isGood(hLevel.getHierarchyLevel().getName()))
              {
                blank = false;
                break;
              }
            }
            if (blank)
            { 
              // The blank entry is removed without any error and skips all further checks.
              getRecursiveHierarchies().remove(i);
              continue rhLoop;
            }
          }
        }

        // Determines whether the error messages include the hierarchy name
        boolean hasName = validateName(objectTypeName, rhActionForm, errors, request);

        String description = rhActionForm.getHierarchyDescription();
      
        // Description rules apply to every object type. The arguments are the character length,
        // the encoded length, the limit and the hierarchy name, and the message key that quotes
        // the name is used only when hasName is true.
        if (!ValidationUtil.isValidLength(description, MAXIMUM_DESCRIPTION_LENGTH)) 
        {
          Object [] args = new Object[]{new Integer(description.length()), 
              new Integer(ValidationUtil.getEncodedStringLength(description)), 
              new Integer(MAXIMUM_DESCRIPTION_LENGTH),
              rhActionForm.getHierarchyName()};

          if (hasName)
          {
            ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
                "com.validation.object.type.description.length.hierarchy.name",
                args);
          } 
          else
          {
            ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
              "com.validation.object.type.description.length",
              args);
          }

        }
        // Root path and level checks run even when name validation failed, so one entry can add
        // several errors.
        validateRootPath(objectTypeName, hasName, rhActionForm, errors, request);
      
        validateLevels(hasName,  rhActionForm, errors, request);
        

      }
    // Superclass errors are merged only after all entries have been checked.
    errors.add(super.validate(mapping, request));
    return errors;
  }

  /**
   * Returns whether this entry's later messages may quote its name. For SOXBusEntity a blank name
   * adds an error and returns false, a name that is too long adds an error but returns true, and
   * any other name returns true. Any other type returns false without checks, so messages for
   * those types never carry the name.
   */
  protected boolean validateName(String objectTypeName, RecursiveHierActionForm rhActionForm, ActionErrors errors, HttpServletRequest request)
  {

    if ("SOXBusEntity".equals(objectTypeName))
    {
        // Hierarchy name for non-SOXBusEntity is not guaranteed. In fact, during
        // validation this value has not been initialized yet.
        String name = rhActionForm.getHierarchyName();
        if (!StringUtil.isGood(name))
        {
          ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
              "com.validation.resource.name");
          return false;
        }
        else if (!ValidationUtil.isValidLength(name, MAXIMUM_NAME_LENGTH)) 
        {
          Object [] args = new Object[]{new Integer(name.length()), 
              new Integer(ValidationUtil.getEncodedStringLength(name)), new Integer(MAXIMUM_NAME_LENGTH)};
        
          ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
                                            "com.validation.name.length", args);
          return true;
        }
        return true;
      }
     else
      return false;

  }
  /**
   * Checks the root path only for SOXBusEntity: a blank path or one that fails the 1024 limit adds
   * one error, worded with the name when hasName is true. Other types get no root path check.
   */
  protected void validateRootPath(String objectTypeName, boolean hasName, RecursiveHierActionForm rhActionForm, ActionErrors errors, HttpServletRequest request)
  {
    if ("SOXBusEntity".equals(objectTypeName))
    {
      // Root path is currently optional for non-SOXBusEntity types
      String rootPath = rhActionForm.getRootPath();
      if (!StringUtil.isGood(rootPath))
      {
        if (hasName)
        {
          ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
              "com.exception.root.path.missing.with.name",
              new Object[]{rhActionForm.getHierarchyName()});
        }
        else 
        {
          ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
              "com.exception.root.path.missing");
        }
      }
      else if (!ValidationUtil.isValidLength(rootPath, MAXIMUM_ROOTPATH_LENGTH)) 
      {
        Object [] args = new Object[]{new Integer(rootPath.length()), 
           new Integer(ValidationUtil.getEncodedStringLength(rootPath)), 
           new Integer(MAXIMUM_ROOTPATH_LENGTH),
           rhActionForm.getHierarchyName()};

        if (hasName)
        {
          ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
              "com.validate.root.path.too.long.with.name",
              args);
        }
        else
        {
          ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
                                           "com.validate.root.path.too.long",
                                           args);
        }
      }
    }
  }
  /**
   * Applies to every type: level one must exist and have a good name, a named level may not follow
   * a blank one, and each level name must pass the 256 limit.
   */
  protected void validateLevels(boolean hasName, RecursiveHierActionForm rhActionForm, ActionErrors errors, HttpServletRequest request)
  {
    if (rhActionForm.getLevels().size() == 0 ||
        !StringUtil.isGood(rhActionForm.getLevels().get(0).getHierarchyLevel().getName()))
    {
      if (hasName)
      {
        ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
                                         "com.exception.level.one.missing.with.name",
                                         new Object[]{rhActionForm.getHierarchyName()});
      }
      else
      {
        ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
                                         "com.exception.level.one.missing");
      }
    }
    // foundEmptyLevel turns on at the first blank name, and a later named level then records one
    // error. Names "A", "", "C" give one level-missing error at "C"; "A", "B", "", "" give none,
    // since trailing blanks are allowed; "A", "", "C", "", "E" still give just one.
    boolean foundEmptyLevel = false;
    boolean recordedEmptyLevelError = false;
    for (I18NHierarchyLevel level : rhActionForm.getLevels())
    {
      String name = level.getHierarchyLevel().getName();
      if (!StringUtil.isGood(name))
      {
        foundEmptyLevel = true;
      }
      else
      {
        if (foundEmptyLevel && !recordedEmptyLevelError)
        {
          if (hasName)
          {
            ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(), 
                                             "com.exception.level.missing.with.name",
                                             new Object[]{rhActionForm.getHierarchyName()});
          }
          else
          {
            ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(), 
                                             "com.exception.level.missing");
          }
          recordedEmptyLevelError = true;
        }
      }
      // The length check runs for every level, blank or not, and can add one error per level.
      if (!ValidationUtil.isValidLength(name, MAXIMUM_NAME_LENGTH)) 
      {
        Object [] args = new Object[]{new Integer(name.length()), 
           new Integer(ValidationUtil.getEncodedStringLength(name)), 
           new Integer(MAXIMUM_NAME_LENGTH),
           rhActionForm.getHierarchyName()};

        if (hasName)
        {
          ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
              "com.validate.level.too.long.with.name",
              args);
        }
        else
        {
          ErrorHandler.addErrorForProperty(errors, rhActionForm.getFormElementId(),
                                           "com.validate.level.too.long",
                                           args);
        }
        
      }
    }
  }
}
