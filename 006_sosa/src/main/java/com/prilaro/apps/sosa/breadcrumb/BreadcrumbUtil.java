/*
 * Builds the breadcrumb trail for the current page from the request's tree context and serializes
 * it to JSON. createBreadcrumbs reads the page parameters and TreeContext from the request and
 * emits a start element derived from the context's start value. On object navigation pages it
 * replaces the stored context with a fresh one. It then hands the context to
 * TreeUtil.popToResourceNode for the primary object and turns each kept node into a BreadcrumbBean
 * through createBreadcrumb. Labels come from the node's object or name, translated through
 * BREADCRUMB_LABEL_MAP when a key matches, and every URL is breadcrumb.do with the context, page
 * parameters and extra request parameters as its query string.
 */
package com.prilaro.apps.sosa.breadcrumb;

import com.prilaro.apps.common.globalSearch.GlobalSearchTreeNode;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.objectlabels.QueryDefinitionsContainer;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeConstants;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.rule.RulesetExecuteSession;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.OPKeyStore;
import com.prilaro.sdk.security.role.RoleTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds only static members, so all state lives in the request and its tree context passed to each
 * call.
 */
public final class BreadcrumbUtil
{
   /**
    * Maps a start value or node name to an application text key; names without an entry are shown
    * as they are for crumbs, or looked up as "label." plus the start value for the start element.
    */
   private static final Map<String, String> BREADCRUMB_LABEL_MAP;
   /**
    * Every URL built by createBreadcrumbUrl begins with this action followed by "?".
    */
   private static final String BREADCRUMB_STRUTS_ACTION = "breadcrumb.do";
   /**
    * Shared mapper used only to serialize the list of breadcrumb beans to JSON.
    */
   private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

