/*
 * Holds the ACL restriction flags of a WebDAV resource: three booleans and an optional required
 * principal. parseRestrictions looks for each restriction name as a DAV: child of the given
 * element and sets the matching field. The constructor only passes the response and element to
 * BaseProperty, so every field keeps its default until parseRestrictions or a setter runs. The
 * setters let callers overwrite the parsed values.
 */
package com.tf.io.custom.provider.dav;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.BaseProperty;
import org.apache.webdav.lib.ResponseEntity;
import org.apache.webdav.lib.util.DOMUtils;
import org.w3c.dom.Element;

/**
 * Property implementation, to list currently used restrictions on <br>
 * the webdav resource.<br>
 * <br>
 * A resource may be enabled to use several restrictions<br>
 * Such restrictions are reported to client via WEBDAV property.<br>
 */

public class AclRestrictionsProperty extends BaseProperty {
    public final static String ACL_RESTRICTIONS = "acl-restrictions";

    private final static String GRANT_ONLY = "grant-only";

    private final static String NO_INVERT = "no-invert";

    private final static String DENY_BEFORE_GRANT = "deny-before-grant";

    private final static String REQUIRED_PRINCIPAL = "required-principal";

    /**
     * The switch in parseRestrictions picks the field by index into this array, so reordering it
     * assigns the wrong flags.
     */
    private final static String[] RESTRICTION_NAMES = {GRANT_ONLY, NO_INVERT, DENY_BEFORE_GRANT, REQUIRED_PRINCIPAL};

    private boolean grantOnly = false;

    private boolean noInvert = false;

    private boolean denyBeforeGrant = false;

    /**
     * Stays null when no required-principal element was parsed or none of its known kinds was
     * present.
     */
    private String principal = null;

    public AclRestrictionsProperty(ResponseEntity resp, Element prop) {
        super(resp, prop);
    }

    /**
     * Flags are only ever set to true here and never reset, so a second call keeps any true values
     * from the first. A missing restriction is legal, but if none of the four is present an error
     * is printed to stderr and nothing is thrown.
     */
    protected void parseRestrictions(Element rest) {
        // Becomes true as soon as any one of the four restriction children is found.
        boolean mandatoryFound = false;

        for (int i = 0; i < RESTRICTION_NAMES.length; i++) {
            Element resElement = DOMUtils.getFirstElement(rest, "DAV:", RESTRICTION_NAMES[i]);
            if (resElement != null) {
                mandatoryFound = true;
            } else { // restriction not found and legal
                continue;
            }

            switch (i) {
                case 0: // ok got grant-only tag
                    grantOnly = true;
                    break;
                case 1:
                    noInvert = true;
                    break;
                case 2:
                    denyBeforeGrant = true;
                    break;
                case 3:
                    String[] reqPrincipal = { "all", "authenticated",
                            "unauthenticated", "self", "href", "property" };

                    String kind = null;
                    // The loop stops at the first kind present, because principal then becomes
                    // non-null. For example, with both self and href children, "self" wins because
                    // it comes earlier in the list. If principal was already set before this call,
                    // the loop does not run at all.
                    for (int pc = 0; pc < reqPrincipal.length && principal == null; pc++) {
                        kind = reqPrincipal[pc];
                        Element principalEle = DOMUtils.getFirstElement(resElement, "DAV:", kind);
                        // An href element gives its text, URL-decoded. If decoding fails, the
                        // undecoded text is kept.
                        if (principalEle != null && kind.equals("href")) {
                            principal = DOMUtils.getTextValue(principalEle);
                            try {
                                principal = URIUtil.decode(principal);
                            } catch (URIException e) {
                                System.err
                                        .println("Warning: decoding href element failed!");
                                System.err.println("reason: " + e.getReason());
                            }
                        } else if (principalEle != null) {
                            // Any other kind records only its name.
                            principal = kind;
                        }
                    }
                    break;
            }
        }

        // Reaching here with false means the element held none of the four restrictions, so all
        // fields keep their earlier values.
        if (!mandatoryFound) {
            System.err.println("Error: mandatory element RESTRICTIONS is missing !");
            System.err.println("element: " + rest);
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

    public void setGrantOnly(boolean newGrantOnly) {
        grantOnly = newGrantOnly;
    }

    public void setNoInvert(boolean newNoInvert) {
        noInvert = newNoInvert;
    }

    public void setDenyBeforeGrant(boolean newDenyBeforeGrant) {
        denyBeforeGrant = newDenyBeforeGrant;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }
}
