/*
 * Creates the UnionDialogHelper singleton and is used as its lazy initializer; the helper's
 * no-argument constructor is private, so this goes through the marker constructor.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UnionDialogHelperFactory extends Lambda<UnionDialogHelper> implements Function0<UnionDialogHelper> {
    public static final UnionDialogHelperFactory INSTANCE = new UnionDialogHelperFactory();

    public final UnionDialogHelper createInstance() {
        // Each call builds a new helper; only the lazy holder ensures there is a single instance.
        return new UnionDialogHelper(null);
    }

    @Override
    public UnionDialogHelper invoke() {
        return createInstance();
    }

    UnionDialogHelperFactory() {
        super(0);
    }
}
