/*
 * Checks the attributes of a queryDefinition XML element by reading six named attributes from a
 * SAX Attributes set and handing each to a ValidationServiceUtil helper, together with the element
 * name, the attribute name and fixed arguments. validate calls the six per-attribute methods in a
 * fixed order and adds one ValidationResult from each, so the returned list always has six entries
 * in that order. The only shared state is the static character array handed to the name check.
 */
package com.prilaro.apps.service.validation.metadata.querydefinition;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class QueryDefinitionValidationService extends AbstractValidationService {
    /**
     * Public, static and non-final, so replacing this array or changing its contents alters what
     * every later name check receives, across all instances; it is empty as declared.
     */
    public static char[] queryDefsIllegalCharSet = {  };

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        // getValue returns null for an absent attribute, and that null is passed straight to the
        // check, so how a missing attribute is judged rests with ValidationServiceUtil.
        results.add(nameValidation(atts.getValue("name")));
        results.add(typeValidation(atts.getValue("type")));
        results.add(visibilityValidation(atts.getValue("visibility")));
        results.add(contentTypeValidation(atts.getValue("contentType")));
        results.add(checkAclValidation(atts.getValue("checkAcl")));
        results.add(suppliedByVendorValidation(atts.getValue("suppliedByVendor")));

        return results;
    }

    public ValidationResult nameValidation(final String propertyName) {
        // The only check in this class that passes a character array; apart from that array and
        // the 241, its form matches the contentType check below.
        return ValidationServiceUtil.stringValidation("queryDefinition", "name", propertyName, 241, true, queryDefsIllegalCharSet, -1);
    }

    public ValidationResult typeValidation(final String type) {
        // A new list of accepted values is built on every call, so adding a type means adding it
        // here.
        final ArrayList<String> values = new ArrayList<String>();
        values.add("Personal");
        values.add("System");

        return ValidationServiceUtil.inListValidation("queryDefinition", "type", type, values, -1);
    }

    public ValidationResult visibilityValidation(final String visibility) {
        final ArrayList<String> values = new ArrayList<String>();
        values.add("Private");
        values.add("Public");

        return ValidationServiceUtil.inListValidation("queryDefinition", "visibility", visibility, values, -1);
    }

    public ValidationResult contentTypeValidation(final String contentType) {
        return ValidationServiceUtil.stringValidation("queryDefinition", "contentType", contentType, 252, true, -1);
    }



    public ValidationResult checkAclValidation(final String checkAcl) {
        final ArrayList<String> values = new ArrayList<String>();
        values.add("Denied");
        values.add("Granted");
        // This value contains a space and is passed unchanged to the list check.
        values.add("Not Granted");

        return ValidationServiceUtil.inListValidation("queryDefinition", "checkAcl", checkAcl, values, -1);
    }

    public ValidationResult suppliedByVendorValidation(final String suppliedByVendorValue) {
        // Unlike the other checks in this class, this one passes 1 rather than -1 as the last
        // argument.
        return ValidationServiceUtil.booleanValidation("queryDefinition", "suppliedByVendor", suppliedByVendorValue, 1);
    }
}
