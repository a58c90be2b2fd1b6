/*
 * Bridges the recursive hierarchy page's form beans and the admin service's hierarchy records of
 * type 4. On load, populateActionForm lists the hierarchies of the form's content type and turns
 * each into a RecursiveHierActionForm with level labels and a delete link; in edit mode it adds a
 * blank entry when none exist. On apply, addUpdateHierarchies walks the submitted entries and
 * sorts them into caller-owned lists of hierarchies to update or add, while splitHierarchyLevels
 * fills a shared translation list. The loader also calls addEmptyHierarchy directly when the user
 * adds or deletes an entry.
 */
package com.prilaro.apps.common.objecttype.recursiveHierarchy;

import com.prilaro.apps.common.SubmitLinkActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Contains common methods used during dispatch and loading
 */
public class RecursiveHierUtil
{
  /**
   * Replaces the form's hierarchy list with fresh entries read from the admin service, so any
   * entries already on the form are dropped.
   */
  static void populateActionForm(String mode, RecursiveHiersActionForm form,
                                 ComponentContext componentContext,
                                 HttpServletRequest request) throws Exception
  {
    AdminService adminService = HttpContext.getAdminService(request);
    DataModelOptions options = new DataModelOptions();
    // Levels are fetched with each hierarchy so populateLevelLabels can build the level rows, and
    // the content type filter limits results to the form's object type.
    options.setRetrieveLevels(true);
    options.setContentTypeId(form.getContentTypeId());
    List<Integer> hierarchyType = new ArrayList<Integer>();
    // 4 is the recursive hierarchy type
    hierarchyType.add(Integer.valueOf(4));
    options.setHierarchyType(hierarchyType);
    List<Hierarchy> hierarchies = adminService.listHierarchies(options);
    // Sorts by hierarchy id in descending order, since h2 is compared to h1; this fixes the
    // display order and so the index each entry gets.
    Collections.sort(hierarchies, new Comparator<Hierarchy>() {
      @Override
      public int compare(Hierarchy h1, Hierarchy h2)
      {
        return h2.getHierarchyId().compareTo(h1.getHierarchyId());
      }
    });
    ArrayList<RecursiveHierActionForm> rhs = new ArrayList<RecursiveHierActionForm>();
    for (Hierarchy hierarchy : hierarchies)
    {
      RecursiveHierActionForm rhActionForm = new RecursiveHierActionForm();
      rhActionForm.setHierarchyName(hierarchy.getName());
      rhActionForm.setHierarchyDescription(hierarchy.getDescription());
      rhActionForm.setRootPath(hierarchy.getRootFullPath());
      rhActionForm.setHierarchyId(hierarchy.getHierarchyId());
      rhActionForm.setNameI18NLabels(I18NClient.getDialogStrings(hierarchy,
                                                                 request));
      // Called before the entry is added, so rhs.size() is the index this entry will take in the
      // list.
      createSubmitLinkActionForms(rhActionForm, rhs.size(), componentContext,
                                  request);
      // Level rows keep the order the service returned them in.
      populateLevelLabels(rhActionForm, hierarchy.getLevels(), request);
      rhs.add(rhActionForm);

    }
    // User could go to Add mode, and then go to Edit mode without applying data
    // changes
    if ("edit".equals(mode) && rhs.isEmpty())
    {
      // Leaves the edit page with one blank hierarchy and six blank level rows instead of an empty
      // table.
      addEmptyHierarchy(form.getObjectTypeName(), rhs, componentContext,
                        request);
    }
    form.setRecursiveHierachies(rhs);
  }

  /**
   * Wraps each stored level with its dialog translations and appends it to the form, so the form's
   * levels follow the order of hierarchyLevels; an empty list adds nothing.
   */
  static void populateLevelLabels(RecursiveHierActionForm rhActionForm,
                                  List<HierarchyLevel> hierarchyLevels,
                                  HttpServletRequest request) throws Exception
  {
    for (HierarchyLevel level : hierarchyLevels)
    {
      List<I18NTranslationDialogString> labelTranslations = I18NClient.getDialogStrings(level,
                                                                                        request);
      I18NHierarchyLevel translatedLevel = new I18NHierarchyLevel(level,
                                                                  labelTranslations);
      rhActionForm.addLevel(translatedLevel);
    }
  }

