package com.prilaro.apps.common.classifier;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.ListMultimap;
import com.ibm.openpages.api.service.local.resource.actions.StringUtil;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.JSONUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.classifier.AssocClassifierResult;
import com.prilaro.aurora.classifier.AssocClassifierSuggestion;
import com.prilaro.aurora.classifier.AssocSuggestionValue;
import com.prilaro.aurora.classifier.ClassifierComputationHelper;
import com.prilaro.aurora.classifier.ClassifierResult;
import com.prilaro.aurora.classifier.ClassifierSuggestion;
import com.prilaro.aurora.classifier.EnumClassifierResult;
import com.prilaro.aurora.classifier.EnumClassifierSuggestion;
import com.prilaro.aurora.classifier.EnumSuggestionValue;
import com.prilaro.aurora.common.objectid.EnumTypeId;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.application.util.ObjectTypeUtil;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.ClassifierProperty;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.classifier.ClassifierResponseDef;
import com.prilaro.sdk.repository.classifier.ClassifierSuggestionItem;
import com.prilaro.sdk.repository.classifier.EnumClassifierResponseDef;
import com.prilaro.sdk.repository.classifier.EnumClassifierSuggestionDef;
import com.prilaro.sdk.repository.computation.ClassifierComputationOptions;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.InCondition;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.lang.invoke.MethodHandles;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.util.ResponseUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;

public class ClassifierUtil {

