package com.tf.common.security.acl;

/**
 * Permissions of the current user, read from an ACL file.
 */
public interface AclManager {

	/**
	 * Loads the ACL file of a user: a properties file of key = number.
	 */
	public void loadUserAcl(String user, String aclFile);

	/**
	 * @return the number set for key (1 allow, 2 deny, 4 disabled), or 0 when none is set
	 */
	public int getPermission(String key);

	/**
	 * @return the state of a user interface item (1 visible, 2 hidden, 4 disabled); 1 when none
	 *         is set
	 */
	public int getAclState(String aclPath);
}
