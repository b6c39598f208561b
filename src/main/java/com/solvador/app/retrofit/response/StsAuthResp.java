/*
 * Holds an access key ID, access key secret, security token, endpoint, log store, project name and
 * an expiration value as plain fields with getters and setters. Equality and hashing compare all
 * seven fields by value, and the strings are compared null-safely. canEqual lets a subclass refuse
 * to be equal to a plain instance.
 */
package com.solvador.app.retrofit.response;

public class StsAuthResp {
    /**
     * The fields have package access, so code in this package can read or write them without the
     * setters; equals, hashCode and toString still read them through the getters.
     */
    String accessKeyID;
    String accessKeySecret;
    String securityToken;
    String endpoint;
    String logStore;
    String projectName;
    long   expiration;

    /**
     * Returns true for any StsAuthResp, including subclasses; equals calls it on the other object
     * so that a subclass overriding it can keep equality symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof StsAuthResp;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StsAuthResp)) {
            return false;
        }
        StsAuthResp that = (StsAuthResp) other;
        // The other object is asked, not this one, so that a subclass whose canEqual rejects base
        // instances also fails the comparison when the base instance calls equals.
        if (!that.canEqual(this)) {
            return false;
        }
        String thisAccessKeyID = getAccessKeyID();
        String thatAccessKeyID = that.getAccessKeyID();
        // Two nulls match, null against non-null fails, and otherwise String.equals decides; each
        // string field below repeats this pattern in declaration order.
        if (thisAccessKeyID == null ? thatAccessKeyID != null : !thisAccessKeyID.equals(thatAccessKeyID)) {
            return false;
        }
        String thisAccessKeySecret = getAccessKeySecret();
        String thatAccessKeySecret = that.getAccessKeySecret();
        if (thisAccessKeySecret == null ? thatAccessKeySecret != null : !thisAccessKeySecret.equals(thatAccessKeySecret)) {
            return false;
        }
        String thisSecurityToken = getSecurityToken();
        String thatSecurityToken = that.getSecurityToken();
        if (thisSecurityToken == null ? thatSecurityToken != null : !thisSecurityToken.equals(thatSecurityToken)) {
            return false;
        }
        String thisEndpoint = getEndpoint();
        String thatEndpoint = that.getEndpoint();
        if (thisEndpoint == null ? thatEndpoint != null : !thisEndpoint.equals(thatEndpoint)) {
            return false;
        }
        String thisLogStore = getLogStore();
        String thatLogStore = that.getLogStore();
        if (thisLogStore == null ? thatLogStore != null : !thisLogStore.equals(thatLogStore)) {
            return false;
        }
        String thisProjectName = getProjectName();
        String thatProjectName = that.getProjectName();
        if (thisProjectName == null ? thatProjectName != null : !thisProjectName.equals(thatProjectName)) {
            return false;
        }
        // expiration is a primitive long, so == compares its value directly.
        return getExpiration() == that.getExpiration();
    }

    @Override
    public int hashCode() {
        String accessKeyID = getAccessKeyID();
        // The fields are folded in the same order equals checks them, as result*59+hash, with 0
        // for a null string, so equal objects always give equal hashes; int overflow just wraps.
        int result = (accessKeyID == null ? 0 : accessKeyID.hashCode()) + 59;
        String accessKeySecret = getAccessKeySecret();
        result = result * 59 + (accessKeySecret == null ? 0 : accessKeySecret.hashCode());
        String securityToken = getSecurityToken();
        result = result * 59 + (securityToken == null ? 0 : securityToken.hashCode());
        String endpoint = getEndpoint();
        result = result * 59 + (endpoint == null ? 0 : endpoint.hashCode());
        String logStore = getLogStore();
        result = result * 59 + (logStore == null ? 0 : logStore.hashCode());
        String projectName = getProjectName();
        result = result * 59 + (projectName == null ? 0 : projectName.hashCode());
        long expiration = getExpiration();
        // Mixes the high 32 bits into the low ones before the int cast; for example, expiration
        // 0x100000002 gives 1 ^ 0x100000002 = 0x100000003, which casts to 3.
        return result * 59 + (int) (expiration >>> 32 ^ expiration);
    }

    @Override
    public String toString() {
        // Prints all seven fields through their getters in declaration order; a null string prints
        // as null.
        return "StsAuthResp(accessKeyID=" + getAccessKeyID() + ", accessKeySecret=" + getAccessKeySecret()
                + ", securityToken=" + getSecurityToken() + ", endpoint=" + getEndpoint() + ", logStore="
                + getLogStore() + ", projectName=" + getProjectName() + ", expiration=" + getExpiration() + ")";
    }

    public String getAccessKeyID() {
        return accessKeyID;
    }

    public void setAccessKeyID(String accessKeyID) {
        this.accessKeyID = accessKeyID;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getLogStore() {
        return logStore;
    }

    public void setLogStore(String logStore) {
        this.logStore = logStore;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }
}
