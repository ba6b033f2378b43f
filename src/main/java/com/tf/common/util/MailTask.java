package com.tf.common.util;

import com.tf.common.debug.DebugLog;

/**
 * Sends a file by mail through the Windows MAPI client (Win32MailMessage.dll), on a thread of
 * its own.
 */
class MailTask implements Runnable {

    private final String subject;
    private final String body;
    private final String attachment;

    MailTask(String subject, String body, String attachment) {
        this.subject = subject;
        this.body = body;
        this.attachment = attachment;
    }

    public void run() {
        boolean sent = TFSystemUtil.sendMapiMail(subject, body, attachment);
        if (!sent && DebugLog.enabled) {
            DebugLog.log("[MailTask] MAPISendMail failed: " + attachment);
        }
    }
}