   static
   {
      // Filled once at class load; only the reference is final, the map itself is a plain HashMap.
      BREADCRUMB_LABEL_MAP = new HashMap<String, String>();

      BREADCRUMB_LABEL_MAP.put("accountOverview"               , "title.documentation.account.overview");
      BREADCRUMB_LABEL_MAP.put("acls"                          , "com.title.acl");
      BREADCRUMB_LABEL_MAP.put("actors"                        , "com.title.actors");
      BREADCRUMB_LABEL_MAP.put("admin.application.text"        , "com.menu.item.admin.application.text");
      BREADCRUMB_LABEL_MAP.put("admin.fieldgroups"             , "com.title.field.groups");
      BREADCRUMB_LABEL_MAP.put("admin.global.search"           , "title.admin.global.search");
      BREADCRUMB_LABEL_MAP.put("admin.objectprofiles"          , "com.title.object.profile.list");
      BREADCRUMB_LABEL_MAP.put("admin.objectprofile"           , "com.title.object.profile");
      BREADCRUMB_LABEL_MAP.put("admin.objecttypes"             , "com.title.object.type");
      BREADCRUMB_LABEL_MAP.put("admin.securityRules"           , "com.title.security.rule");
      BREADCRUMB_LABEL_MAP.put("admin.object.text"             , "com.menu.item.admin.object.text");
      BREADCRUMB_LABEL_MAP.put("admin.registry"                , "com.title.registry");
      BREADCRUMB_LABEL_MAP.put("admin.reporting.framework"     , "title.admin.reporting.framework");
      BREADCRUMB_LABEL_MAP.put("admin.reporting.schema"        , "title.admin.reporting.schema");
      BREADCRUMB_LABEL_MAP.put("admin.system.admin"            , "com.title.system.admin.mode");
      BREADCRUMB_LABEL_MAP.put("admin.currencies"              , "com.title.admin.system.currency");
      BREADCRUMB_LABEL_MAP.put("businessentities"              , "title.busentity.list");
      BREADCRUMB_LABEL_MAP.put("encryptionkeys"                , "com.title.admin.view.encryption");
      BREADCRUMB_LABEL_MAP.put("entityOverview"                , "title.documentation.entity.overview");
      BREADCRUMB_LABEL_MAP.put("home"                          , "label.home");
      BREADCRUMB_LABEL_MAP.put("issueactionitems"              , "title.actionitem.list");
      BREADCRUMB_LABEL_MAP.put("issues"                        , "title.issue.list");
      BREADCRUMB_LABEL_MAP.put("milestones"                    , "title.milestone.list");
      BREADCRUMB_LABEL_MAP.put("my.tasks"                      , "title.my.task.list");
      BREADCRUMB_LABEL_MAP.put("objectTypeDimension"           , "breadcrumb.admin.reporting.framework.object.type.dimension");
      BREADCRUMB_LABEL_MAP.put("overview"                      , "title.project.overview");
      BREADCRUMB_LABEL_MAP.put("processOverview"               , "title.documentation.process.overview");
      BREADCRUMB_LABEL_MAP.put("reportingperiods"              , "title.admin.reportingperiod.list");
      BREADCRUMB_LABEL_MAP.put("reports"                       , "title.report.list");
      BREADCRUMB_LABEL_MAP.put("roletemplates"                 , "com.title.admin.role.templates.list");
      BREADCRUMB_LABEL_MAP.put("scors"                         , "title.admin.scor.list");
      BREADCRUMB_LABEL_MAP.put("export.configuration"          , "com.menu.item.admin.exportconfiguration");
      BREADCRUMB_LABEL_MAP.put("import.configuration"          , "com.menu.item.admin.importconfiguration");
      BREADCRUMB_LABEL_MAP.put("export.migration.log"          , "com.menu.item.admin.exportprocesslogtitle");
      BREADCRUMB_LABEL_MAP.put("import.migration.log"          , "com.menu.item.admin.importprocesslogtitle");
      BREADCRUMB_LABEL_MAP.put("fts"                           , "com.label.search.results");
      BREADCRUMB_LABEL_MAP.put("factsAndDimensions"            , "breadcrumb.admin.reporting.framework.facts.dimensions.edit");
      BREADCRUMB_LABEL_MAP.put("recursiveHierarchy"            , "breadcrumb.admin.objecttype.recursive.hierarchy.edit");
      BREADCRUMB_LABEL_MAP.put("profileDashboard"              , "homepage.label.edit.dashboard");
      BREADCRUMB_LABEL_MAP.put("classifierAdmin"               , "com.menu.item.admin.classifiers");
      BREADCRUMB_LABEL_MAP.put("envComparison"                 , "env.compare.title");
   }

   /**
    * Returns the trail as a JSON array string, or "" when createBreadcrumbs returns null because
    * the request carries no tree context; any exception from building or serializing propagates.
    */
   public static String getBreadcrumbsAsJsonString(HttpServletRequest request) throws Exception
   {
      String breadcrumbData = "";

      List<BreadcrumbBean> breadcrumbs = createBreadcrumbs(request);

      if (breadcrumbs != null)
      {
         breadcrumbData = OBJECT_MAPPER.writeValueAsString(breadcrumbs);
      }

      return breadcrumbData;
   }