  /**
   * Turns submitted entries into admin-service hierarchies without saving them; the caller
   * supplies three lists that this method only appends to. translationValues gathers the level
   * translations and name labels of every entry in turn, so it grows across the whole loop.
   */
  static void addUpdateHierarchies(RecursiveHiersActionForm recursiveHierarchiesActionForm,
                                   List<Hierarchy> hierarchiesToUpdate,
                                   List<Hierarchy> hierarchiesToAdd,
                                   List<I18NTranslationDialogString> translationValues,
                                   AdminService adminService) throws Exception
  {
    for (RecursiveHierActionForm rhActionForm : recursiveHierarchiesActionForm.getRecursiveHierarchies())
    {
      HierarchyId hierarchyId = rhActionForm.getHierarchyId();
      // An id marks an entry that already exists: it is re-read from the service and overwritten
      // with the form's values, while an entry without an id becomes a new hierarchy.
      if (hierarchyId != null)
      {
        DataModelOptions options = new DataModelOptions();
        options.setRetrieveLevels(true);
        options.setHierarchyId(hierarchyId);
        List<Integer> hierarchyType = new ArrayList<Integer>();
        hierarchyType.add(Integer.valueOf(4));
        options.setHierarchyType(hierarchyType);
        List<Hierarchy> hierarchies = adminService.listHierarchies(options);
        // Each hierarchy the lookup returns gets the same form values and is queued for update; if
        // the lookup returns none, nothing is queued for this entry.
        for (Hierarchy hierarchy : hierarchies)
        {
          hierarchy.setName(rhActionForm.getHierarchyName());
          hierarchy.setDescription(rhActionForm.getHierarchyDescription());
          hierarchy.setRootFullPath(rhActionForm.getRootPath());
          List<HierarchyLevel> hierarchyLevels = new ArrayList<HierarchyLevel>();
          splitHierarchyLevels(translationValues, hierarchyLevels,
                               rhActionForm.getLevels());
          // The level list is replaced outright, so levels with blank names on the form are left
          // out of the stored hierarchy.
          hierarchy.setLevels(hierarchyLevels);
          // Name labels go in after this entry's level translations.
          translationValues.addAll(rhActionForm.getNameI18NLabels());
          hierarchiesToUpdate.add(hierarchy);
        }
      }
      else
      {
        Hierarchy hierarchy = new Hierarchy();
        String name = rhActionForm.getHierarchyName();
        if (!StringUtil.isGood(name))
        {
          // Hierarchy name is not always being provided for non-SOXBusEntity
          // types
          name = recursiveHierarchiesActionForm.getObjectTypeName();
        }
        hierarchy.setName(name);
        hierarchy.setDescription(rhActionForm.getHierarchyDescription());
        // Type 4 and the form's content type id match the filters populateActionForm lists with,
        // so the new hierarchy shows up on the next load.
        hierarchy.setType(4);
        ContentTypeId objectTypeId = recursiveHierarchiesActionForm.getContentTypeId();
        hierarchy.setContentTypeId(objectTypeId);
        hierarchy.setRootFullPath(rhActionForm.getRootPath());
        hierarchy.setIsEnabled(true);
        hierarchy.setIsSuppliedByVendor(false);
        List<HierarchyLevel> hierarchyLevels = new ArrayList<HierarchyLevel>();
        splitHierarchyLevels(translationValues, hierarchyLevels,
                             rhActionForm.getLevels());
        // New levels are stamped with the object type's content type id here; levels of existing
        // hierarchies pass through without it.
        for (HierarchyLevel level : hierarchyLevels)
        {
          level.setContentTypeId(objectTypeId);
        }
        hierarchy.setLevels(hierarchyLevels);
        translationValues.addAll(rhActionForm.getNameI18NLabels());
        hierarchiesToAdd.add(hierarchy);
      }
    }
  }

