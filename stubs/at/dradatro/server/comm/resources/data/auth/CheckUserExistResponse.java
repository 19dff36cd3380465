package at.dradatro.server.comm.resources.data.auth;

/**
 * Stand-in for the web service's data class (not served anywhere): answer of the user-exists check.
 */
public class CheckUserExistResponse {

    private Boolean exists;

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }
}
