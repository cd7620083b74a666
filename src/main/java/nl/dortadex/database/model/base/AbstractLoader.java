/*
 * A background loader that turns the rows of one table into models. It queries through the content
 * resolver, parses each row's json column with Gson, lets each model fill its relations, and
 * caches the result. From its first start it watches the URI, so a write that notifies the URI
 * triggers a fresh load while the loader is started, or on its next start.
 */
package nl.dortadex.database.model.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

import nl.dortadex.database.model.Model;

/** Loads the rows of a selection as models (from their JSON), fills their relations and reloads when the uri changes. */
public abstract class AbstractLoader<T extends Model, R extends AbstractLoader.Result<T>> extends AsyncTaskLoader<R> {

    /** The models of one load. */
    public static class Result<T> {
        /**
         * Set by loadInBackground and not null once a load has finished.
         */
        List<T> mItems;

        public List<T> getItems() {
            return mItems;
        }
    }

    private final Class<T> mType;
    private final Uri mUri;
    private final String[] mProjection;
    private final AbstractSelection<?> mSelection;
    private final String mSortOrder;
    private final int mDepth;
    /**
     * The last result, delivered again on restart without a new query.
     */
    private R mResult;
    /**
     * Registered on the first start and removed on reset.
     */
    private ForceLoadContentObserver mObserver;

    protected AbstractLoader(Context context, Class<T> type, Uri uri, String[] projection,
                             AbstractSelection<?> selection, String sortOrder, int depth) {
        super(context);
        mType = type;
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSortOrder = sortOrder;
        mDepth = depth;
    }

    /** A new, empty result. */
    protected abstract R result();

    /** Queries the rows, turns each row's json into a model and fills its relations to the depth. */
    public static <T extends Model> List<T> query(ContentResolver cr, Class<T> type, Uri uri, String[] projection,
                                                  String selection, String[] args, String sortOrder, int depth) {
        List<T> items = new ArrayList<T>();
        // Only the json column is read, so the projection must include it or be null. Columns such
        // as home_club_id serve only selection and sort.
        Cursor c = cr.query(uri, projection, selection, args, sortOrder);
        try {
            while (c.moveToNext()) {
                T item = Model.GSON.fromJson(c.getString(c.getColumnIndexOrThrow("json")), type);
                // Runs once per row, so a relation at depth 1 costs one extra query per row.
                item.fill(cr, depth);
                items.add(item);
            }
        } finally {
            // Closed in finally so that a parse failure does not leave the cursor open.
            c.close();
        }
        return items;
    }

    @Override
    public R loadInBackground() {
        R r = result();
        r.mItems = query(getContext().getContentResolver(), mType, mUri, mProjection, mSelection.sel(),
                mSelection.args(), mSortOrder, mDepth);
        return r;
    }

    @Override
    public void deliverResult(R data) {
        // Cached even while stopped, so that onStartLoading can deliver it later.
        mResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mObserver == null) {
            mObserver = new ForceLoadContentObserver();
            // With notifyForDescendants set to true, changes to URIs beneath the table URI also
            // trigger a reload.
            getContext().getContentResolver().registerContentObserver(mUri, true, mObserver);
        }
        if (mResult != null) {
            deliverResult(mResult);
        }
        // A change seen while stopped, or having no result yet, starts a query; otherwise the
        // cached result stands.
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Cancels any running load before the cache and the observer are dropped.
        onStopLoading();
        mResult = null;
        if (mObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }
}
