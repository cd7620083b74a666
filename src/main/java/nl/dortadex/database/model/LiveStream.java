package nl.dortadex.database.model;

/** A live stream (backend JSON, not stored). */
public class LiveStream {

    long id;

    public long getId() {
        return id;
    }
}