  /**
   * Keeps only levels whose name is good and appends each kept level's translations to
   * translationValues, stamping every translation with its level's name. For names "Region",
   * "Country", "", "", "", "" from the six blank rows, two levels and their translations come out,
   * and the four blank rows and their translations are dropped.
   */
  static void splitHierarchyLevels(List<I18NTranslationDialogString> translationValues,
                                   List<HierarchyLevel> hierarchyLevels,
                                   List<I18NHierarchyLevel> translatedHierarchyLevels)
  {
    for (I18NHierarchyLevel translatedHierarchyLevel : translatedHierarchyLevels)
    {
      String levelName = translatedHierarchyLevel.getHierarchyLevel().getName();
      if (StringUtil.isGood(levelName))
      {
        hierarchyLevels.add(translatedHierarchyLevel.getHierarchyLevel());
        for (I18NTranslationDialogString translationString : translatedHierarchyLevel.getHierarchyLevelTranslations())
        {
          translationString.setName(translatedHierarchyLevel.getHierarchyLevel().getName());
          translationValues.add(translationString);
        }
      }
    }
  }

  /**
   * Builds a blank entry, inserts it at the front of rhList and rebuilds the delete links of every
   * entry. rhList is changed in place, which the loader relies on when it passes in the form's own
   * list.
   */
  static void addEmptyHierarchy(String objectTypeName,
                                ArrayList<RecursiveHierActionForm> rhList,
                                ComponentContext context,
                                HttpServletRequest request) throws Exception
  {
    RecursiveHierActionForm emptyForm = new RecursiveHierActionForm();
    // SOXBusEntity entries start with no name, which validateName later requires; other types take
    // the object type name as the hierarchy name.
    if (!"SOXBusEntity".equals(objectTypeName))
    {
      emptyForm.setHierarchyName(objectTypeName);
    }
    // A throwaway Hierarchy holding only the name is enough to fetch the dialog strings for that
    // name.
    Hierarchy recursiveHierarchy = new Hierarchy();
    recursiveHierarchy.setName(emptyForm.getHierarchyName());
    emptyForm.setNameI18NLabels(I18NClient.getDialogStrings(recursiveHierarchy,
                                                            request));

    ArrayList<I18NHierarchyLevel> levels = new ArrayList<I18NHierarchyLevel>();
    // render six empty hierarchy levels
    for (int i = 0; i < 6; i++)
    {
      HierarchyLevel hierarchyLevel = new HierarchyLevel();
      // Ordinals run from 1 to 6 because size() is read before each add.
      hierarchyLevel.setOrdinalNumber(levels.size() + 1);
      levels.add(new I18NHierarchyLevel(hierarchyLevel,
                                        I18NClient.getDialogStrings(hierarchyLevel,
                                                                    request)));
    }
    emptyForm.setLevels(levels);
    // Index 0 puts the new entry ahead of the existing ones.
    rhList.add(0, emptyForm);
    // Every existing entry moves down one place after the insert, so all delete links are rebuilt
    // with their new index.
    for (int i = 0; i < rhList.size(); i++)
    {
      RecursiveHierActionForm rhActionForm = rhList.get(i);
      createSubmitLinkActionForms(rhActionForm, i, context, request);
    }
  }

  /**
   * Gives the entry a single delete action, replacing any actions it had; the confirmation key
   * comes from the tile attribute delete.confirmTextKey.
   */
  static void createSubmitLinkActionForms(RecursiveHierActionForm rhActionForm,
                                          int index,
                                          ComponentContext context,
                                          HttpServletRequest request) throws Exception
  {
    SubmitLinkActionForm slaf = new SubmitLinkActionForm();
    slaf.setSubmitAction("delete");
    slaf.setDisplayLabelKey(StringUtil.getLabelKey("delete"));
    slaf.setEnabled(true);
    String confirmTextKey = (String) context.getAttribute("delete.confirmTextKey");
    // The confirmation text is wrapped in single quotes so the page can use it as a JavaScript
    // string literal.
    String confirmationText = new StringBuilder("'").append(MessageHelper.constructJSConfirmText(request,
                                                                                                 confirmTextKey,
                                                                                                 null)).append("'").toString();
    slaf.setConfirmationText(confirmationText);
    List<SubmitLinkActionForm> actions = new ArrayList<SubmitLinkActionForm>();
    actions.add(slaf);
    rhActionForm.setActions(actions);
  }
}
