package com.hihonor.gamecenter.lcore.lib.dialog.queue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default initBlock that does nothing. A single shared instance suffices because it holds no
 * state.
 */
final class DialogTask$1 extends Lambda implements Function0 {
    public static final DialogTask$1 INSTANCE = new DialogTask$1();

    @Override
    public Object invoke() {
        runDefaultBlock();
        return Unit.INSTANCE;
    }

    DialogTask$1() {
        super(0);
    }

    public final void runDefaultBlock() {
    }
}
