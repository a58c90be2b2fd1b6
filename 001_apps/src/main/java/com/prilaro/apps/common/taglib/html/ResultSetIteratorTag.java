/*
 * Renders a paging control that lets the user step to the first, previous, next or last record of
 * a cached search result, relative to the object the current page shows. doEndTag reads the
 * ResultSetCache from the request. checkResultSetBoundaries finds the current object in the cached
 * window of ids, running extra queries to reload or extend that window. setLinkParameters then
 * builds one link per direction. If any link can't be built, regenerateResultSet re-runs the query
 * and the loop tries again. The cache object and its query definition's options are changed in
 * place along the way, so later requests see the updated window and row bounds.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.filter.ResultSetCache;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.AbstractResourceListOptions;
import com.prilaro.sdk.repository.FindResourceList;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.taglib.TagUtils;

public class ResultSetIteratorTag extends BaseHtmlTag {

    private static String DOJO_ATTRIBUTE_LABEL = "label";

    private static String DOJO_ATTRIBUTE_RESULT_COUNT = "resultCount";

    private static String DOJO_ATTRIBUTE_ALT_TEXT_FIRST = "altTextFirst";

    private static String DOJO_ATTRIBUTE_ALT_TEXT_PREV = "altTextPrev";

    private static String DOJO_ATTRIBUTE_ALT_TEXT_NEXT = "altTextNext";

    private static String DOJO_ATTRIBUTE_ALT_TEXT_LAST = "altTextLast";

    private static String DOJO_ATTRIBUTE_ONCLICK_FIRST = "onclickFirst";

    private static String DOJO_ATTRIBUTE_ONCLICK_PREV = "onclickPrev";

    private static String DOJO_ATTRIBUTE_ONCLICK_NEXT = "onclickNext";

    private static String DOJO_ATTRIBUTE_ONCLICK_LAST = "onclickLast";

    /**
     * Link target used when the tag has no href attribute; release restores it.
     */
    private static String DEFAULT_LINK_TARGET = "/activityview.detail.do";

    /**
     * Direction codes for checkResultSetBoundaries: PAGING_NEXT appends rows to the cached window,
     * PAGING_PREV prepends them.
     */
    private static int PAGING_NEXT = 1;

    private static int PAGING_NONE = 0;

    private static int PAGING_PREV = -1;

    /**
     * Number of rows requested each time the cached window is reloaded or extended.
     */
    private static int PAGE_SIZE = 20;

    private String _id = null;

    private String _href = DEFAULT_LINK_TARGET;

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }

    public String getHref() {
        return _href;
    }

    public void setHref(String href) {
        _href = href;
    }

    public int doEndTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        ResultSetCache resultSetCache = null;
        Map<String, Object> linkMap = null;
        int currentPosition = -1;

        // Re-reads the cache on each pass because regenerateResultSet stores a new result set on
        // the request. The loop ends early with EVAL_PAGE, rendering nothing, when there is no
        // cache or when the current object was outside the window and the cache was cleared.
        while (linkMap == null) {
            resultSetCache = FilterUtil.getResultSet(request);
            if (resultSetCache == null)
                return EVAL_PAGE;

            int index = checkResultSetBoundaries(resultSetCache, request);

            // The resultSet needs to be regenerated
            if (index == -1)
                return EVAL_PAGE;

            currentPosition = getCurrentRecordPosition(resultSetCache, index);

            linkMap = setLinkParameters(resultSetCache, index, currentPosition, request);

            //  The current view is out of date
            if (linkMap == null)
                regenerateResultSet(resultSetCache, request);
        }

        Map<String, Object> dojoAttributeMap = new HashMap<String, Object>();
        dojoAttributeMap.put(DOJO_ATTRIBUTE_LABEL, resultSetCache.getLabel());

        dojoAttributeMap.put(DOJO_ATTRIBUTE_ALT_TEXT_FIRST, RequestUtil.getMessage(request, "com.iterator.first"));
        dojoAttributeMap.put(DOJO_ATTRIBUTE_ALT_TEXT_PREV, RequestUtil.getMessage(request, "com.iterator.previous"));
        dojoAttributeMap.put(DOJO_ATTRIBUTE_ALT_TEXT_NEXT, RequestUtil.getMessage(request, "com.iterator.next"));
        dojoAttributeMap.put(DOJO_ATTRIBUTE_ALT_TEXT_LAST, RequestUtil.getMessage(request, "com.iterator.last"));

        // Only the directions that apply are in linkMap, so a record at either end gets no
        // first/prev or no next/last entry.
        dojoAttributeMap.putAll(linkMap);

        // Set result count last since it is dependent on the currentPosition
        Object[] args = new Object[] { currentPosition + 1, resultSetCache.getTotalResultCount() };
        dojoAttributeMap.put(DOJO_ATTRIBUTE_RESULT_COUNT,
                RequestUtil.getMessage(request, "com.iterator.results", args));

        StringBuffer buffer = new StringBuffer();
        Map<String, String> divAttributes = new HashMap<String, String>();
        divAttributes.put("id", _id);
        divAttributes.put("dojoType", "openpages.widget.ResultSetIterator");
        divAttributes.put("dojoAttributes", WidgetUtil.serializeDojoAttributes(dojoAttributeMap));
        HtmlStringUtil.writeElement("div", divAttributes, buffer);

        JspWriter writer = pageContext.getOut();
        try {
            // The widget div is wrapped in a fixed-height container so the control keeps its space
            // on the page.
            String html = "<div style='height:30px;width:100%;margin-bottom:5px;'>" + buffer.toString() + "</div>";
            writer.print(html);
        } catch (IOException e) {
            throw new JspException(new StringBuilder("Exception in ResultSetIteratorTag doEndTag():").append(
                    e.toString()).toString());
        }

        // The widget id is registered only after the markup has been printed; the returned flag
        // tells getChildWidgetIds whether this widget started the stack.
        boolean isRootWidget = WidgetTagUtil.addToWidgetIdStack(_id, request);
        WidgetTagUtil.getChildWidgetIds(_id, isRootWidget, request);

        return EVAL_PAGE;
    }

    /**
     * Turns an index within the cached window into an absolute row: with the window starting at
     * row 40, index 3 gives row 43.
     */
    private int getCurrentRecordPosition(ResultSetCache resultSetCache, int index) {
        return resultSetCache.getFirstRowCached() + index;
    }

    /**
     * Returns the current object's index in the cached id list, shifted right by the number of
     * rows just prepended, or -1 after clearing the cache. The context object id is turned into a
     * String because the cache holds ids as strings.
     */
    private int checkResultSetBoundaries(ResultSetCache resultSetCache, HttpServletRequest request)
            throws JspException {
        QueryDefinition queryDef = resultSetCache.getQueryDefinition();
        AbstractResourceListOptions options = (AbstractResourceListOptions) queryDef.getOptions();
        PageParameters pageParameters = PageParameterUtil.get(request);
        String objectId = String.valueOf(PageParameterUtil.getContextObjectId(pageParameters));

        List<String> objectIds = resultSetCache.getObjectIds();
        int index = objectIds.indexOf(objectId);

        // If the current object is not among the cached ids, the resultSet is cleared
        // unless the current objectId is the first or last object; in that case
        // the index, the cached rows and the cached object ids are reloaded
        // in order to set the record position.
        if (index == -1) {
            // The first object of the whole result was requested but isn't cached, so the window
            // is reloaded as rows 0 to PAGE_SIZE and the index is 0.
            if (objectId.equals(resultSetCache.getFirstObjectId())) {
                options.setReturnLastRow(PAGE_SIZE);
                options.setReturnStartRow(0);

                FindResourceList newResources = getObjects(queryDef, request);
                List<String> newList = FilterUtil.getResourceListAsStrings(newResources);

                resultSetCache.setObjectIds(newList);
                resultSetCache.setLastRowCached(newList.size());
                resultSetCache.setFirstRowCached(0);

                index = 0;
                resultSetCache.setIndex(index);
            } else if (objectId.equals(resultSetCache.getLastObjectId())) {
                // The last object was requested, so the window is reloaded as the final PAGE_SIZE
                // rows. With 95 results, rows 75 to 95 are asked for, and firstRowCached becomes
                // 95 minus the number of ids returned.
                options.setReturnLastRow(resultSetCache.getTotalResultCount());
                options.setReturnStartRow(options.getReturnLastRow() - PAGE_SIZE);

                FindResourceList newResources = getObjects(queryDef, request);
                List<String> newList = FilterUtil.getResourceListAsStrings(newResources);

                resultSetCache.setObjectIds(newList);
                resultSetCache.setLastRowCached(options.getReturnLastRow());
                resultSetCache.setFirstRowCached(options.getReturnLastRow() - newList.size());

                index = newList.size() - 1;
                resultSetCache.setIndex(index);
            } else {
                FilterUtil.clearResultSet(request);
                return index;
            }
        } else if (objectIds.indexOf(null) > -1) {
            int startIdx = objectIds.subList(0, index).lastIndexOf(null) + 1;
            int endIdx = objectIds.subList(index, objectIds.size()).indexOf(null);
            objectIds = objectIds.subList(startIdx, endIdx == -1 ? objectIds.size() : index + endIdx);

            resultSetCache.setObjectIds(objectIds);

            index = objectIds.indexOf(objectId);
            resultSetCache.setIndex(index);
            resultSetCache.setFirstRowCached(startIdx);
        }

        // Determine if we need to load more rows
        int paging = PAGING_NONE;
        // At the left edge with earlier rows uncached, up to PAGE_SIZE preceding rows are
        // requested, never starting below 0: firstRowCached 30 asks for 10 to 30, and 5 asks for 0
        // to 5.
        if (index == 0 && resultSetCache.getFirstRowCached() > 0) {
            options.setReturnStartRow((resultSetCache.getFirstRowCached() - PAGE_SIZE) < 0 ? 0 : resultSetCache
                    .getFirstRowCached()
                    - PAGE_SIZE);
            options.setReturnLastRow(resultSetCache.getFirstRowCached());
            paging = PAGING_PREV;
        }
        // At the right edge with rows left, the next PAGE_SIZE rows after lastRowCached are
        // requested. In a one-id window both checks can match, and this one then replaces the
        // options and the paging direction set above.
        if ((index == resultSetCache.getObjectIds().size() - 1)
                && resultSetCache.getLastRowCached() < resultSetCache.getTotalResultCount() - 1) {
            options.setReturnStartRow(resultSetCache.getLastRowCached() + 1);
            options.setReturnLastRow(resultSetCache.getLastRowCached() + PAGE_SIZE);
            paging = PAGING_NEXT;
        }

        // Get the new rows and update the resultSet
        int resultSetSize = 0;
        if (paging != PAGING_NONE) {
            // Runs the query with the start and last rows just set on the shared options object.
            FindResourceList newResources = getObjects(queryDef, request);
            List<String> newList = FilterUtil.getResourceListAsStrings(newResources);

            resultSetSize += newList.size();

            if (paging == PAGING_NEXT) {
                resultSetCache.getObjectIds().addAll(newList);
                resultSetCache.setLastRowCached(resultSetCache.getLastRowCached() + newList.size());
            } else {
                // Prepended ids move the window start back to the requested start row; appended
                // ids move lastRowCached forward by the count actually returned.
                resultSetCache.getObjectIds().addAll(0, newList);
                resultSetCache.setFirstRowCached(options.getReturnStartRow());
            }
        }

        // Set the first object in the resultSet if it's not set yet
        if (!StringUtil.isGood(resultSetCache.getFirstObjectId())) {
            if (resultSetCache.getFirstRowCached() == 0) {
                resultSetCache.setFirstObjectId(resultSetCache.getObjectIds().get(0));
            } else {
                resultSetCache.setFirstObjectId(getSpecifiedObjectId(resultSetCache, 1, request));
            }
        }

        // Set the last object in the resultSet if it's not set yet
        if (!StringUtil.isGood(resultSetCache.getLastObjectId())) {
            // If the window reaches the total count, the last cached id is the last object;
            // otherwise a one-row query at position totalResultCount finds it.
            if (resultSetCache.getLastRowCached() >= resultSetCache.getTotalResultCount()) {
                resultSetCache.setLastObjectId(resultSetCache.getObjectIds().get(
                        resultSetCache.getObjectIds().size() - 1));
            } else {
                resultSetCache.setLastObjectId(getSpecifiedObjectId(resultSetCache, resultSetCache
                        .getTotalResultCount(), request));
            }
        }

        // Prepending shifts the current object right: index 0 with 20 rows prepended returns 20.
        return paging == PAGING_PREV ? index + resultSetSize : index;
    }

    /**
     * Returns null when currentPosition is past the total count or a linked resource can't be
     * found, which makes doEndTag regenerate the result set. First/prev are set only past row 0,
     * and next/last only before the final row.
     */
    private Map<String, Object> setLinkParameters(ResultSetCache resultSetCache, int index, int currentPosition,
            HttpServletRequest request) throws JspException {
        if (currentPosition >= resultSetCache.getTotalResultCount())
            return null;

        TreeContext treeContext = HttpContext.getTreeContext(request);
        TreeContext tempTreeContext = new TreeContext(treeContext);
        LabelId reportingPeriodId = ResourceClient.getReportingPeriodSelection(request);
        List<String> objectIds = resultSetCache.getObjectIds();
        Map<String, Object> attributeMap = new HashMap<String, Object>();
        ResourceId objectId = null;

        try {
            if (currentPosition > 0) {
                objectId = StringUtil.stringToResourceId(resultSetCache.getFirstObjectId());
                attributeMap.put(DOJO_ATTRIBUTE_ONCLICK_FIRST, getIteratorLink(tempTreeContext, reportingPeriodId,
                        objectId, request));
                // Previous and next are the cached neighbours at index-1 and index+1; first and
                // last come from the object ids stored on the cache.
                objectId = new ResourceId(new Long(objectIds.get(index - 1)));
                attributeMap.put(DOJO_ATTRIBUTE_ONCLICK_PREV, getIteratorLink(tempTreeContext, reportingPeriodId,
                        objectId, request));
            }
            if (currentPosition < resultSetCache.getTotalResultCount() - 1) {
                objectId = new ResourceId(new Long(objectIds.get(index + 1)));
                attributeMap.put(DOJO_ATTRIBUTE_ONCLICK_NEXT, getIteratorLink(tempTreeContext, reportingPeriodId,
                        objectId, request));
                objectId = StringUtil.stringToResourceId(resultSetCache.getLastObjectId());
                attributeMap.put(DOJO_ATTRIBUTE_ONCLICK_LAST, getIteratorLink(tempTreeContext, reportingPeriodId,
                        objectId, request));
            }

            return attributeMap;
        } catch (ResourceNotFoundException e) {
            return null;
        } catch (JspException e) {
            throw e;
        }
    }

    /**
     * Builds a link to _href for objectId. The tree link parameters go through Struts computeURL,
     * and page parameters naming the target object are appended, keeping the type id and name of
     * the current request's context. ResourceNotFoundException is rethrown as is so
     * setLinkParameters can catch it; all other errors become a JspException.
     */
    private String getIteratorLink(TreeContext treeContext, LabelId reportingPeriodId, ResourceId objectId,
            HttpServletRequest request) throws ResourceNotFoundException, JspException {
        String link = null;

        try {
            // Pop the current node off to get correct tree for tab
            TreeUtil.popCurrentTreeNode(treeContext);

            // Add the new node
            treeContext = TreeUtil.pushResourceTreeNode(objectId, treeContext, reportingPeriodId, request);

            // Get the link parameter string
            Map<String, String> params = TreeUtil.createLinkMap(treeContext);
            String url = TagUtils.getInstance().computeURL(pageContext, null, null, _href, null, null,
                    params, null, false);

            PageParameters requestParams = PageParameterUtil.get(request);
            PageParameter pageParameter = new PageParameter(objectId.getId(), requestParams.getContext().getTypeId(),
                    requestParams.getContext().getTypeName());
            // The same PageParameter is passed for both constructor arguments.
            PageParameters pageParameters = new PageParameters(pageParameter, pageParameter);

            link = url + PageParameterUtil.generateRequestParameters(pageParameters);
        } catch (ResourceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new JspException(new StringBuilder("Exception in ResultSetIteratorTag getIteratorLink():").append(
                    e.toString()).toString());
        }

        return link;
    }

    /**
     * Fetches the id at a given position by paging the query one result per page, so the page
     * number equals the position. The options are cloned and the originals are put back in
     * finally, so the cached query definition keeps its own settings. The options must be
     * HierFindResourceOptions for the casts to succeed.
     */
    private String getSpecifiedObjectId(ResultSetCache resultSetCache, int position, HttpServletRequest request)
            throws JspException {
        QueryDefinition queryDef = resultSetCache.getQueryDefinition();
        HierFindResourceOptions originalOptions = (HierFindResourceOptions) queryDef.getOptions();

        HierFindResourceOptions tempOptions = (HierFindResourceOptions) originalOptions.clone();
        queryDef.setOptions(tempOptions);

        try {
            tempOptions.setPagingOn(true);
            tempOptions.setPageNum(position);
            tempOptions.setResultsPerPage(1);

            FindResourceList newResources = getObjects(queryDef, request);
            ResourceId resourceId = ((ResourceSummary) newResources.get(0)).getResourceId();
            return String.valueOf(resourceId.getId());
        } finally {
            queryDef.setOptions(originalOptions);
        }
    }

    /**
     * Re-runs the cached query and caches the new result under the same object type name, which
     * the next pass of the doEndTag loop picks up.
     */
    private void regenerateResultSet(ResultSetCache resultSetCache, HttpServletRequest request) throws JspException {
        try {
            SearchService searchService = HttpContext.getSearchService(request);
            QueryDefinition queryDef = resultSetCache.getQueryDefinition();
            FindResourceList resources = (FindResourceList) searchService.executeQuery(queryDef);
            FilterUtil.cacheResultSet(resultSetCache.getObjectTypeName(), queryDef, resources, request);
        } catch (Exception e) {
            throw new JspException(new StringBuilder("Exception in ResultSetIteratorTag regenerateResultSet(): ")
                    .append(e.toString()).toString());
        }
    }

    /**
     * Runs whatever options are currently set on queryDef, so callers set the row range or paging
     * first. Any failure is wrapped in a JspException.
     */
    private FindResourceList getObjects(QueryDefinition queryDef, HttpServletRequest request) throws JspException {
        try {
            SearchService searchService = HttpContext.getSearchService(request);
            return (FindResourceList) searchService.executeQuery(queryDef);
        } catch (Exception e) {
            throw new JspException(new StringBuilder("Exception in ResultSetIteratorTag getObjects():").append(
                    e.toString()).toString());
        }
    }

    /**
     * Restores the defaults so a pooled tag instance starts clean.
     */
    public void release() {
        _id = null;
        _href = DEFAULT_LINK_TARGET;

        super.release();
    }
}
