/*
 * Turns a list of models into content values and writes them through the resolver in one bulk
 * insert.
 */
package nl.dortadex.database.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.List;

import nl.dortadex.database.model.Model;

/** Saves a list of models (all of one table) in one bulk insert. */
public class BatchJob {

    public static void execute(ContentResolver cr, List<? extends Model> models, Runnable done) {
        if (!models.isEmpty()) {
            ContentValues[] values = new ContentValues[models.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = models.get(i).values();
            }
            // The first model's URI picks the table for the whole batch.
            cr.bulkInsert(models.get(0).uri(), values);
        }
        // Runs synchronously after the insert, and also when the list was empty.
        if (done != null) {
            done.run();
        }
    }
}