   /**
    * Creates a list of breadcrumb beans for the current breadcrumb trail.
    * 
    * @param request the current <code>HttpServletRequest</code>.
    * 
    * @return a list of breadcrumb beans.
    * 
    * @throws Exception if an error occurs.
    */
   public static List<BreadcrumbBean> createBreadcrumbs(HttpServletRequest request) throws Exception
   {
      List<BreadcrumbBean> breadcrumbs = new ArrayList<BreadcrumbBean>();

      // Both values come from the request, and the tree context may be replaced in the request
      // further down.
      PageParameters parameters = PageParameterUtil.get(request);
      TreeContext treeContext = HttpContext.getTreeContext(request);

      // Without a tree context there is no trail, so null is returned rather than an empty list,
      // which getBreadcrumbsAsJsonString turns into "".
      if (treeContext == null)
      {
         return null;
      }

      // createBreadcrumbStartElement throws InvalidArgumentException when this start value is null
      // or empty, so such a context fails the whole call.
      String start = treeContext.getStart();
      // create start breadcrumb element
      BreadcrumbBean startingBreadcrumb = createBreadcrumbStartElement(start, request);

      breadcrumbs.add(startingBreadcrumb);

      // On an object navigation page with existing nodes, the node path is discarded: a new
      // context with the same start and a target type taken from the context type name replaces it
      // in the request, and the loop below then walks that new context.
      if (isObjectNavigationPage(parameters, treeContext, request) && treeContext.getNodes().size() > 0)
      {
         treeContext = new TreeContext(treeContext.getStart());

         treeContext.setTargetType(PageParameterUtil.getContextTypeName(parameters));

         HttpContext.setTreeContext(treeContext, request);
      }

      // -1 means no primary object; otherwise the node identity is type name, a dot and id, so a
      // primary "SOXDocument" with id 42 yields "SOXDocument.42" for TreeUtil.popToResourceNode.
      if (PageParameterUtil.getPrimaryObjectId(parameters) != -1)
      {
         String nodeIdentity = PageParameterUtil.getPrimaryTypeName(parameters) + "." + PageParameterUtil.getPrimaryObjectId(parameters);

         TreeUtil.popToResourceNode(nodeIdentity, treeContext);
      }

      List<TreeNode> nodes = treeContext.getNodes();
      int numNodes = nodes.size();
      // Folder nodes are skipped unless they are last, so a path folder, folder, document yields
      // one crumb for the document, while a path ending in a folder keeps that folder. Each crumb
      // still receives its index, so its URL encodes the whole path up to that node, skipped
      // folders included.
      for (int i = 0; i < numNodes; i++)
      {
         TreeNode node = nodes.get(i);
         if (!"folder".equals(node.getNodeName()) || i == numNodes - 1)
         {
            BreadcrumbBean breadcrumb = createBreadcrumb(start, i, nodes, request);
            // Crumbs whose label is empty are dropped, for example nodes holding an OPKeyStore,
            // whose name is set to "".
            if (StringUtil.isGood(breadcrumb.getLabel()))
            {
               breadcrumbs.add(breadcrumb);
            }
         }
      }

      return breadcrumbs;
   }

   /**
    * Builds the first crumb: its label comes from getBreadcrumbStartLabel and its URL from a
    * temporary context holding no nodes, so following it returns to the start page itself.
    */
   private static BreadcrumbBean createBreadcrumbStartElement(String startValue, HttpServletRequest request) throws Exception
   {
      BreadcrumbBean breadcrumb = new BreadcrumbBean();

      // Checked before any lookup, so an empty start value fails here with argument name
      // "startValue".
      if (!StringUtil.isGood(startValue))
      {
         throw new InvalidArgumentException(-100, new ArgumentList("startValue"));
      }

      breadcrumb.setLabel(getBreadcrumbStartLabel(startValue, request));

      // create a temp TreeContext with start Label for url calculation in createBreadcrumbUrl()
      TreeContext treeContext = new TreeContext(startValue, startValue, new ArrayList<TreeNode>());
      // Stays null when the start value names no object type or matches none of the view checks
      // below, and is passed to createBreadcrumbUrl as null.
      PageParameters pageParameters = null;
  
      String objectTypeName = SOXUtil.parseObjectTypeName(startValue);

      // The checks run in order and the first match decides the target type; an admin ACL start
      // links to the "folder" type and a browse-folders start to "SOXDocument".
      if (StringUtil.isGood(objectTypeName))
      {
         // object views link to their own object type
         if (SOXUtil.isObjectFolderView(startValue, request) || SOXUtil.isObjectFilteredListView(startValue, request)
                  || SOXUtil.isObjectListView(startValue, request) || SOXUtil.isObjectListMyView(startValue, request)
                  || SOXUtil.isObjectOverview(startValue, request))
         {
            treeContext.setTargetType(objectTypeName);
            pageParameters = assembleStartParameters(objectTypeName, request);
         }
         else if (SOXUtil.isAdminACL(startValue, request))
         {
            treeContext.setTargetType("folder");
            pageParameters = assembleStartParameters("folder", request);
         }
         else if (SOXUtil.isBrowseFoldersView(startValue, request))
         {
            treeContext.setTargetType("SOXDocument");
            pageParameters = assembleStartParameters("SOXDocument", request);
         }
      }

      // The start element carries no extra request parameters, hence the empty map.
      breadcrumb.setUrl(createBreadcrumbUrl(pageParameters, treeContext, new HashMap<String, String>()));

      return breadcrumb;
   }

