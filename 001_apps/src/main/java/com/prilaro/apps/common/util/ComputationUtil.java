package com.prilaro.apps.common.util;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.computation.ComputationHandlerUtil;
import com.prilaro.sdk.repository.computation.ComputationOptions;
import com.prilaro.sdk.repository.computation.ComputedResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Fills computed property values on resources, with one compute call per content type.
 */
public class ComputationUtil
{
    private static final Log logger = LoggerFactory.getLogger();

    /**
     * Populates one resource.
     * 
     * @param resource the Resource object.
     * @param request the HttpServletRequest object.
     * @throws Exception if the computed values cannot be loaded.
     */
    public static void populateResource(Resource resource, HttpServletRequest request)
            throws Exception
    {
        // A single resource goes through the same batch path as a list.
        List list = new ArrayList();
        list.add(resource);

        populateResources(list, request);
    }

    /**
     * Populates multiple resources.
     * 
     * @param resources the List containing Resource objects.
     * @param request the HttpServletRequest object.
     * @throws Exception if the computed values cannot be loaded.
     */
    public static void populateResources(List resources, HttpServletRequest request)
            throws Exception
    {
        // A null or empty list returns before any metadata lookup.
        if (resources == null || resources.size() == 0)
        {
            return;
        }

        // Groups resources by content type so metadata and computation run once per type. For
        // example, five resources of two types give at most two compute calls.
        Map resourcesByContentTypeId = new HashMap();

        Resource nextResource;
        List temp;

        for (Iterator resourceItr = resources.iterator(); resourceItr.hasNext();)
        {
            nextResource = (Resource) resourceItr.next();

            temp = (List) resourcesByContentTypeId.get(nextResource.getContentTypeId());

            if (temp == null)
            {
                temp = new ArrayList();
                resourcesByContentTypeId.put(nextResource.getContentTypeId(), temp);
            }
            temp.add(nextResource);
        }

        for (Iterator contentTypeIdItr = resourcesByContentTypeId.keySet().iterator(); contentTypeIdItr
                .hasNext();)
        {
            ContentTypeId contentTypeId = (ContentTypeId) contentTypeIdItr.next();

            List bundleTypes = HttpContext.getMetadataService(request).getContentType(
                    contentTypeId).getBundleTypes();

            List computedPropertyType = BundlePropertyUtil.findComputedPropertyTypes(bundleTypes);

            // Do nothing if there are no computed properties
            if (computedPropertyType.isEmpty())
            {
                // Types without computed properties are skipped, and their resources keep their
                // current values.
                continue;
            }

            List nextList = (List) resourcesByContentTypeId.get(contentTypeId);

            List resourceIds = new ArrayList();

            Iterator itr = nextList.iterator();

            while (itr.hasNext())
            {
                nextResource = (Resource) itr.next();

                resourceIds.add(nextResource.getResourceId());
            }

            // Compute all computed properties for the set of resources with this type
            ComputationOptions options = new ComputationOptions();
            options.setContentTypeId(contentTypeId);
            // Values are computed for the label taken from the request.
            options.setLabelId(RequestUtil.getLabelId(request));

            ComputedResults results = ComputationHandlerUtil.compute(HttpContext
                    .getOpenpagesSession(request), resourceIds, computedPropertyType, options);

            populateResultValues(nextList, results, request);
        }
    }

    /**
     * Populates resource nodes.
     * 
     * @param resourceNode the ResourceNode object.
     * @param request the HttpServletRequest object.
     * @throws Exception if the computed values cannot be loaded.
     */
    public static void populateResourceNodes(ResourceNode resourceNode, HttpServletRequest request)
            throws Exception
    {
        List resources = new ArrayList();

        // Collects the root and all associated resources, each once, before batching.
        flattenNodeTree(resourceNode, resources);

        populateResources(resources, request);
    }

    /**
     * Populates resource nodes.
     * 
     * @param resourceNodes the List containing ResourceNode objects.
     * @param request the HttpServletRequest object.
     * @throws Exception if the computed values cannot be loaded.
     */
    public static void populateResourceNodes(List resourceNodes, HttpServletRequest request)
            throws Exception
    {
        List resources = new ArrayList();

        // All trees are flattened into one list so shared resources are computed only once.
        for (Iterator resourceNodeItr = resourceNodes.iterator(); resourceNodeItr.hasNext();)
        {
            ResourceNode resourceNode = (ResourceNode) resourceNodeItr.next();

            flattenNodeTree(resourceNode, resources);
        }

        populateResources(resources, request);
    }

    /**
     * Populates resources with result values.
     * 
     * @param resources the List containing Resource objects.
     * @param results the ComputedResults object.
     * @param request the HttpServletRequest object.
     */
    private static void populateResultValues(List resources, ComputedResults results,
                                                HttpServletRequest request)
    {
        Resource nextResource;
        for (Iterator resourceItr = resources.iterator(); resourceItr.hasNext();)
        {
            nextResource = (Resource) resourceItr.next();

            List computedProperties = BundlePropertyUtil.findComputedProperties(nextResource
                    .getLatestVersion().getBundles());

            Property property;
            for (Iterator propertyItr = computedProperties.iterator(); propertyItr.hasNext();)
            {
                property = (Property) propertyItr.next();

                Object value = results.get(nextResource.getResourceId(), property.getPropertyType()
                        .getPropertyTypeId());

                // A missing result leaves the property's value unchanged and logs a warning.
                if (value == null)
                {
                    value = RequestUtil.getMessage(request,
                            "com.exception.computation.unavailable");

                    logger.warn("Missing computed value for Resource Id = "
                            + nextResource.getResourceId() + " and Property Type Id ="
                            + property.getPropertyType().getPropertyTypeId());
                }
                else
                {
                    property.setValue(value);
                }

            }
        }
    }

    /**
     * Flattens node trees.
     * 
     * @param resourceNode the ResourceNode object.
     * @param list the List object.
     */
    private static void flattenNodeTree(ResourceNode resourceNode, List list)
    {
        Resource resource = resourceNode.getResource();

        // The contains check keeps a resource reached through several branches from being added
        // twice. It is a linear scan, so flattening grows quadratically with the number of
        // resources.
        if (!list.contains(resource))
        {
            list.add(resource);
        }

        // Recurses depth-first through every association of this node.
        for (Iterator itr = resourceNode.getAssociations().iterator(); itr.hasNext();)
        {
            ResourceNode nextNode = (ResourceNode) itr.next();

            flattenNodeTree(nextNode, list);
        }
    }
}
