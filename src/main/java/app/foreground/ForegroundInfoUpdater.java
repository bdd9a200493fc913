/*
 * Loads the o record stored for workSpecId through workDatabase.u() and j(). When one exists and
 * its b() check passes, it adds the record to the dispatcher's w map and x collection, then calls
 * y.b with x.
 */
package app.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.a_2;

import d2.o;
import d2.r_2;

public final class ForegroundInfoUpdater implements Runnable {

    public final a_2 dispatcher;

    public final WorkDatabase workDatabase;
    public final String workSpecId;

    public ForegroundInfoUpdater(a_2 dispatcher, WorkDatabase workDatabase, String workSpecId) {
        this.dispatcher = dispatcher;
        this.workDatabase = workDatabase;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        o workSpec = ((r_2) this.workDatabase.u()).j(this.workSpecId);
        if (workSpec == null || !workSpec.b()) {
            return;
        }
        // Holding dispatcher.t keeps the map put, the collection add and the y.b call together
        // against other code that locks the same object.
        synchronized (this.dispatcher.t) {
            a_2 processor = this.dispatcher;
            String specId = this.workSpecId;
            processor.w.put(specId, workSpec);
            this.dispatcher.x.add(workSpec);
            a_2 processor2 = this.dispatcher;
            processor2.y.b(processor2.x);
        }
    }
}
