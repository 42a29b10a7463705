// Stand-in for the billing SDK's message (outside code): the name of a billing call and what it
// carries.
package com.hihonor.iap.framework.aidl;

public final class IapMessage {
    private final String name;

    public IapMessage(String name, Object request, Object extra) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
