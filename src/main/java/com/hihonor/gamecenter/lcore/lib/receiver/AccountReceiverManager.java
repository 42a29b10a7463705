/*
 * Holds at most one AccountReceiver in a static field and registers or unregisters it on the
 * application for the account-removal action. The field also serves as the registered flag:
 * register skips while it is set, and unregister clears it after unregistering. So a register,
 * unregister, register sequence registers a fresh instance again. All access goes through the
 * static registrar, whose getter and setter forward to the outer static methods.
 */
package com.hihonor.gamecenter.lcore.lib.receiver;

import android.app.Application;
import android.content.IntentFilter;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AccountReceiverManager {
    public static final AccountReceiverRegistrar registrar = new AccountReceiverRegistrar(null);
    /**
     * The simple class name, used as the log tag for every registrar message.
     */
    private static final String tag;
    /**
     * Null means no receiver is held. getOrCreateReceiver sets it and unregister clears it.
     */
    private static AccountReceiver receiver;

    static {
        String simpleName = AccountReceiverManager.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "LReceiverManage::class.java.simpleName");
        tag = simpleName;
    }

    public static final AccountReceiver getReceiver() {
        return receiver;
    }

    public static final void setReceiver(AccountReceiver accountReceiver) {
        receiver = accountReceiver;
    }

    public static final String getTag() {
        return tag;
    }

    public static final class AccountReceiverRegistrar {
        private AccountReceiverRegistrar() {
        }

        public AccountReceiverRegistrar(DefaultConstructorMarker marker) {
            this();
        }

        public final AccountReceiver getReceiver() {
            return AccountReceiverManager.getReceiver();
        }

        public final void setReceiver(AccountReceiver accountReceiver) {
            AccountReceiverManager.setReceiver(accountReceiver);
        }

        /**
         * Uses double-checked creation. The unlocked read returns an existing receiver directly.
         * Inside the lock on AccountReceiver.class the field is read again, so two racing callers
         * get the same instance.
         */
        public final AccountReceiver getOrCreateReceiver() {
            AccountReceiver receiver = getReceiver();
            if (receiver == null) {
                synchronized (AccountReceiver.class) {
                    AccountReceiver accountReceiver;
                    if (AccountReceiverManager.registrar.getReceiver() == null) {
                        AccountReceiverManager.registrar.setReceiver(new AccountReceiver());
                        accountReceiver = AccountReceiverManager.registrar.getReceiver();
                    } else {
                        accountReceiver = AccountReceiverManager.registrar.getReceiver();
                    }
                    receiver = accountReceiver;
                }
            }
            Intrinsics.checkNotNull(receiver);
            return receiver;
        }

        public final void register() {
            // A held receiver counts as already registered, so a second register call only logs.
            if (AccountReceiverManager.registrar.getReceiver() != null) {
                GCLog.Companion.i(AccountReceiverManager.getTag(), "HonorAccountReceiver already registered");
                return;
            }
            Application application = AppTraces.INSTANCE.getApplication();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.hihonor.id.ACTION_REMOVE_ACCOUNT");
            // The field is null at this point, so getOrCreateReceiver builds the instance that
            // gets registered.
            application.registerReceiver(AccountReceiverManager.registrar.getOrCreateReceiver(), intentFilter);
            GCLog.Companion.i(AccountReceiverManager.getTag(), application + " registerHonorAccountReceiver");
        }

        public final void unregister() {
            Application application = AppTraces.INSTANCE.getApplication();
            // With no receiver held there is nothing to unregister, so the call only logs and
            // returns.
            if (AccountReceiverManager.registrar.getReceiver() == null) {
                GCLog.Companion.i(AccountReceiverManager.getTag(), "LHonorAccountReceiver unregister");
                return;
            }
            application.unregisterReceiver(AccountReceiverManager.registrar.getOrCreateReceiver());
            // Clearing the field after unregisterReceiver lets the next register build and
            // register a new receiver.
            AccountReceiverManager.registrar.setReceiver(null);
            GCLog.Companion.i(AccountReceiverManager.getTag(), application + " unregisterHonorAccountReceiver");
        }
    }
}