   /**
    * Builds the crumb for nodes[index]; its context holds the prefix nodes[0..index], so for index
    * 2 the first three nodes are copied and the URL restores the trail up to that node.
    */
   private static BreadcrumbBean createBreadcrumb(String start, int index, List<TreeNode> nodes, HttpServletRequest request) throws Exception
   {
      BreadcrumbBean breadcrumb = new BreadcrumbBean();

      List<TreeNode> newNodes = new ArrayList<TreeNode>();
      for (int i = 0; i <= index; i++)
      {
         newNodes.add(nodes.get(i));
      }

      TreeNode treeNode = null;
      // For any index of 0 or more the copy is not empty; treeNode stays null only when that list
      // element is null, in which case no label is set and only the URL is built.
      if (newNodes.size() >= 1)
      {
         treeNode = newNodes.get(newNodes.size() - 1);
      }

      TreeContext treeContext = null;
      PageParameters pageParameters = null;
      Map<String, String> requestParameters = new HashMap<String, String>();

      if (treeNode == null)
      {
         treeContext = new TreeContext(start, start, newNodes);
      }
      else
      {
         // The context's current node name and level come from the selected node, so the link
         // reopens at that level.
         treeContext = new TreeContext(start, treeNode.getNodeName(), treeNode.getNodeLevel(), newNodes);

         // Default label source is the node name; the branches below overwrite it by object type,
         // and the final value is either a BREADCRUMB_LABEL_MAP key or the label itself.
         String name = treeNode.getNodeName();

         if (treeNode instanceof ObjectTreeNode)
         {
            ObjectTreeNode objectTreeNode = (ObjectTreeNode) treeNode;
            AbstractObject object = objectTreeNode.getObject();

            if (object instanceof ResourceSummary)
            {
               ResourceSummary summary = (ResourceSummary) object;

               PageParameter pageParameter;
               String targetType;
               // Folders get a page parameter built from their id, -1 and "folder"; other
               // resources get a parameter assembled from the summary, and their target type is
               // the content type name looked up in the metadata service.
               if (summary.getIsFolder())
               {
                  pageParameter = new PageParameter(summary.getObjectId().getId(), -1, "folder");
                  targetType = "folder";
               }
               else
               {
                  pageParameter = PageParameterUtil.assembleParameter(summary, request);
                  MetaDataService metadataService = HttpContext.getMetadataService(request);
                  targetType = metadataService.getContentTypeNameForId(summary.getContentTypeId());
               }

               // The same parameter is passed as both arguments of PageParameters.
               pageParameters = new PageParameters(pageParameter, pageParameter);

               treeContext.setTargetType(targetType);

               // only display Resource's name Attribute
               String objectName = summary.getName();
               
               ContentTypeId contentTypeId = summary.getContentTypeId();

               String icon = SosaClient.getIcon(contentTypeId, request, "SMALL");
               breadcrumb.setIcon(icon);

               // Remove the extension from the name unless it is a folder or is a SOXDocument or
               // is one of the OPX file types
               if (!summary.getIsFolder() && !SOXConfiguration.getObjectTypeId("SOXDocument", request).equals(contentTypeId))
               {
                  if (!ObjectTypeConstants.OPX_FILE_TYPES.contains(targetType))
                  {
                     objectName = StringUtil.removeExtension(objectName);
                  }
               }

               name = objectName;

               // Signature resources show a fixed localized title instead of their resource name.
               if (SOXConfiguration.getObjectTypeId("SOXSignature", request).equals(contentTypeId))
               {
                  name = RequestUtil.getMessage(request, "title.breadcrumb.signature");
               }
            }
            else if (object instanceof Actor)
            {
               Actor actor = (Actor) object;
               name = ActorUtil.getFriendlyActorName(actor, request);
            }
            else if (object instanceof ContentType)
            {
               String nodeName = treeNode.getNodeName();
               String contentTypeName = ((ContentType) object).getName();
               // These two node names are kept so the label map translates them; security rule
               // pages get a message built with the type name, and any other node shows the type
               // name. In all four cases the link points to the content type.
               if ("factsAndDimensions".equals(nodeName) || "recursiveHierarchy".equals(nodeName))
               {
                  name = nodeName;
               }
               else if (nodeName.equals("securityRuleSummary"))
               {
                  name = RequestUtil.getMessage(request, "rls.summary.page.breadcrumb.title", contentTypeName);
               }
               else if (nodeName.equals("securityRuleDetail"))
               {
                  name = RequestUtil.getMessage(request, "rls.details.page.breadcrumb.title", contentTypeName);
               }
               else
               {
                  name = ((ContentType) object).getName();
               }

               PageParameter ctParam = PageParameterUtil.assembleParameter(contentTypeName, request);
               pageParameters = new PageParameters(ctParam, ctParam);
            }
            else if (object instanceof BundleType)
            {
               name = ((BundleType) object).getName();
            }
            else if (object instanceof PropertyType)
            {
               name = ((PropertyType) object).getName();
            }
            else if (object instanceof EnumVal)
            {
               name = ((EnumVal) object).getName();
            }
            else if (object instanceof QueryDefinitionsContainer)
            {
               name = ((QueryDefinitionsContainer) object).getName();
            }
            else if (object instanceof KeyCategory)
            {
               name = ((KeyCategory) object).getName();
            }
            else if (object instanceof I18NStringKey)
            {
               name = ((I18NStringKey) object).getName();
            }
            else if (object instanceof OpenpagesLocale)
            {
               // Locales show their assembled ISO code and pass their object id as the "localeId"
               // request parameter.
               name = I18NUtil.assembleIsoCode((OpenpagesLocale) object);
               requestParameters.put("localeId", ((OpenpagesLocale) object).getObjectId().toString());
            }
            else if (object instanceof ObjectProfile)
            {
               // A "profileDashboard" node keeps its name so the map turns it into
               // "homepage.label.edit.dashboard"; other profile nodes show the profile name.
               if (!"profileDashboard".equals(name))
               {
                  name = ((ObjectProfile) object).getName();
               }
            }
            else if (object instanceof ProfileObjectType)
            {
               name = ((ProfileObjectType) object).getName();
            }
            else if (object instanceof PropertyTypeField)
            {
               name = ((PropertyTypeField) object).getName();
            }
            else if (object instanceof AbstractView)
            {
               // The cast expects every AbstractView object to sit in a ProfileObjectViewNode; any
               // other node type throws ClassCastException.
               ProfileObjectViewNode viewTreeNode = (ProfileObjectViewNode) treeNode;

               name = viewTreeNode.getNodeTitle();

               // filtered list views link to the object type of their profile object type
               if (("Filtered List").equals(((AbstractView) object).getViewTypeName()))
               {
                  // The profile object type is fetched from the admin service by profile id and
                  // object type id, then its content type id is resolved to a name for the link
                  // parameters.
                  ProfileObjectTypeId profileObjectTypeId = viewTreeNode.getProfileObjectTypeId();

                  ObjectProfileId profileId = viewTreeNode.getObjectProfileId();

                  AdminService adminService = HttpContext.getAdminService(request);

                  ProfileObjectType profileObjectType = adminService.getObjectProfileObjectType(profileId, profileObjectTypeId);

                  ContentTypeId objectTypeId = profileObjectType.getContentTypeId();

                  String objectTypeName = HttpContext.getMetadataService(request).getContentTypeNameForId(objectTypeId);
                  PageParameter param = PageParameterUtil.assembleParameter(objectTypeName, request);
                  pageParameters   = new PageParameters(param, param);
               }
            }
            else if (object instanceof RegistryEntrySummary)
            {
               name = ((RegistryEntrySummary) object).getName();
            }
            else if (object instanceof ContentTypeAssociation)
            {
               name = ObjectTypeUtil.getAssociatedContentTypeName(treeNode, request);
            }
            else if (object instanceof com.prilaro.sdk.admin.process.Process)
            {
               com.prilaro.sdk.admin.process.Process process = (com.prilaro.sdk.admin.process.Process) object;
               // The label joins the process object id and name with " - ".
               name = process.getObjectId() + " - " + process.getName();
            }
            else if (object instanceof QueryDefinition)
            {
               name = ((QueryDefinition) object).getName();
            }
            else if (object instanceof RoleTemplate)
            {
               name = ((RoleTemplate) object).getName();
            }
            else if (object instanceof I18NApplicationString)
            {
               name = ((I18NApplicationString) object).getTranslatedString();
            }
            else if(object instanceof Label)
            {
               name = ((Label) object).getName();
            }
            else if( object instanceof RulesetExecuteSession )
            {
               name = ((RulesetExecuteSession) object).getName();
            }
            else if (object instanceof OPKeyStore)
            {	
            	// An empty name produces an empty label, which createBreadcrumbs uses to drop the
            	// crumb.
            	name = "";
            }
         }
         else if (treeNode instanceof GlobalSearchTreeNode)
         {
            // The search terms come from the node value and the cache id is the node's index, so a
            // search node at position 2 sends cacheId "2".
            requestParameters.put("searchTerms", treeNode.getNodeValue());
            requestParameters.put("cacheId", String.valueOf(index));
         }

         // A name found in the map is replaced by its translated application text; otherwise the
         // name itself becomes the label.
         String labelKey = BREADCRUMB_LABEL_MAP.get(name);

         if (labelKey != null)
         {
            String label = I18NClient.getApplicationText(labelKey, request);
            breadcrumb.setLabel(label);
         }
         else
         {
            breadcrumb.setLabel(name);
         }
      }

      // Built even when treeNode is null, using the prefix-only context and empty parameters.
      breadcrumb.setUrl(createBreadcrumbUrl(pageParameters, treeContext, requestParameters));

      return breadcrumb;
   }

