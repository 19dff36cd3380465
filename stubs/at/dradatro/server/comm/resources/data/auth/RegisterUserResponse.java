package at.dradatro.server.comm.resources.data.auth;

/**
 * Stand-in for the web service's data class (not served anywhere): the id of a newly registered user.
 */
public class RegisterUserResponse {

    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
