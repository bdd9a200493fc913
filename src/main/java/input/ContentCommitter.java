/*
 * Serves unrelated callback interfaces from one object. Each callback method casts payload to the
 * type it needs, and only onComplete and apply branch further on kind. Results go back either as
 * return values or as writes into the payload: a scope's entry, an atomic reference, a latch, a
 * component holder, or view padding. Content committed by an input method is turned into a clip
 * payload and offered to the payload view. ContentInputConnection calls performCommitContent first
 * and falls back to its wrapped connection on false. Every method casts payload unconditionally,
 * so a mismatched payload type throws ClassCastException.
 */
package input;

import android.content.ClipData;
import android.content.ClipDescription;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.work.ListenableWorker;

import runtime.Intrinsics;

import com.solneren.fieldscout.ui.MainActivity;
import com.solneren.fieldscout.worker.IrrigationWorker;
import com.solneren.fieldscout.worker.NotesWorker;

import concurrency.BackgroundExecutors;

import databinding.ActivityMainBinding;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import viewcompat.InsetsListener;
import viewcompat.InsetsWrapper;
import viewcompat.ViewHelper;

import tracking.ScopeCallback;
import tracking.ScopeEntry;
import tracking.ScopeState;

import trackers.EntryTracker;

// One class serving several callbacks; "kind" selects the behaviour and "payload" is the captured object.
public final class ContentCommitter implements CommitContentListener,
        functions.ValueFunction,
        InsetsListener,
        reactive.ValueMapper,
        persistence.SqlEventStore.Function,
        callbacks.StateListener,
        events.EventReceiver,
        deferred.DeferredValue.Handler,
        tasks.TaskContinuation,
        ScopeCallback {
    /**
     * Read only by onComplete (11, 12, otherwise tracker) and apply (3, 4, otherwise event store);
     * every other callback ignores it.
     */
    public final int kind;
    public final Object payload;

    public ContentCommitter(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onComplete(ScopeState scope) {
        switch (this.kind) {
            // Sets the captured entry under the scope's lock, so code that takes the same lock
            // sees either the old or the new entry.
            case 11: {
                ScopeEntry entry = (ScopeEntry) this.payload;
                Object lock = scope.lock;
                synchronized (lock) {
                    scope.entry = entry;
                    return;
                }
            }
            // Copies the scope's snapshot into the captured reference, where another holder of
            // that reference can read it.
            case 12:
                ((AtomicReference) this.payload).set(scope.snapshot);
                return;
            default: {
                EntryTracker tracker = (EntryTracker) this.payload;
                // Dereferences the tracker, so a null payload throws before the lock is taken.
                tracker.getClass();
                Object lock = scope.lock;
                synchronized (lock) {
                    // This is an identity check. The entry is cleared only while it is still this
                    // tracker's entry, so an entry set later, for example by kind 11, survives.
                    // Because the test and the clear share one lock, nothing can slip in between
                    // them.
                    if (scope.entry == tracker.entry) {
                        scope.clearEntry();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 3: {
                ListenableWorker listenableWorker = (IrrigationWorker) this.payload;
                Throwable it = (Throwable) obj;
                Intrinsics.checkNotNullParameter(listenableWorker, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                // Kinds 3 and 4 apply the same rule. An r.c value of 3 or less yields Result.b_2,
                // and anything higher yields Result.a_3. The throwable is only null-checked.
                if (listenableWorker.r.c <= 3) {
                    return new ListenableWorker.Result.b_2();
                }
                return new ListenableWorker.Result.a_3();
            }
            case 4: {
                ListenableWorker listenableWorker = (NotesWorker) this.payload;
                Throwable it = (Throwable) obj;
                Intrinsics.checkNotNullParameter(listenableWorker, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                if (listenableWorker.r.c <= 3) {
                    return new ListenableWorker.Result.b_2();
                }
                return new ListenableWorker.Result.a_3();
            }
            // Any kind other than 3 or 4 treats payload as the event store and obj as its open
            // database.
            default: {
                persistence.SqlEventStore store = (persistence.SqlEventStore) this.payload;
                SQLiteDatabase it = (SQLiteDatabase) obj;
                format.Encoding unused = persistence.SqlEventStore.ENCODING;
                store.getClass();
                // Dropped-event rows are deleted first, then the upload time is stamped with the
                // store clock's current value. Null is returned because there is no result.
                it.compileStatement("DELETE FROM log_event_dropped").execute();
                it.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                return null;
            }
        }
    }

    @Override
    public final Object onFinished(tasks.PendingTask task) {
        // The finished task is ignored. Each call lowers the latch by one, so a waiter on a latch
        // of count 2 resumes after the second call.
        CountDownLatch countDownLatch = (CountDownLatch) this.payload;
        ExecutorService executorService = BackgroundExecutors.SHARED;
        countDownLatch.countDown();
        return null;
    }

    @Override
    public final void onDeferredAvailable(deferred.ValueProvider provider) {
        nativecrash.NativeComponentProxy proxy = (nativecrash.NativeComponentProxy) this.payload;
        proxy.getClass();
        // Level 3 is the debug level, so the message appears only when that tag is enabled for
        // debug logging.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", (Throwable) null);
        }
        // Calls provider.get() once and stores the result in the proxy's component holder.
        proxy.component.set((nativecrash.NativeComponent) provider.get());
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
        analytics.AnalyticsBridge bridge = (analytics.AnalyticsBridge) this.payload;
        // Hands the restored bundle, unchanged, to the bridge's delegate.
        bridge.delegate.deliver(bundle);
    }

    @Override
    public final InsetsWrapper applyInsets(View view, InsetsWrapper insets) {
        MainActivity mainActivity = (MainActivity) this.payload;
        MainActivity.Companion companion = MainActivity.Companion;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
        ActivityMainBinding binding = mainActivity.binding;
        // If binding is unset, this throws an uninitialized-property exception instead of a
        // NullPointerException. The same check repeats before each of the three reads.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View container = binding.container;
        Intrinsics.checkNotNullExpressionValue(container, "binding.container");
        // The container takes the system bottom inset as bottom padding, while the other three
        // sides keep their current values. Example: a bottom inset of 48 gives the container 48 of
        // bottom padding.
        int bottomInset = insets.impl.systemInsets().bottom;
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), bottomInset);
        ActivityMainBinding binding2 = mainActivity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View buttonMenu = binding2.buttonMenu;
        Intrinsics.checkNotNullExpressionValue(buttonMenu, "binding.buttonMenu");
        // The menu button and the offline icon both take the system top inset as top padding and
        // keep their other sides.
        int topInset = insets.systemInsetTop();
        buttonMenu.setPadding(buttonMenu.getPaddingLeft(), topInset, buttonMenu.getPaddingRight(), buttonMenu.getPaddingBottom());
        ActivityMainBinding binding3 = mainActivity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View iconOffline = binding3.iconOffline;
        Intrinsics.checkNotNullExpressionValue(iconOffline, "binding.iconOffline");
        int topInset2 = insets.systemInsetTop();
        iconOffline.setPadding(iconOffline.getPaddingLeft(), topInset2, iconOffline.getPaddingRight(), iconOffline.getPaddingBottom());
        // The incoming insets object is returned as it came in.
        return insets.impl.systemInsets().bottom > bottomInset ? insets : insets;
    }

    /**
     * Returns false when the permission request throws. Otherwise returns true only when
     * performReceiveContent returns null for the payload view.
     */
    public final boolean performCommitContent(InputContentInfoWrapper contentInfo, int flags, Bundle bundle) {
        Bundle extras = bundle;
        // Flag 1: the IME asks for read permission on the content URI.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                contentInfo.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) contentInfo.impl.unwrap();
            // The caller's bundle is copied rather than changed before the content info is added,
            // and a null bundle is replaced by a new empty one.
            if (bundle == null) {
                extras = new Bundle();
            } else {
                extras = new Bundle(bundle);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipDescription description = contentInfo.impl.getDescription();
        // The content URI becomes the only item of a clip carrying the content's description. The
        // link URI and extras travel on the payload.
        ClipData.Item item = new ClipData.Item(contentInfo.impl.getContentUri());
        ClipData clipData = new ClipData(description, item);
        viewcompat.ContentPayload.Builder builder;
        // API 31 and above use the platform-backed builder and older versions use the compat
        // builder, both with the same clip and source value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new viewcompat.ContentPayload.PlatformBuilder(clipData, 2);
        } else {
            builder = new viewcompat.ContentPayload.CompatBuilder(clipData, 2);
        }
        builder.setLinkUri(contentInfo.impl.getLinkUri());
        builder.setExtras(extras);
        return ViewHelper.performReceiveContent((View) this.payload, builder.build()) == null;
    }
}
