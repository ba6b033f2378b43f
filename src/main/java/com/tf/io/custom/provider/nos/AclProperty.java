/*
 * Holds the restriction settings of a DAV ACL restrictions element: three boolean flags and an
 * optional required principal. parseRestrictions looks up each of the four restriction child
 * elements in the DAV: namespace in a fixed order. It sets the matching flag, or for the required
 * principal stores a principal string. Flags are only ever switched on by parsing, never reset, so
 * values from earlier parses or setters are kept. The getters read the current state, and the
 * setters overwrite it without checks.
 */
package com.tf.io.custom.provider.nos;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.BaseProperty;
import org.apache.webdav.lib.ResponseEntity;
import org.apache.webdav.lib.util.DOMUtils;
import org.w3c.dom.Element;

public class AclProperty
        extends BaseProperty {

    public static final String aclRestrictionsName = "acl-restrictions";

    private static final String grantOnlyName = "grant-only";
    private static final String noInvertName = "no-invert";
    private static final String denyBeforeGrantName = "deny-before-grant";
    private static final String requiredPrincipalName = "required-principal";

    /**
     * The array order is tied to the switch cases in parseRestrictions (0 grant-only, 1 no-invert,
     * 2 deny-before-grant, 3 required-principal), so reordering or inserting names changes which
     * field each element sets.
     */
    private static final String restrictionNames[] = {grantOnlyName,
            noInvertName,
            denyBeforeGrantName,
            requiredPrincipalName
    };

    /**
     * The field names for restrictions
     */
    private boolean grantOnly = false;
    private boolean noInvert = false;
    private boolean denyBeforeGrant = false;
    /**
     * Stays null until a required-principal child is found or setPrincipal is called. It then
     * holds either a type name such as "all" or "property", or the decoded href text. For a
     * property principal only the word "property" is kept, not the property name inside it.
     */
    private String principal;

    /**
     * Property objects are meant to be created by ResponseEntity.
     */
    public AclProperty(ResponseEntity response, Element property) {
        super(response, property);
    }

    /**
     * The protected methods
     */

    protected void parseRestrictions(Element restrictions) {
        // Becomes true as soon as any one of the four restriction elements exists, even if it sets
        // nothing new.
        boolean restrictionsFound = false;
        String value;

        for (int counter = 0; counter < restrictionNames.length; counter++) {
            Element element = null;

            // check for element presence
            if ((element = DOMUtils.getFirstElement(restrictions, "DAV:",
                    restrictionNames[counter])) != null) {
                // At least one restriction was found
                restrictionsFound = true;
                switch (counter) {
                    case 0:
                        // grant-only set
                        grantOnly = true;
                        break;
                    case 1:
                        // no-invert set
                        noInvert = true;
                        break;
                    case 2:
                        // deny-before-grant set
                        denyBeforeGrant = true;
                        break;
                    case 3:
                        // required-principal set. This has the form:
                        // <DAV:required-principal><DAV:all/></DAV:required-principal>
                        // <DAV:required-principal><DAV:authenticated/></DAV:required-principal>
                        // <DAV:required-principal><DAV:unauthenticated/></DAV:required-principal>
                        // <DAV:required-principal><DAV:self/></DAV:required-principal>
                        // <DAV:required-principal><DAV:href><![CDATA[...]]></DAV:href></DAV:required-principal>
                        // <DAV:required-principal><DAV:property><DAV:propname/></DAV:property></DAV:required-principal>

                        // look for each one in order
                        String principalTypes[] = {"all",
                                "authenticated",
                                "unauthenticated",
                                "self",
                                "href",
                                "property"
                        };

                        // The loop stops at the first principal type present, in the listed order,
                        // so an element holding both all and href yields "all". If principal is
                        // already non-null, the loop body never runs and the earlier value is
                        // kept.
                        for (int c = 0; c < principalTypes.length && principal == null; c++) {
                            Element principalElement;
                            if ((principalElement = DOMUtils.getFirstElement(element, "DAV:",
                                    principalTypes[c])) != null) {
                                // An href's text becomes the principal, URI-decoded. If decoding
                                // fails, the raw text is kept.
                                if (principalTypes[c].equals("href")) {
                                    value = DOMUtils.getTextValue(principalElement);
                                    principal = value;
                                    try {
                                        principal = URIUtil.decode(value);
                                    } catch (URIException e) {
                                        System.err.println("Warning: decoding href element failed!");
                                        System.err.println("reason: " + e.getReason());

                                    }
                                } else {
                                    // <DAV:all/> for instance
                                    principal = principalTypes[c];
                                }
                            }

                        }

                        break;
                }
            }
        }


        // A restrictions element with none of the four children is only reported on standard
        // error; no exception is thrown and the fields keep whatever they held before.
        if (!restrictionsFound) {
            System.err.println("Error: mandatory element RESTRICTIONS is missing !");
            System.err.println("element: " + restrictions);
        }
    }

    public boolean isGrantOnly() {
        return grantOnly;
    }

    public boolean isNoInvert() {
        return noInvert;
    }

    public boolean isDenyBeforeGrant() {
        return denyBeforeGrant;
    }

    public String getPrincipal() {
        return principal;
    }

    /**
     * The setters replace the parsed values directly, and a later parse can switch a flag back on
     * but never off.
     */
    public void setGrantOnly(boolean grantOnly) {
        this.grantOnly = grantOnly;
    }

    public void setNoInvert(boolean noInvert) {
        this.noInvert = noInvert;
    }

    public void setDenyBeforeGrant(boolean denyBeforeGrant) {
        this.denyBeforeGrant = denyBeforeGrant;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }
}
