package nl.dortadex.model.auth;

/** An OAuth token from the backend. */
public class Token {
    public String access_token, token_type, refresh_token;
}
