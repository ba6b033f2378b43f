/*
 * Checks how AclProperty reads an acl-restrictions element in the DAV: namespace: the grant-only
 * and no-invert flags, and the required principal. The principal may be given as a kind such as
 * all, or as an href, which comes back percent-decoded.
 */
package com.tf.io.custom.provider.nos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class AclPropertyTest {

    /**
     * Wraps the given children in an acl-restrictions root in the DAV: namespace; the factory is
     * namespace aware so the D: prefix resolves.
     */
    private static AclProperty parse(String restrictions) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        String xml = "<D:acl-restrictions xmlns:D=\"DAV:\">" + restrictions + "</D:acl-restrictions>";
        Element element = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")))
                .getDocumentElement();
        // No owning resource is passed, and parseRestrictions is called explicitly on the same
        // element.
        AclProperty property = new AclProperty(null, element);
        property.parseRestrictions(element);
        return property;
    }

    @Test
    public void requiredPrincipalGivesItsKindOrHref() throws Exception {
        AclProperty all = parse("<D:grant-only/><D:required-principal><D:all/></D:required-principal>");
        assertTrue(all.isGrantOnly());
        assertFalse(all.isNoInvert());
        assertEquals("all", all.getPrincipal());

        AclProperty href = parse("<D:required-principal><D:href>/users/a%20b</D:href></D:required-principal>");
        // The %20 in the href is decoded to a space.
        assertEquals("/users/a b", href.getPrincipal());
    }
}