  private static final Logger log = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );
  
  private static final String RESOURCE_ID_PROPERTY = "Core Attributes.Resource ID";
  
  @Autowired
  private ClassifierConfigService configService;
    
  public ClassifierUtil() {
    // SpringBeanAutowiringSupport is a Spring utility class meant to be used by action-based
    // frameworks (e.g. Struts 1 or JSF) that are similar to the Controller framework of the more
    // advanced SpringMVC architecture.  Simply calling this class with Autowired beans
    // declared in this class will allow the autowiring to be handled properly.
    SpringBeanAutowiringSupport.processInjectionBasedOnCurrentContext(this);    
  }

  public ClassifierConfig getClassifierConfig(PropertyType propertyType,
      HttpServletRequest request) throws Exception {
    // The classifier name comes from the property's computation handler attributes, so the same
    // field always resolves to the same configuration.
    String classifierName = propertyType.getComputationHandlerAttributeValue(
        "Classifier Name");
    return configService.getConfig(classifierName, request);
  }

  public ClassifierAttributesBean getClassifierFieldBean(PropertyType propertyType,
      ContentTypeId contentTypeId, HttpServletRequest request) throws Exception {
    ClassifierAttributesBean classifierAttr = new ClassifierAttributesBean();
    String classifierName = propertyType.getComputationHandlerAttributeValue(
        "Classifier Name");
    String classifyingField = propertyType.getComputationHandlerAttributeValue(
        "Classifying Field");

    // The classifying field is the input field whose text is classified. It is resolved against
    // the same content type as the classifier field.
    classifierAttr.setClassifyingField(getFieldData(classifyingField, contentTypeId, request));

    ClassifierConfig config = configService.getConfig(classifierName, request);
    classifierAttr.setClassifierType(config.getClassifierType());

    if ("Enumeration".equals(config.getClassifierType())) {
      List<Map<String, String>> fields = config.getFields();
      List<Map<String, String>> enumFields = new ArrayList<Map<String, String>>();

      // Starts true so the result is the AND of all enumeration fields. With no configured fields
      // it stays true.
      Boolean multiSelect = true;

      for (Map<String, String> field : fields) {
        String fieldIdentifier = field.get("value");
        Map<String, String> fieldData = getFieldData(fieldIdentifier, contentTypeId, request);

        enumFields.add(fieldData);
        multiSelect = multiSelect && Boolean.valueOf(fieldData.get("multiSelect"));
      }

      classifierAttr.setEnumerationFields(enumFields);
      classifierAttr.setMultiSelect(multiSelect);
    } else {
      // values are associations
      ContentTypeId associatedTypeId = ObjectTypeUtil.getId(config.getObjectType());
      Integer cardinality = getAssociationCardinality(contentTypeId, associatedTypeId,
          config.getAssociationType(), request);
      // Cardinality is the maximum number of children, so a limit above one allows several
      // selections and anything below one, including the -1 for a missing association, marks the
      // field invalid.
      classifierAttr.setMultiSelect(cardinality > 1);
      classifierAttr.setInvalid(cardinality < 1);

      Map<String, String> associationAttr = new HashMap<String, String>();
      associationAttr.put("objectTypeName", config.getObjectType());
      associationAttr.put("objectTypeId", associatedTypeId.toString());
      associationAttr.put("objectTypeLabel", I18NClient
          .getObjectTypeString(associatedTypeId, request).getPluralLabel().toString());
      associationAttr.put("assocType", config.getAssociationType());
      classifierAttr.setAssociationAttr(associationAttr);
    }

    return classifierAttr;
  }

  public static ClassifierComputationOptions createComputationOptions(
      HttpServletRequest request, String input, ClassifierConfig config) {
    ClassifierComputationOptions options = new ClassifierComputationOptions();

    options.setLabelId(RequestUtil.getLabelId(request));
    options.setContentTypeId(new ContentTypeId());
    options.setInput(input);

    options.setUsername(config.getUserName());
    options.setPassword(config.getPassword());
    options.setClassifierId(config.getId());
    options.setClassifierType(config.getClassifierType());

    // Convert the threshold configuration from
    // a percentage-based value (0-100) to a percentage-based fraction value (0-1.0),
    // which is what the underlying classifier needs.
    // It also needs to be a property on the Options bean, but suffer from the same problem: the
    // UI expects percentage, and the underlying classifier expects a fraction.
    String thresholdText = config.getConfidenceThreshold();

    if (StringUtils.isNotBlank(thresholdText)) {
      try {
        double confidenceThreshold = Double.parseDouble(thresholdText);

        // A threshold of zero or below, or one that fails to parse, leaves the options' default
        // untouched. 75 becomes 0.75.
        if (confidenceThreshold > 0.0d) {
          double scaledConfidence = confidenceThreshold / 100.0;
          options.setConfidenceThreshold(scaledConfidence);
        }
      } catch (Exception e) {
        // A malformed threshold is logged and ignored rather than failing the computation.
        log.warn("invalid classifier confidence threshold: {}", thresholdText);
      }
    }

    // based on the classifier type, different options should be set on the compute options bean
    if (!"Association".equals(config.getClassifierType())) {
      List<PropertyType> propertyTypes = new ArrayList<PropertyType>();

      // Null entries and entries without a "value" key are skipped, the same rule
      // convertClassifierFieldsToPropertyTypes applies.
      for (Map<String, String> field : config.getFields()) {
        if (field != null && field.containsKey("value")) {
          propertyTypes.add(MetadataCache.getPropertyType(field.get("value")));
        }
      }

      options.setPropertyTypes(propertyTypes);
    } else {
      options.setObjectType(config.getObjectType());
      options.setObjectPath(config.getObjectPath());
      options.setAssociationType(config.getAssociationType());
      options.setNameField(config.getNameField());
      options.setDescriptionField(config.getDescriptionField());
    }

    return options;
  }

  /**
   * populateLabels
   * 
   * Populate labels for Enumeration Classifier (EnumClassifierSuggestion).
   * 
   * Populates the localized label for each suggested value from its enumeration type id
   * and value. The label is used on the client for display. This must be localized.
   * 
   * @param request The request
   * @param result The classifier result
   * @return The updated classifier result
   */
  public static ClassifierResult populateLabels(HttpServletRequest request,
      ClassifierResult result) throws Exception {

    // Only Enumeration results need a label populated.
    if ("Enumeration".equals(result.getClassifierType())) {

      // The cast depends on the type string "Enumeration" always coming with an
      // EnumClassifierResult and EnumClassifierSuggestion objects.
      EnumClassifierResult enumResult = (EnumClassifierResult) result;

      // Iterate over the suggestions
      for (ClassifierSuggestion classifiedEnum : enumResult.getSuggestions()) {

        for (EnumSuggestionValue suggestion : ((EnumClassifierSuggestion) classifiedEnum)
            .getSuggestion()) {

          // Set the localized label. Use the value returned and fetch the localized label.
          suggestion.setLabel(BundlePropertyUtil.getEnumValLabel(
              new EnumTypeId(suggestion.getEnumTypeId()), suggestion.getValue(), request));
        }
      }

      return result;
    } else {
      return result;
    }
  }

  public static String prepareClassifierFieldValue(String fieldValue, PropertyType propertyType,
      boolean readOnly, String mode, HttpServletRequest request) throws Exception {
    String preparedValue = "";

    // The literal text "null" is treated like an empty value and yields an empty string.
    if (StringUtil.isGood(fieldValue) && !fieldValue.equals("null")) {
      // A new instance is needed because getClassifierConfig uses the injected config service,
      // which only an instance constructed here receives.
      ClassifierUtil util = new ClassifierUtil();
      ClassifierConfig config = util.getClassifierConfig(propertyType, request);
      ClassifierComputationOptions options = createComputationOptions(request, "", config);

      ClassifierResult result;

      // Read-only association fields outside edit mode show a generic localized sentence built
      // from configuration only; the stored value is not parsed.
      if ("Association".equals(options.getClassifierType()) && readOnly
          && !"edit".equals(mode)) {
        // Classifiers have a special readonly format for display use.
        preparedValue = getAssociationReadOnlyString(options.getAssociationType(),
            mode, options.getObjectType(), request);
      } else {
        // 1) convert from JSON
        ClassifierResponseDef responseDef = JSONUtil.readValueIgnoreUnknowns(fieldValue, ClassifierResponseDef.class);
        // 2) convert from results to classifier results
        result = ClassifierComputationHelper.processPersistedClassificationResults(responseDef, options, 
            options.getPropertyTypes(), HttpContext.getOpenpagesSession(request));
        // Labels must be filled in before building the read-only text, since getReadOnlyValue
        // reads each value's label.
        populateLabels(request, result);

        if (readOnly) {
          // Labels and names are HTML-escaped because the result is inserted into markup.
          preparedValue = getReadOnlyValue(result, true);
        } else {
          // 3) convert back to JSON
          ObjectMapper mapper = new ObjectMapper();
          preparedValue = mapper.writeValueAsString(result);
        }
      }
    }

    return preparedValue;
  }

  public static String getReadOnlyValue(ClassifierResult result, boolean filter) {
    StringBuilder strAll = new StringBuilder();
    List<ClassifierSuggestion> suggestions = result.getSuggestions();

    for (ClassifierSuggestion suggestion : suggestions) {
      // Only selected suggestions are shown. Each suggestion after the first is preceded by a line
      // break.
      if (suggestion.getSelected()) {
        StringBuilder strOne = new StringBuilder();

        if ("Enumeration".equals(result.getClassifierType())) {
          List<EnumSuggestionValue> enumValues = ((EnumClassifierSuggestion) suggestion)
              .getSuggestion();
          // An enumeration suggestion is a path shown as "A > B > C", with only the last element
          // wrapped in the classifierSuggestionLast span.
          for (int i = 0; i < enumValues.size(); i++) {
            if (i > 0) {
              strOne.append(" > ");
            }

            String label = enumValues.get(i).getLabel();
            if (filter) {
              label = ResponseUtils.filter(label);
            }

            if (i == enumValues.size() - 1) {
              label = new StringBuilder()
                  .append("<span class=\"classifierSuggestionLast\">")
                  .append(label)
                  .append("</span>")
                  .toString();
            }

            strOne.append(label);
          }
        } else {
          AssocSuggestionValue value = ((AssocClassifierSuggestion) suggestion).getSuggestion();
          String name = value.getValue();
          String description = value.getDescription();
          if (filter) {
            name = ResponseUtils.filter(name);
            description = ResponseUtils.filter(description);
          }
          strOne.append(new StringBuilder()
              .append("<span class=\"classifierSuggestionName\">")
              .append(name)
              .append("</span><br/>")
              .toString());

          // The description line is appended only when the raw description is non-blank. The name
          // is always followed by a line break.
          if (StringUtil.isGood(value.getDescription())) {
            strOne.append(description);
          }

        }

        if (strAll.length() > 0) {
          strAll.append("<br/>");
        }

        strAll.append(strOne);
      }
    }

    return strAll.toString();
  }

  private static String getAssociationReadOnlyString(String associationType, String mode,
      String contentType, HttpServletRequest request) 
          throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
    StringBuilder key = new StringBuilder("classifier.association.");
    key.append(associationType.toLowerCase());
    key.append(".");

    // Edit mode uses the "context" text. Any mode other than context or display falls back to
    // "readonly". For example, type "Child" and mode "display" give the key
    // "classifier.association.child.display.view".
    String context = "edit".equals(mode) ? "context" : mode;
    key.append(!"context".equals(context) && !"display".equals(context) ? "readonly" : context);
    key.append(".view");

    // The key is built from the association type in lower case, so the bundle keys must be lower
    // case too.
    String pattern = I18NClient.getApplicationText(key.toString(), request);
    ContentTypeId contentTypeId = ObjectTypeUtil.getId(contentType);
    String label = I18NClient.getObjectTypeString(contentTypeId, request).getPluralLabel()
        .toString();

    return new StringBuilder()
      .append("<span class=\"assocClassifierReadonly\">")
      .append(MessageFormat.format(pattern, label))
      .append("</span>")
      .toString();
  }

  private Map<String, String> getFieldData(String fieldIdentifier, ContentTypeId contentTypeId,
      HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException,
        LocaleNotFoundException {
    PropertyType fieldType = MetadataCache.getPropertyType(fieldIdentifier);
    Map<String, String> map = new HashMap<String, String>();
    // The map keys id, label, multiSelect and name are what callers read. multiSelect is stored as
    // "true" or "false" so that Boolean.valueOf can read it back.
    map.put("id", WidgetUtil.buildFieldId(fieldType.getPropertyTypeId(), contentTypeId));
    map.put("label", I18NClient.getPropertyTypeSingularLabel(fieldType, request));
    map.put("multiSelect", String.valueOf(fieldType.getIsMultiValued()));
    map.put("name", HtmlStringUtil.prepareFormFieldId("edit",
        ObjectPropertyUtil.getBundleName(fieldIdentifier),
        ObjectPropertyUtil.getPropertyName(fieldIdentifier), null));
    return map;
  }


  /**
   * A predicate used to determine if one of the suggestions in the Enumeration classification
   * results is selected as a match for the input text.
   */
  private static final Predicate<EnumClassifierSuggestionDef> PRED_SELECTED =
      new Predicate<EnumClassifierSuggestionDef>() {
        @Override
        public boolean apply(EnumClassifierSuggestionDef s) {
          return s.getSelected();
        }
      };

  /**
   * A Guava function that retrieves the list of suggestion items for a given result
   * in the underlying Enumeration classification results.
   */
  private static final Function<EnumClassifierSuggestionDef, List<ClassifierSuggestionItem>> FUNC_SUGGESTION =
      new Function<EnumClassifierSuggestionDef, List<ClassifierSuggestionItem>>() {
        @Override
        public List<ClassifierSuggestionItem> apply(EnumClassifierSuggestionDef def) {
          return def.getSuggestion();
        }
      };

  /**
   * Retrieves the suggestion items of each selected enumeration suggestion.
   *
   * @param classifierResponse the classification results.
   * @return a collection of selected Suggestion property items.
   */
  private static List<List<ClassifierSuggestionItem>> getSelectedSuggestions(
      EnumClassifierResponseDef classifierResponse) {
    Iterable<EnumClassifierSuggestionDef> selected = Iterables.filter(
        classifierResponse.getSuggestions(), PRED_SELECTED);

    // The filter and transform views are lazy. Copying evaluates them once and returns an
    // unmodifiable list. ImmutableList rejects null elements, so a selected suggestion with a null
    // item list throws here.
    return ImmutableList.copyOf(Iterables.transform(selected, FUNC_SUGGESTION));
  }

  /**
   * Provides the selected enumeration Suggestion property items directly from
   * the server's Enumeration classifier result.
   *
   * @param classifierJson the serialized JSON representing the Classification results.
   * @return a list of list of Enumeration items picked by the classifier, or null if the JSON
   *  could not be read.
   */
  public static List<List<ClassifierSuggestionItem>> getSelectedSuggestions(String classifierJson)
      throws Exception {
    EnumClassifierResponseDef def = JSONUtil.readValueIgnoreUnknowns(classifierJson,
        EnumClassifierResponseDef.class);

    if (def != null) {
          return getSelectedSuggestions(def);
    }

    return null;
  }

  /**
   * Converts the configuration field types to the associated field metadata.
   *
   * @param classifierFields the fields taken directly from the classifier configuration.
   * @return a List of field metadata found within each configuration field.
   */
  public static List<PropertyType> convertClassifierFieldsToPropertyTypes(
      List<Map<String, String>> classifierFields) {
    String VALUE_KEY = "value";
    List<PropertyType> result = new ArrayList<PropertyType>();

    for (Map<String, String> classifierField : classifierFields) {
      if (classifierField != null && classifierField.containsKey(VALUE_KEY)) {
        result.add(MetadataCache.getPropertyType(classifierField.get(VALUE_KEY)));
      }
    }

    return result;
  }

  /**
   * Creates a multimap of the selected suggestion values keyed by their property type. This allows
   * the binding to be setup between the values and their fields, so you ultimately are able to
   * retrieve the values by their property types using the
   * ListMultimap.get(PropertyType) or Multimap.asMap().get(PropertyType) methods.
   *
   * @param classifierFields the list of configured classifier fields directly from the
   *  classifier configuration.
   * @param selectedItems the list of selected suggestions obtained from
   *  ClassifierUtil.getSelectedSuggestions.
   * @return a mapping of selected suggestion values keyed by their associated property type.
   */
  public static ListMultimap<PropertyType, String> mapPropertyTypeToValues(
      List<PropertyType> classifierFields,
      List<List<ClassifierSuggestionItem>> selectedItems) {
    ListMultimap<PropertyType, String> result = ArrayListMultimap.create();

    // Null input, as returned when the JSON could not be read, gives an empty multimap rather than
    // null.
    if (selectedItems == null) {
      return result;
    }

    for (List<ClassifierSuggestionItem> suggestionItem : selectedItems) {

      // If the multi-value selected item list is not the same length as the number of
      // classifier fields, there is an integrity issue and the item is skipped.
      if (classifierFields.size() != suggestionItem.size()) {
        continue;
      }

      // Iterate over the selected item fields parallel to the classifier fields and add
      // each non-blank value into the multimap under its field.
      Iterator<PropertyType> fieldsIterator = classifierFields.iterator();
      Iterator<ClassifierSuggestionItem> selectedSuggestionIterator = suggestionItem.iterator();

      while (selectedSuggestionIterator.hasNext() && fieldsIterator.hasNext()) {
        ClassifierSuggestionItem selectedSuggestionComponent = selectedSuggestionIterator.next();
        PropertyType field = fieldsIterator.next();
        // Blank components add no entry, but both iterators still advance, so later components
        // keep their field pairing. For example, fields [F1, F2, F3] and values ["a", "", "c"]
        // give F1→a and F3→c.
        if (StringUtils.isNotBlank(selectedSuggestionComponent.getValue())) {
          result.put(field, selectedSuggestionComponent.getValue());
        }
      }
    }

    return result;
  }

  /**
   * Add the input text identified by the classifier to the Property and also the time at which the
   * classification was processed
   * 
   * @param property the classifier Property
   * @param fieldValue the field Value
   * @return the modified classifierProperty
   * @throws Exception
   */
  public static ClassifierProperty updateInputStringAndTimeStamp(ClassifierProperty property,
      Object fieldValue) throws Exception {
    if (fieldValue != null && fieldValue instanceof String) {
      // Non-string values and JSON that reads as null leave the property unchanged.
      ObjectNode node = JSONUtil.readValue((String) fieldValue, ObjectNode.class);

      if (node != null) {
        if (node.has("inputText")) {
          // A missing "inputText" key leaves the previous input in place.
          property.setClassifierInput(node.get("inputText").asText());
        }

        // The stored access time is taken as epoch milliseconds. A missing or JSON null value
        // leaves the timestamp unchanged.
        if (node.has("classifierAccessTime") && !node.get("classifierAccessTime").isNull()) {
          property.setClassifierTimestamp(new Timestamp(node.get("classifierAccessTime")
              .asLong()));
        }
      }
    }

    return property;
  }

  private static Integer getAssociationCardinality(ContentTypeId primaryTypeId,
      ContentTypeId associatedTypeId, String associationType,
          HttpServletRequest request) throws Exception {
    ContentTypeId parentTypeId = null;
    ContentTypeId childTypeId = null;

    // For "Child", the primary type is the parent. Every other association type, not only
    // "Parent", treats the associated type as the parent.
    if ("Child".equals(associationType)) {
      parentTypeId = primaryTypeId;
      childTypeId = associatedTypeId;
    } else {
      parentTypeId = associatedTypeId;
      childTypeId = primaryTypeId;
    }

    MetaDataService service = HttpContext.getMetadataService(request);
    ContentTypeAssociation association = service.getContentTypeAssociations()
        .getContentTypeAssociation(parentTypeId, childTypeId, 1);

    if (association == null) {
      // -1 means no association exists between the two types. The caller then marks the field
      // invalid and single-select.
      return -1;
    } else {
      return association.getMaxChildren();
    }
  }

  public static Map<Long, Boolean> synchronizeAssociations(
      ClassifierComputationOptions classifierOptions, Long primaryResourceId,
      List<Long> potentiallyAssociatedResourceIds, HttpServletRequest request)
          throws OpenpagesServiceException, OpenpagesSessionException {
    HierFindResourceOptions hierOptions = new HierFindResourceOptions();

    ContentTypeId associatedContentTypeId = ObjectTypeUtil.getId(classifierOptions.getObjectType());
    hierOptions.setReturnType(associatedContentTypeId);
    hierOptions.setScopeResourceId(new ResourceId(primaryResourceId));
    // "Child" searches downward from the primary resource; any other association type searches
    // upward, matching the parent/child swap in getAssociationCardinality.
    hierOptions.setIsTopDown("Child"
        .equals(classifierOptions.getAssociationType()));
    hierOptions.setHonorPrimaryAssociation(false);
    // Only direct associations of the primary resource count, not deeper descendants or ancestors.
    hierOptions.setLevel(1);
    hierOptions.setIncludeCustomProperties(false);
    // The search is restricted to the candidate ids, so the result tells which candidates are
    // already associated.
    InCondition conditionResourceIds = new InCondition();
    PropertyType idProperty = MetadataCache.getPropertyType(RESOURCE_ID_PROPERTY);
    conditionResourceIds.setAttribute(idProperty.getPropertyTypeId());

    for (Long id : potentiallyAssociatedResourceIds) {
      conditionResourceIds.addValue(new ResourceId(id));
    }

    QueryDefinition queryDef = new QueryDefinition();
    queryDef.setContentTypeId(associatedContentTypeId);
    ContentTypeCriteria criteria = new ContentTypeCriteria(associatedContentTypeId);
    criteria.addCondition(conditionResourceIds);
    hierOptions.addCriteria(criteria);
    queryDef.setOptions(hierOptions);

    OPAppSession opSession = HttpContext.getOpenpagesSession(request);
    SearchService searchService = opSession.getSearchService();

    // The search runs under the caller's session, so only resources visible to that session are
    // counted as associated.
    List<ResourceSummary> resources = searchService.executeQuery(queryDef);
    List<Long> associatedResourceIds = new ArrayList<Long>();

    for (ResourceSummary resource : resources) {
      associatedResourceIds.add(resource.getResourceId().getId());
    }

    Map<Long, Boolean> map = new HashMap<Long, Boolean>();

    // Every requested id gets an entry, true only if the one-level search returned it. Duplicate
    // ids collapse into one key.
    for (Long id : potentiallyAssociatedResourceIds) {
      map.put(id, associatedResourceIds.contains(id));
    }

    return map;
  }

  public static ClassifierResult synchronizeAssociations(ClassifierComputationOptions classifierOptions,
      Long resourceId, ClassifierResult result, HttpServletRequest request)
          throws OpenpagesServiceException, OpenpagesSessionException {
    // A null resource id returns the result unchanged.
    if (resourceId == null){
      // without a resource there are no existing associations to compare against
      return result;
    }

    if ("Association".equals(result.getClassifierType())) {
      AssocClassifierResult assocResult = (AssocClassifierResult) result;
      List<Long> suggested = new ArrayList<Long>();

      for (AssocClassifierSuggestion suggestion : assocResult.getSuggestions()) {
        // Only valid suggestions are checked against the repository.
        if (suggestion.getValid()) {
          suggested.add(suggestion.getSuggestion().getId());
        }
      }

      Map<Long, Boolean> associated = ClassifierUtil.synchronizeAssociations(classifierOptions,
          resourceId, suggested, request);

      for (AssocClassifierSuggestion suggestion : assocResult.getSuggestions()) {
        // The classifier's own selection is overwritten in place by whether each valid suggestion
        // is currently associated with the resource.
        if (suggestion.getValid()) {
          suggestion.setSelected(associated.get(suggestion.getSuggestion().getId()));
        }
      }
    }

    return result;
  }


}
