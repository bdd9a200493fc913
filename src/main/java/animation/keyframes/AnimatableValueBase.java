/*
 * Serves two roles through one values field. Built from a list, it wraps keyframes and reports
 * them and whether they are static. Built with no arguments, it is a pool that hands out a stored
 * item, or a new one from createPoolItem when none is stored. The variant field records which
 * constructor ran, and only toString reads it.
 */
package animation.keyframes;

import util.CharTable;

import pool.PoolItem;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

import value.KeyframeEntry;

public abstract class AnimatableValueBase implements AnimatableValue {
    public final int variant;
    public final Collection values;

    public AnimatableValueBase(List list) {
        this.variant = 0;
        this.values = list;
    }

    public abstract PoolItem createPoolItem();

    @Override // animation.keyframes.AnimatableValue
    public final List getKeyframes() {
        return (List) this.values;
    }

    @Override // animation.keyframes.AnimatableValue
    public final boolean isStatic() {
        // An empty list counts as static; a single entry is static only if that entry says so; two
        // or more entries never are.
        return ((List) this.values).isEmpty() || (((List) this.values).size() == 1 && ((KeyframeEntry) ((List) this.values).get(0)).isStatic());
    }

    public final PoolItem obtain() {
        // Pool calls cast values to Queue, which the ArrayDeque made by the no-argument
        // constructor satisfies.
        PoolItem item = (PoolItem) ((Queue) this.values).poll();
        if (item == null) {
            return createPoolItem();
        }
        return item;
    }

    public final void recycle(PoolItem poolItem) {
        // Once 20 items are held, further recycled items are dropped rather than stored.
        if (((Queue) this.values).size() < 20) {
            ((Queue) this.values).offer(poolItem);
        }
    }

    public AnimatableValueBase() {
        this.variant = 1;
        char[] chars = CharTable.CHARS;
        this.values = new ArrayDeque(20);
    }

    @Override
    public final String toString() {
        switch (this.variant) {
            case 0:
                StringBuilder sb = new StringBuilder();
                if (!((List) this.values).isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(((List) this.values).toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
