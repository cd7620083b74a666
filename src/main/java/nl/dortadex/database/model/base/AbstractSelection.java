/*
 * Collects a where clause in mSel and its bind values in mArgs as subclasses call add, or and and.
 * sel and args then hand both to a content resolver, as delete does against the subclass's uri.
 * Connectives are appended verbatim, so callers must alternate conditions and connectives
 * themselves.
 */
package nl.dortadex.database.model.base;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Builds a where clause with ? arguments for one table; with no condition it matches all rows. */
@SuppressWarnings("unchecked")
public abstract class AbstractSelection<T extends AbstractSelection<T>> {

    private final StringBuilder mSel = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();

    public abstract Uri uri();

    /** Appends "(column=? OR column=? ...)", one ? per value. */
    protected T add(String column, Object[] values) {
        // For example, add("id", {3, 5}) appends "(id=? OR id=?)" with args "3" and "5".
        // String.valueOf turns each value, null included, into text, and an empty array appends
        // only the parentheses.
        mSel.append('(');
        for (int i = 0; i < values.length; i++) {
            mSel.append(i > 0 ? " OR " : "").append(column).append("=?");
            mArgs.add(String.valueOf(values[i]));
        }
        mSel.append(')');
        return (T) this;
    }

    public T or() {
        mSel.append(" OR ");
        return (T) this;
    }

    public T and() {
        mSel.append(" AND ");
        return (T) this;
    }

    public String sel() {
        return mSel.toString();
    }

    public String[] args() {
        return mArgs.toArray(new String[mArgs.size()]);
    }

    public int delete(ContentResolver cr) {
        return cr.delete(uri(), sel(), args());
    }
}
