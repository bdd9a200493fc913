/*
 * Wraps an input connection so committed content is offered to a ContentCommitter first and
 * reaches the wrapped connection only when the committer returns false.
 */
package input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {

    public final CommitContentListener committer;

    public ContentInputConnection(InputConnection inputConnection, ContentCommitter committer_) {
        // Passes false as the mutable flag, so the wrapped target cannot be swapped later through
        // setTarget.
        super(inputConnection, false);
        committer = committer_;
    }

    @Override
    public final boolean commitContent(InputContentInfo contentInfo, int flags, Bundle bundle) {
        InputContentInfoWrapper wrappedInfo = null;
        // Below API 25, or when the content info is null, the committer receives a null wrapper.
        if (contentInfo != null && Build.VERSION.SDK_INT >= 25) {
            wrappedInfo = new InputContentInfoWrapper(new InputContentInfoWrapper.FrameworkImpl(contentInfo));
        }
        // The field is declared as the interface but cast here, so it must hold a
        // ContentCommitter.
        if (((ContentCommitter) committer).performCommitContent(wrappedInfo, flags, bundle)) {
            return true;
        }
        return super.commitContent(contentInfo, flags, bundle);
    }
}