   /**
    * The view checks run in order and the first match wins. Otherwise the key comes from
    * BREADCRUMB_LABEL_MAP or defaults to "label." plus the start value, so "home" resolves through
    * the map to "label.home" and an unmapped "foo" uses "label.foo".
    */
   private static String getBreadcrumbStartLabel(String start, HttpServletRequest request) throws Exception
   {
      String label = "";

      // Determine the start label based on the start value
      if (SOXUtil.isObjectOverview(start, request))
      {
         label = getLabelForView(start, "title.object.overview", false, request);
      }
      else if (SOXUtil.isObjectFolderView(start, request))
      {
         label = getLabelForView(start, "title.object.folder.view", true, request);
      }
      else if (SOXUtil.isObjectFilteredListView(start, request))
      {
         label = getLabelForView(start, "title.object.filtered.list.view", true, request);
      }
      else if (SOXUtil.isObjectListView(start, request))
      {
         label = getLabelForView(start, "title.object.list", true, request);
      }
      else if (SOXUtil.isMyListView(start, request))
      {
         label = getLabelForView(start, "title.object.my", true, request);
      }
      else if (SOXUtil.isAddNewView(start, request))
      {
         label = getLabelForView(start, "wizard.addNew.title", false, request);
      }
      else
      {
         String startKey = BREADCRUMB_LABEL_MAP.get(start);
         if (startKey == null)
         {
            startKey = "label." + start;
         }
         label = RequestUtil.getMessage(request, startKey);
      }

      return label;
   }

