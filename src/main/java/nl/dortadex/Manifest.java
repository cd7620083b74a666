package nl.dortadex;

/**
 * Generated holder of permission names, prefixed with this build's application id.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission required to receive GCM messages
     */
    public static final String C2D_MESSAGE = "nl.dortadex.fcgroningen.gcm.permission.C2D_MESSAGE";
  }
}
