/*
 * Replays a DiffUtil result into itself on construction, tracking for each new position which old
 * index its item came from. It then re-emits the updates in a fixed order: removals by old
 * position from highest down, then insertions by final position, then changes by final position.
 */
package com.drabelix.androidcore.utils

import android.util.Log
import androidx.recyclerview.widget.BatchingListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

/**
 * Collects the update operations of a [DiffUtil.DiffResult] so that they can be dispatched
 * on a ListUpdateCallback.
 */
class SortedDiffResult(initialSize: Int, diffResult: DiffUtil.DiffResult) : ListUpdateCallback {

    companion object {
        const val TAG = "SortedDiffResult"
    }

    /**
     * Old indices of removed items, kept in the order they were removed.
     */
    private val removedPositions = ArrayList<Int>()
    /**
     * For each current position, holds the old index of its item, or -1 if the item was inserted.
     * It starts as 0 until initialSize.
     */
    private val afterPositions: MutableList<Int>
    /**
     * Holds the change payload for each current position, or the UNCHANGED or INSERTED marker.
     */
    private val afterChanges: MutableList<Any?>

    init {
        afterPositions = ArrayList(initialSize)
        afterPositions.addAll(0 until initialSize)
        afterChanges = ArrayList<Any?>(initialSize)
        afterChanges.addAll(generateSequence { UNCHANGED }.take(initialSize))
        // This must run after the lists above are filled, because each callback edits them. A
        // result that reports moves makes construction throw through onMoved.
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Dispatches the update events stored in this result to the given callback.
     *
     * @param callback The callback to receive the update operations.
     */
    fun dispatchUpdatesTo(callback: ListUpdateCallback) {
        val batchCallback: BatchingListUpdateCallback
        // A batching callback passed in is reused as is, so that its pending event is flushed
        // below.
        if (callback is BatchingListUpdateCallback) {
            batchCallback = callback
        } else {
            batchCallback = BatchingListUpdateCallback(callback)
        }

        // highest positions first so that earlier removals don't shift later ones
        for (r in removedPositions.sortedDescending()) {
            Log.v(TAG, "out.onRemoved($r)")
            batchCallback.onRemoved(r, 1)
        }
        // For example, with initial size 3, onRemoved(1,1) records 1 and leaves [0,2], and then
        // onInserted(0,1) gives [-1,0,2]. Dispatch then sends onRemoved(1) followed by
        // onInserted(0).
        for ((i, r) in afterPositions.withIndex()) {
            if (r < 0) {
                Log.v(TAG, "out.onInserted($i)")
                batchCallback.onInserted(i, 1)
            }
        }
        for ((i, r) in afterChanges.withIndex()) {
            if (r !== UNCHANGED && r !== INSERTED) {
                Log.v(TAG, "out.onChanged($i)")
                batchCallback.onChanged(i, 1, r)
            }
        }

        // Flushes the last merged operation, which the batching callback holds back until this
        // call.
        batchCallback.dispatchLastEvent()
    }

    override fun onInserted(position: Int, count: Int) {
        Log.v(TAG, "in.onInserted($position, $count)")
        for (i in position until position + count) {
            afterPositions.add(i, -1)
            afterChanges.add(i, INSERTED)
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        Log.v(TAG, "in.onRemoved($position, $count)")
        // The old indices are copied out before the slices are cleared, so removedPositions keeps
        // original positions.
        removedPositions.addAll(afterPositions.subList(position, position + count))
        afterPositions.subList(position, position + count).clear()
        afterChanges.subList(position, position + count).clear()
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        throw UnsupportedOperationException("onMoved not supported")
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        Log.v(TAG, "in.onChanged($position, $count)")
        afterChanges.subList(position, position + count).fill(payload)
    }

    /**
     * These markers are compared by identity, so no payload can be mistaken for them.
     */
    internal object UNCHANGED
    private object INSERTED

}