   /**
    * Fills messageKey with the object type label parsed from the start value and returns "" when
    * no type name can be parsed. The boolean goes to SOXUtil.getObjectTypeLabel unchanged: folder,
    * filtered list, list and my-list views pass true, overview and add-new pass false.
    */
   private static String getLabelForView(String start, String messageKey, boolean labelType, HttpServletRequest request) throws Exception
   {
      String objectTypeName = SOXUtil.parseObjectTypeName(start);
      if (StringUtil.isGood(objectTypeName))
      {
         String objectTypeLabel = SOXUtil.getObjectTypeLabel(objectTypeName, labelType, request);
         Object[] args = { objectTypeLabel };

         return RequestUtil.getMessage(request, messageKey, args);
      }

      return "";
   }

   /**
    * True only when the context object id is negative, the context type is a system object, an
    * attachment or an OPX file, and the start names that same type or "browsefiles";
    * createBreadcrumbs then discards the old node path.
    */
   private static boolean isObjectNavigationPage(PageParameters parameters, TreeContext treeContext, HttpServletRequest request) throws Exception
   {
      String contextObjectType = PageParameterUtil.getContextTypeName(parameters);
      long contextObjectId = PageParameterUtil.getContextObjectId(parameters);

      // A negative id means the page shows a type rather than a single object.
      if ((contextObjectId < 0) && (SOXUtil.isSystemObject(contextObjectType, request) || SOXUtil.isAttachment(contextObjectType, request) || SOXUtil.isOPXFile(contextObjectType, request)))
      {
         String startObjectType = TreeUtil.parseObjectTypeName(treeContext.getStart());

         if (contextObjectType.equals(startObjectType))
         {
            return true;
         }
         else if ("browsefiles".equals(startObjectType))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Package-private helper: the type's parameter fills both positions, and showSystemFiles is
    * copied only when it is present and true, so the start link keeps that view setting.
    */
   final static PageParameters assembleStartParameters(String objectTypeName, HttpServletRequest request) throws OpenpagesException
   {
      PageParameter parameter = PageParameterUtil.assembleParameter(objectTypeName, request);
      PageParameters parameters = new PageParameters(parameter, parameter);

      // carry the showSystemFiles request parameter over to the start breadcrumb
      String showSystemFiles = request.getParameter("showSystemFiles");
      if (StringUtil.isGoodAndTrue(showSystemFiles))
      {
         parameters.add("showSystemFiles", showSystemFiles);
      }

      return parameters;
   }

   /**
    * Merges three maps in order: tree context link parameters, then page parameters, then request
    * parameters, so a later map overrides an earlier one on the same key. Pairs follow the merged
    * map's iteration order, so {a=1, b=2} gives "breadcrumb.do?a=1&b=2" and an empty map gives
    * "breadcrumb.do?".
    */
   private static String createBreadcrumbUrl(PageParameters pageParameters, TreeContext treeContext, Map requestParameters)
   {
      Map<String, String> linkParameters = TreeUtil.createLinkMap(treeContext);

      // append PageParams
      linkParameters.putAll(PageParameterUtil.createMap(pageParameters));

      linkParameters.putAll(requestParameters);

      StringBuilder sb = new StringBuilder();
      for (String key :linkParameters.keySet())
      {
         // The separator goes only between pairs, never before the first.
         if(sb.length() > 0)
         {
            sb.append("&");
         }

         sb.append(key + "=" + linkParameters.get(key));
      }
      
      String url = BREADCRUMB_STRUTS_ACTION + "?" + sb.toString();

      return url;

   }
}
