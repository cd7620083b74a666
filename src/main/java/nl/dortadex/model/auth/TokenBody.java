package nl.dortadex.model.auth;

/** The body of a token request. */
public class TokenBody {
    private final String email, password;

    public TokenBody(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
