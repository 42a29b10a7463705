/*
 * Immutable pair kept per DialogTaskQueue in LDialogActivity's dialogRecords. It holds the host
 * activity (or null) and whether a host is currently being started for that queue.
 */
package com.hihonor.gamecenter.lcore.lib.dialog.queue;

public final class DialogActivityRecord {
    private final LDialogActivity activity;
    private final boolean creating;

    public DialogActivityRecord(LDialogActivity activity, boolean creating) {
        this.activity = activity;
        this.creating = creating;
    }

    public final LDialogActivity getActivity() {
        return this.activity;
    }

    public final boolean isCreating() {
        return this.creating;
    }
}
