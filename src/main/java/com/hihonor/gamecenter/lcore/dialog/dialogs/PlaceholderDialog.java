/*
 * Empty dialog subclass constructed with a null context and no view.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

public final class PlaceholderDialog extends BaseDialog {
    protected PlaceholderDialog() {
        super(null);
    }
}
