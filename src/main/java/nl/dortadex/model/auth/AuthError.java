package nl.dortadex.model.auth;

/** The error body of a refused auth call. */
public class AuthError {
    public Code error;

    public enum Code { LoginPasswordCombinationIncorrect, LoginPasswordTooManyAttempts, Unauthorized }
}
