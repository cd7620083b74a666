/*
 * Declares the backend calls, each of which takes a Callback, so Retrofit runs it asynchronously
 * and reports the parsed body or the error there. The club paths join BuildConfig.CLUB_ID at
 * compile time, so one build serves one club.
 */
package nl.dortadex.backend;

import java.util.ArrayList;

import nl.dortadex.BuildConfig;
import nl.dortadex.database.model.Article;
import nl.dortadex.database.model.Home;
import nl.dortadex.database.model.Match;
import nl.dortadex.model.auth.Me;
import nl.dortadex.model.auth.Token;
import nl.dortadex.model.auth.TokenBody;
import nl.dortadex.model.video.VideoBody;
import nl.dortadex.model.video.VideoToken;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/** The backend's calls (Retrofit 1.9). */
public interface Webservice {
    @GET("/clubs/" + BuildConfig.CLUB_ID + "/home")
    void getClubHome(Callback<Home> callback);

    @GET("/clubs/" + BuildConfig.CLUB_ID + "/matches")
    void getMatches(Callback<ArrayList<Match>> callback);

    @GET("/clubs/" + BuildConfig.CLUB_ID + "/playround")
    void getRelevantRoundMatches(Callback<ArrayList<Match>> callback);

    @GET("/articles/{id}")
    void getNewsDetails(@Path("id") long id, Callback<Article> callback);

    /**
     * TokenBody is sent as the request body, and the reply is parsed into Token.
     */
    @POST("/oauth/token")
    void getToken(@Body TokenBody body, Callback<Token> callback);

    @GET("/me")
    void getMe(Callback<Me> callback);

    /**
     * The livestream id is passed as text and placed in the path, unlike the numeric article id.
     */
    @POST("/livestreams/{id}/token")
    void getVideo(@Path("id") String liveStreamId, @Body VideoBody body, Callback<VideoToken> callback);
}
