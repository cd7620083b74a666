/*
 * Read-only profile filled from JSON by field name; any absent field leaves its name or e-mail
 * null and rights false.
 */
package nl.dortadex.model.auth;

/** The logged-in user's profile. */
public class Me {
    private String firstName, lastName, email;
    private boolean rights;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public boolean hasRights() {
        return rights;
    }
}
