package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class OfficePolicyTest {

    @Test
    public void checksReadTheirOwnKeys() throws Exception {
        OfficePolicy policy = new OfficePolicy();
        assertTrue(policy.canReadLocalFiles());
        assertFalse(policy.canAccessLocalFiles());
        assertFalse(policy.canModifyLocalFiles());

        policy.load(new ByteArrayInputStream(
                "clients\\ access\\ a\\ local\\ file\\ system=true\nclients\\ read\\ a\\ remote\\ file\\ system=no\n".getBytes()));
        assertTrue(policy.canModifyLocalFiles());
        assertFalse(policy.canUseRemoteFiles());

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        policy.save(saved);
        OfficePolicy reloaded = new OfficePolicy();
        reloaded.load(new ByteArrayInputStream(saved.toByteArray()));
        assertTrue(reloaded.canAccessLocalFiles());
        assertFalse(reloaded.canReadRemoteFiles());
    }

    @Test
    public void helpCodebaseComesFromTheEnvironment() {
        System.setProperty("HELP_CODEBASE", "http://localhost/help/");
        try {
            assertEquals("http://localhost/help/", OfficePolicy.getInstance().getHelpCodebase());
        } finally {
            System.clearProperty("HELP_CODEBASE");
        }
    }
}
